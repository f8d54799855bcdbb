// Stand-in for the device SDK's EZConstants (com.videogo, not to be had here): only the enum types named by WebPlayerContract.
package com.videogo.openapi;

public class EZConstants {
    public enum EZPTZCommand { UP, DOWN, LEFT, RIGHT }

    public enum EZPTZAction { START, STOP }

    public enum EZVideoLevel { FLUENT, BALANCED, HD }
}

// Stand-in for the device SDK's video quality bean (com.videogo, not to be had here): used only as a type.
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {
}

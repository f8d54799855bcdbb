// Stand-in for the device SDK's ErrorInfo (com.videogo, not to be had here): an error code and its text.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
}

/*
 * Write-only holder of a device's serial, type and verify code; no getters are declared, so code
 * outside the class cannot read them directly.
 */
package com.ys7.enterprise.http.response.app;

public class DeviceSimple {
    private String deviceSerial;
    private String deviceType;
    private String deviceVerifyCode;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVerifyCode(String deviceVerifyCode) {
        this.deviceVerifyCode = deviceVerifyCode;
    }
}

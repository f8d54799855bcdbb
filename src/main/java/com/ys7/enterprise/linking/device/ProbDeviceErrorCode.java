package com.ys7.enterprise.linking.device;

/**
 * Error codes of the device probe.
 */

public interface ProbDeviceErrorCode {

    /**
     * Constant names carry a leading 1 that the values lack, e.g. ERR_CODE_120002 holds 20002.
     */
    int ERR_CODE_120002 = 20002;
    int ERR_CODE_120020 = 20020;
    int ERR_CODE_120022 = 20022;
    int ERR_CODE_120023 = 20023;
    int ERR_CODE_120024 = 20024;
    int ERR_CODE_120029 = 20029;

}

/*
 * Holds the outcome of a check as a pass/fail flag plus an optional RespResult describing the
 * failure; FAIL and SUCCEED build the two usual cases.
 */
package com.sankuai.titans.protocol.jsbridge;

public class VerifyInfo {

    private boolean result;
    private RespResult errorInfo;

    public static VerifyInfo FAIL(RespResult errorInfo) {
        return new VerifyInfo(false, errorInfo);
    }

    public static VerifyInfo SUCCEED() {
        return new VerifyInfo(true, null);
    }

    public RespResult getErrorInfo() {
        return errorInfo;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Sets result to true even though an errorInfo is passed in.
     */
    public VerifyInfo(RespResult errorInfo) {
        result = true;
        this.errorInfo = errorInfo;
    }

    public VerifyInfo(boolean result, RespResult errorInfo) {
        this.result = result;
        this.errorInfo = errorInfo;
    }
}

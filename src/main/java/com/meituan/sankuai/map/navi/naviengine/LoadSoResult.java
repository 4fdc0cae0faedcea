/*
 * Holds the outcome of loading a native library: a success flag, an integer reason and exception
 * text. The constructors are the only place these values are set, and the getters are the only way
 * to read them. Fields a constructor does not take stay false, 0 and an empty string, while the
 * four-argument constructor stores whatever exception text it is given.
 */
package com.meituan.sankuai.map.navi.naviengine;

import androidx.annotation.Keep;

@Keep
public class LoadSoResult {

    @Keep
    private boolean success = false;
    @Keep
    private String exception = "";

    @Keep
    private int reason = 0;

    public LoadSoResult() {
    }

    public LoadSoResult(boolean success) {
        this.success = success;
    }

    public LoadSoResult(boolean success, int reason) {
        this.success = success;
        this.reason = reason;
    }

    public LoadSoResult(boolean success, int reason, String exception) {
        this.success = success;
        this.exception = exception;
        this.reason = reason;
    }

    public String getException() {
        return exception;
    }

    public int getReason() {
        return reason;
    }

    public boolean isSuccess() {
        return success;
    }
}

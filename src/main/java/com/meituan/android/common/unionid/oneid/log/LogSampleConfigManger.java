/*
 * Holds a JSON object of per-action log sample values and answers lookups against it through a
 * singleton created when the holder class loads.
 */
package com.meituan.android.common.unionid.oneid.log;

import org.json.JSONObject;

/**
 * 日志采样比例管理器
 */
public class LogSampleConfigManger {

    private static JSONObject sRAPTORSAMPLE;

    private LogSampleConfigManger() {

    }

    public static LogSampleConfigManger getInstance() {
        //静态内部类单例的方式
        return InnerClass.STUB;
    }

    /**
     * 设置log采样比例
     */
    public void setRaptorSample(JSONObject raptorlog) {
        sRAPTORSAMPLE = raptorlog;
    }

    public int getRaptorLogSample(String action, int defValue) {
        if (sRAPTORSAMPLE != null) {
            // optInt returns defValue when the action key is missing or its value can't be read as
            // an int, so {"a":"x"} gives defValue for "a".
            return sRAPTORSAMPLE.optInt(action, defValue);
        }
        return defValue;
    }

    public static class InnerClass {
        static LogSampleConfigManger STUB = new LogSampleConfigManger();

        private InnerClass() {}
    }

}

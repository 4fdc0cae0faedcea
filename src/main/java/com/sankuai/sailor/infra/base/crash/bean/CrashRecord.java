/*
 * Pairs an exception log string with a timestamp in a mutable holder whose constructor takes the
 * log first and the time second.
 */
package com.sankuai.sailor.infra.base.crash.bean;

import androidx.annotation.Keep;

@Keep
public class CrashRecord {
    /**
     * 上次上报crash的时间
     */
    public long lastNeedReportTime;
    /**
     * CrashRecord 触发crash的异常信息
     */
    public String log;

    public CrashRecord(String log, long lastNeedReportTime) {
        this.lastNeedReportTime = lastNeedReportTime;
        this.log = log;
    }
}

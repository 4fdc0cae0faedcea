package com.meituan.crashreporter;

import com.meituan.crashreporter.crash.CrashFilter;

/**
 * 默认为全量
 */
public final class AlwaysReportCallback implements CrashFilter {
    /**
     * 指定类型的crash是否上报
     *
     * @param type crash类型
     * @param sub  是否持久化sub类型的异常
     * @return boolean
     */
    @Override
    public final boolean shouldReport(String type, boolean sub) {
        return true;
    }

}

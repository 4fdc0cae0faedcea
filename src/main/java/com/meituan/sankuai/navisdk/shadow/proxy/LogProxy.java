/*
 * Holder for a kitefly Log, built through a Builder that mirrors Log.Builder one method at a time.
 * BabelProxy.logRT unwraps it with getLog.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.common.kitefly.Log;

import java.util.Map;

/**
 * 包装Babel的Log，使用builder构建
 */
@Keep
public class LogProxy {

    private final Log mLog;

    public LogProxy(Log log) {
        mLog = log;
    }

    public Log getLog() {
        return mLog;
    }

    @Keep
    public static class Builder {
        private Log.Builder mLogBuilder;

        /**
         * The private no-argument constructor leaves mLogBuilder null, so every usable builder
         * starts from a type string.
         */
        private Builder() {
        }

        public Builder(String type) {
            mLogBuilder = new Log.Builder(type);
        }

        public Builder tag(String tag) {
            // The delegate's return value is stored back, so chaining works whether Log.Builder
            // changes itself in place or returns a new instance.
            mLogBuilder = mLogBuilder.tag(tag);
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            mLogBuilder = mLogBuilder.reportChannel(reportChannel);
            return this;
        }

        public Builder optional(Map<String, Object> opt) {
            mLogBuilder = mLogBuilder.optional(opt);
            return this;
        }

        /**
         * 设置token
         */
        public Builder token(String token) {
            mLogBuilder = mLogBuilder.token(token);
            return this;
        }

        /**
         * Each call wraps a new Log made from the settings gathered so far.
         */
        public LogProxy build() {
            return new LogProxy(mLogBuilder.build());
        }

    }
}

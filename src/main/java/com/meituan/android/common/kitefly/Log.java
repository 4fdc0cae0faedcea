package com.meituan.android.common.kitefly;

import java.util.Map;

/**
 * One report of the log-reporting SDK: a tag, a numeric value, details and optional fields,
 * and the channel it goes to.
 */
public class Log {

    public final String details;
    public String tag;
    public Number value;
    public Map<String, Object> optional;
    public String reportChannel;
    public String raw;
    public String token;
    public long ts;
    public boolean lv4LocalStatus;
    public boolean generalChannelStatus;
    public boolean newLogStatus;

    public Log(String details) {
        this.details = details;
    }

    public String getTag() {
        return tag;
    }

    public String getDetails() {
        return details;
    }

    public Map<String, Object> getOption() {
        return optional;
    }

    @Override
    public String toString() {
        return "Log{tag=" + tag + ", value=" + value + ", channel=" + reportChannel + ", details=" + details
                + ", optional=" + optional + (raw == null ? "" : ", raw=" + raw) + "}";
    }

    public static class Builder {
        public final Log log;

        public Builder(String details) {
            log = new Log(details);
        }

        public Builder tag(String tag) {
            log.tag = tag;
            return this;
        }

        public Builder details(String details) {
            return new Builder(details).copyFrom(log);
        }

        public Builder value(Number value) {
            log.value = value;
            return this;
        }

        public Builder optional(Map<String, ?> optional) {
            log.optional = (Map<String, Object>) optional;
            return this;
        }

        public Builder reportChannel(String channel) {
            log.reportChannel = channel;
            return this;
        }

        public Builder raw(String raw) {
            log.raw = raw;
            return this;
        }

        public Builder token(String token) {
            log.token = token;
            return this;
        }

        public Builder ts(long ts) {
            log.ts = ts;
            return this;
        }

        public Builder lv4LocalStatus(boolean status) {
            log.lv4LocalStatus = status;
            return this;
        }

        public Builder generalChannelStatus(boolean status) {
            log.generalChannelStatus = status;
            return this;
        }

        public Builder newLogStatus(boolean status) {
            log.newLogStatus = status;
            return this;
        }

        private Builder copyFrom(Log other) {
            log.tag = other.tag;
            log.value = other.value;
            log.optional = other.optional;
            log.reportChannel = other.reportChannel;
            log.raw = other.raw;
            log.token = other.token;
            log.ts = other.ts;
            log.lv4LocalStatus = other.lv4LocalStatus;
            log.generalChannelStatus = other.generalChannelStatus;
            log.newLogStatus = other.newLogStatus;
            return this;
        }

        public Log build() {
            if (log.ts == 0) {
                log.ts = System.currentTimeMillis();
            }
            return log;
        }
    }
}

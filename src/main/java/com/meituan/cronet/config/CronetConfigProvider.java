/*
 * Abstract source of the app context, app id, debug flag, sample rate and timeout, all of which
 * subclasses must supply. It also has overridable defaults: a fixed config name, and a default
 * config that is null unless overridden.
 */
package com.meituan.cronet.config;

import android.content.Context;

public abstract class CronetConfigProvider {

    public abstract Context getContext();
    public abstract String getAppId();
    public abstract boolean isDebug();
    public abstract int getSampleRate();
    public abstract long getTimeoutMillis();

    public String getConfigName() {
        return "met-cronet-config";
    }

    public StringPair getDefaultConfig() {
        return null;
    }

    /**
     * Immutable pair of two strings, used as the type of the default config.
     */
    public static final class StringPair {
        public final String first;
        public final String second;

        public StringPair(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public final String getFirst() {
            return first;
        }

        public final String getSecond() {
            return second;
        }
    }
}

/*
 * Fallback config returned by getCrashConfig before start; it gives empty strings instead of null
 * for the app id and secret.
 */
package com.meituan.crashreporter;

public final class EmptyConfig extends CrashConfig2 {

    @Override
    public final String getAppId() {
        return "";
    }

    @Override
    public final String getAppSecret() {
        return "";
    }
}

/*
 * Supplies a PushConfig whose every overridden getter returns an empty string or zero, so callers
 * reading text, URL or number settings from it get blank values instead of null.
 */
package com.dianping.base.push.pushservice;

public final class DefaultPushConfig extends PushConfig {
    public DefaultPushConfig() {
    }

    @Override
    public final String getPrimaryText() {
        return "";
    }

    @Override
    public final String getSecondaryText() {
        return "";
    }

    @Override
    public final int getPrimaryNumber() {
        return 0;
    }

    @Override
    public final int getSecondaryNumber() {
        return 0;
    }

    @Override
    public final String getExtraText() {
        return "";
    }

    @Override
    public final String getDefaultUrl() {
        return "";
    }

    @Override
    public final int getExtraNumber() {
        return 0;
    }
}

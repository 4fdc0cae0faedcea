package com.meituan.android.upgrade;

/**
 * What the app tells the update check about itself (UpgradeManager.init): the values go with every
 * version request as its query parameters.
 */
public abstract class UpgradeEnvironment {

    /** The distribution channel. */
    public abstract String getHornValue();

    public abstract String getAppName();

    public abstract String getCityId();

    public abstract String getUuid();

    public abstract String getUserId();
}

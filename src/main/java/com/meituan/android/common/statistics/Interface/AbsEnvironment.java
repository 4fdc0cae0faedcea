package com.meituan.android.common.statistics.Interface;

/**
 * The host app's environment that Statistics stamps on every event; each getter is read when an
 * event is written.
 */
public abstract class AbsEnvironment {

    public abstract int getAppId();

    public abstract String getAppName();

    public abstract String getCh();

    public abstract String getCityId();

    public abstract String getCompass();

    public abstract String getLat();

    public abstract String getLng();

    public abstract String getLocateCityId();

    public abstract String getUid();
}

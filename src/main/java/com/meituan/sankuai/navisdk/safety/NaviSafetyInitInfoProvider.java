/*
 * Abstract source of the host app's identity, version, user and city data for the safety feature;
 * a subclass must supply each value, and enabled() returns true unless a subclass overrides it.
 */
package com.meituan.sankuai.navisdk.safety;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public abstract class NaviSafetyInitInfoProvider {
    public boolean enabled() {
        return true;
    }

    public abstract Context getApplicationContext();

    public abstract int getRiderId();

    public abstract int getAppId();

    public abstract String getAppVersion();

    public abstract String getAppInfo();

    public abstract String getBizId();

    public abstract String getUserId();

    public abstract String getLocateCity();

    public abstract String getCityId();

    public abstract String getUuid();

    public abstract long getAppVersionCode();
}

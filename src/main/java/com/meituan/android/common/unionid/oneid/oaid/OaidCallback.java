package com.meituan.android.common.unionid.oneid.oaid;

/**
 * Answer of an advertising id (OAID / GAID) lookup.
 */
public interface OaidCallback {
    void onSuccuss(boolean supported, String oaid, boolean isLimitAdTrackingEnabled);

    void onFail(String error);
}

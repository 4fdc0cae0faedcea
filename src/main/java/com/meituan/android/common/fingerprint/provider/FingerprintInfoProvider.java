package com.meituan.android.common.fingerprint.provider;

import com.meituan.android.common.fingerprint.info.LocationInfo;

import java.util.List;

/**
 * What the host app tells the fingerprint SDK: who asks (key, source, business), its ids, the last
 * location, the server time and recent accelerometer readings.
 */
public interface FingerprintInfoProvider {
    String key();

    String source();

    String business();

    String dpid();

    LocationInfo getCachedLocation();

    String getUUID();

    String getChannel();

    String getMagicNumber();

    String getPushToken();

    long serverCurrentTimeMillions();

    List getAccelerometerInfoList();
}

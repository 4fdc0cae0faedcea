package com.meituan.android.common.locate;

/** String settings of one location load (business_id, isNeedGps, deliverInterval ...). */
public interface LoadConfig {

    void set(String key, String value);

    String get(String key);
}

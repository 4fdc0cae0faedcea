package com.meituan.android.httpdns;

import android.content.Context;

/**
 * Sets up the HTTP DNS remote config for a city and hands each config to the applier.
 */
public interface IConfigInit {
    void init(Context context, String cityId, ConfigApplier configApplier);
}

package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;

/**
 * The last known location as the privacy rules allow it to be read.
 */
public interface IMtLocationCache {
    MtLocation getEnhanceLastKnowLocation(String channel, Context context);

    MtLocation getLastKnownLocation(String channel);

    MtLocation getLastKnownLocationSync(String channel, Context context);

    void init(Context context);
}

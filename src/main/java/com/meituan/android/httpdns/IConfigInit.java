package com.meituan.android.httpdns;

import android.content.Context;

/**
 * Starts the HTTP DNS remote config: implementations fetch it and hand it to the applier.
 */
public interface IConfigInit {
    void init(Context context, String clientId, ConfigApplier applier);
}

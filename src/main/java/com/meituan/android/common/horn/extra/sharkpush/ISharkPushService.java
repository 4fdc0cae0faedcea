package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The push channel Horn listens on for config changes.
 */
public interface ISharkPushService {
    void init(@NonNull Context context);

    int registerPush(String msgType, ISharkPushListener sharkPushListener);
}

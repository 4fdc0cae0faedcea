package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The device uuid source that Horn sends with its requests.
 */
public interface IUUIDService {
    String getUUID(@NonNull Context context);

    String loadUUIDFromSelfCache(@NonNull Context context);

    void getUUID(@NonNull Context context, IUUIDListener uuidListener);
}

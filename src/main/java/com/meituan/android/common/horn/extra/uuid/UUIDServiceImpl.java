/*
 * Adapts the GetUUID singleton to IUUIDService: each method forwards to GetUUID.getInstance(), and
 * the callback form wraps the caller's listener in a UUIDListener.
 */
package com.meituan.android.common.horn.extra.uuid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;

class UUIDServiceImpl implements IUUIDService {

    public UUIDServiceImpl() {
    }

    @Override
    public String getUUID(@NonNull Context context) {
        return GetUUID.getInstance().getUUID(context);
    }

    @Override
    public String loadUUIDFromSelfCache(@NonNull Context context) {
        return GetUUID.getInstance().loadUUIDFromSelfCache(context);
    }

    @Override
    public void getUUID(@NonNull Context context, final IUUIDListener uuidListener) {
        GetUUID.getInstance().getUUID(context, new UUIDListener() {
            @Override
            public void notify(Context context, String uuid) {
                // A null listener is allowed here; the wrapper is still handed to GetUUID, and the
                // delivered uuid is simply dropped.
                if (uuidListener != null) {
                    uuidListener.notify(context, uuid);
                }
            }
        });
    }
}

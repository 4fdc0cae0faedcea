/*
 * Gives Horn its UUID access, as HornConfig's uuidService returns it. getUUID returns
 * PlatformInfo's UUID, and the listener form answers at once when that UUID is non-empty;
 * otherwise it asks GetUUID and passes the result back through UUIDListenerAdapter. The cache
 * lookup goes to GetUUID's own cache with a null second argument.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.common.horn.extra.uuid.IUUIDListener;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

public final class UUIDService implements IUUIDService {
    /**
     * Adapts GetUUID's listener to Horn's listener, passing the context and UUID through
     * unchanged.
     */
    private static final class UUIDListenerAdapter implements UUIDListener {
        private final IUUIDListener listener;

        UUIDListenerAdapter(IUUIDListener listener) {
            this.listener = listener;
        }

        @Override
        public void notify(Context context, String uuid) {
            this.listener.notify(context, uuid);
        }
    }

    @Override
    public String getUUID(@NonNull Context context) {
        return PlatformInfo.getInstance().getUuid();
    }

    @Override
    public String loadUUIDFromSelfCache(@NonNull Context context) {
        return GetUUID.getInstance().loadUUIDFromSelfCache(context, null);
    }

    @Override
    public void getUUID(@NonNull Context context, IUUIDListener listener) {
        String uuid = getUUID(context);
        if (TextUtils.isEmpty(uuid)) {
            // The asynchronous path uses PushLogger's context rather than the caller's context.
            GetUUID.getInstance().getSyncUUID(PushLogger.getContext(), new UUIDListenerAdapter(listener));
        } else {
            listener.notify(context, uuid);
        }
    }

}

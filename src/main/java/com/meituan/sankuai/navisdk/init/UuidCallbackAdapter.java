/*
 * Bridges a GetUUID listener to a RoutePlanCallback, passing each notified uuid to onUuidResolved.
 */
package com.meituan.sankuai.navisdk.init;

import android.content.Context;

import com.meituan.sankuai.navisdk.routeplan.RoutePlanCallback;
import com.meituan.uuid.UUIDListener;

/**
 * Uuid回调适配器
 *
 */
public final class UuidCallbackAdapter implements UUIDListener {
    public final RoutePlanCallback callback;

    public UuidCallbackAdapter(RoutePlanCallback callback) {
        this.callback = callback;
    }

    /**
     * The context argument is not used.
     */
    @Override
    public final void notify(Context context, String uuid) {
        callback.onUuidResolved(uuid);
    }
}

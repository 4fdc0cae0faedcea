/*
 * Adapts a ConfigHandler to the ConfigItem2 contract: check, get, apply and release each fetch the
 * target from getItem anew and forward it to the shared handler, so a subclass only supplies that
 * target.
 */
package com.meituan.android.mrn.utils.config;

import androidx.annotation.NonNull;

public abstract class HandlerItem<V extends ConfigItem2> extends ConfigItem2 {

    public final ConfigHandler<V> handler;

    public HandlerItem(@NonNull ConfigHandler<V> handler) {
        this.handler = handler;
    }

    @Override
    public final boolean check() {
        V item = getItem();
        return handler.test(item);
    }

    @Override
    public final Object get() {
        V item = getItem();
        return handler.get2(item);
    }

    @Override
    public final void apply() {
        V item = getItem();
        handler.apply(item);
    }

    @Override
    public final void release() {
        V item = getItem();
        handler.release(item);
    }

    public abstract V getItem();
}

/*
 * Fans one key/value callback out to every entry in its listener list, in list order.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.interfaces.KeyValueCallback;

import java.util.ArrayList;

public final class ListenerBroadcaster implements KeyValueCallback {
    @NonNull
    public final ArrayList listeners = new ArrayList();

    @Override
    public final void onKeyValue(String key, String value) {
        // Each element is cast on use, so anything in the list other than a KeyValueCallback
        // throws ClassCastException here.
        for (int index = 0; index < this.listeners.size(); ++index) {
            ((KeyValueCallback) this.listeners.get(index)).onKeyValue(key, value);
        }

    }
}

/*
 * Wraps a string key as a config item bound to a KeyedConfigStore. getItem returns the entry
 * itself, so the handler reads the key through getKey. putConfig creates one for jsonHandler only
 * when metrics are enabled.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigItem2;
import com.meituan.android.mrn.utils.config.HandlerItem;

public final class KeyedTagEntry extends HandlerItem {
    public final String key;

    public KeyedTagEntry(KeyedConfigStore configStore, String key) {
        super(configStore);
        this.key = key;
    }

    @Override // com.meituan.android.mrn.utils.config.HandlerItem
    public final ConfigItem2 getItem() {
        return this;
    }

    public final String getKey() {
        return this.key;
    }
}

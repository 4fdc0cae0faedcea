/*
 * Wraps a string key as a config item bound to a ConfigStore handler. getItem returns the entry
 * itself, so the handler gets this object and reads the key through getKey. putConfig creates one
 * for tagHandler per registered key.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigItem2;
import com.meituan.android.mrn.utils.config.HandlerItem;

public final class KeyedEntry extends HandlerItem {
    public final String key;

    public KeyedEntry(ConfigStore configStore, String key) {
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

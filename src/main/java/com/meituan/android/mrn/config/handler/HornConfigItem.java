/*
 * Describes one config value, named by a key inside a group, and passes the store to the parent
 * constructor. getItem returns the object itself as its item.
 */
package com.meituan.android.mrn.config.handler;

import com.meituan.android.mrn.utils.config.ConfigItem2;
import com.meituan.android.mrn.utils.config.HandlerItem;

public final class HornConfigItem extends HandlerItem {

    /**
     * Both fields are set once in the constructor. HornJsonConfig indexes items and cached values
     * by key alone.
     */
    public final String hornGroup, key;

    public HornConfigItem(ConcurrentConfigStore store, String hornGroup, String key) {
        super(store);
        this.hornGroup = hornGroup;
        this.key = key;
    }

    @Override
    public final ConfigItem2 getItem() {
        return this;
    }

    public final String getKey() {
        return key;
    }

    public final String getHornGroup() {
        return hornGroup;
    }
}

/*
 * Picks a config value from an ordered list of candidate items and falls back to a fixed default.
 * resolve walks the items in order, takes the first one whose check passes and whose value the
 * policy filter accepts, and caches that value. applyAll binds each item to this resolver and then
 * applies it, while cancelAll releases every item.
 */
package com.meituan.android.mrn.utils.config;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public final class ConfigResolver {

    public final Type type;
    public final Object defaultValue;

    public boolean resolved = false;
    public Object resolvedValue = null;

    /**
     * Raw list of ConfigItem2: each element is cast, so an element of any other type throws
     * ClassCastException during resolve, applyAll or cancelAll.
     */
    public final ArrayList items;
    public final ConfigPolicy policy;

    public ConfigResolver(@NonNull Type type,
                          @NonNull Object defaultValue,
                          @NonNull ArrayList items,
                          @NonNull ConfigPolicy policy) {
        super();
        this.type = type;
        this.defaultValue = defaultValue;
        this.items = items;
        this.policy = policy;
    }

    // 返回default值
    public final Object getValue() {
        return defaultValue;
    }

    /**
     * Example: items A (check false), B (value 5, rejected by the filter) and C (value 7) give 7,
     * and later calls return it without scanning again. A null filter accepts the first item whose
     * check passes. If no item is accepted, the default is returned but not cached, so the next
     * call scans again.
     */
    public final Object resolve() {
        ConfigPolicy policy = this.policy;
        if (resolved) {
            return resolvedValue;
        }

        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 item = (ConfigItem2)iterator.next();
            if (item.check()) {
                Object v = item.get();
                ConfigFilters.ValueFilter filter = policy.filter;
                if (filter != null && !filter.accept(v)) {
                    continue;
                }

                this.resolved = true;
                this.resolvedValue = v;
                return v;
            }
        }

        return defaultValue;
    }

    public final Type getType() {
        return this.type;
    }

    public final void applyAll() {
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 item = (ConfigItem2)iterator.next();
            item.setOwner(this);
            item.apply();
        }
    }

    public final void cancelAll() {
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 item = (ConfigItem2)iterator.next();
            item.release();
        }
    }

}

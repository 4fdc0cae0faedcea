/*
 * Base for one candidate config source, which its owning resolver checks, reads, applies and
 * releases.
 */
package com.meituan.android.mrn.utils.config;

import java.lang.reflect.Type;

public abstract class ConfigItem2 {
    public ConfigResolver owner;

    /**
     * Throws NullPointerException until setOwner, which applyAll calls, has stored an owner.
     */
    public final Type getType() {
        return owner.getType();
    }

    public abstract boolean check();

    public abstract Object get();

    public abstract void apply();

    public abstract void release();

    public final void setOwner(ConfigResolver resolver) {
        this.owner = resolver;
    }
}

/*
 * Maps numeric ids to MPComponent instances; ids come from a counter shared by every registry,
 * registration runs on the main thread, and removal is posted to the main thread as well.
 */
package com.sankuai.waimai.machpro.bridge;

import androidx.annotation.MainThread;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;

public final class ComponentRegistry {
    public static long nextId = 0;
    public final HashMap components = new HashMap<>();

    /**
     * Returns the current value and then increments it, so the first id is 0 and the next is 1.
     */
    public static long generateId() {
        long id = nextId;
        nextId = 1 + id;
        return id;
    }

    public final MPComponent getComponent(long id) {
        return (MPComponent) this.components.get(Long.valueOf(id));
    }

    @MainThread
    public final void registerComponent(long id, MPComponent component) {
        this.components.put(Long.valueOf(id), component);
    }

    /**
     * Posting to the main handler keeps removal on the same thread as registerComponent; until the
     * post runs, getComponent still returns the component.
     */
    public final void unregisterComponent(final long id) {
        ConvertUtils.getMainHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ComponentRegistry.this.components.remove(Long.valueOf(id));
            }
        });
    }
}

/*
 * Process-wide singleton that maps activities to PageResult values in a WeakHashMap, so an entry
 * goes away once its activity is garbage collected. Lookups lock the map, since WeakHashMap itself
 * is not synchronized.
 */
package com.meituan.msi.api.result;

import android.app.Activity;

import java.util.WeakHashMap;

public final class PageResultStore {

    public final WeakHashMap resultMap = new WeakHashMap();

    /**
     * The instance is created on first use of getInstance, and class initialization makes that
     * creation thread-safe.
     */
    public static final class Holder {
        public static final PageResultStore INSTANCE = new PageResultStore();
    }

    public static PageResultStore getInstance() {
        return PageResultStore.Holder.INSTANCE;
    }

    public final PageResult getResult(Activity activity) {
        synchronized(this.resultMap) {
            return (PageResult)this.resultMap.get(activity);
        }
    }

}

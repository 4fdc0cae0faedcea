/*
 * Counts the text, list and plain views created under a key, stores those counts, and uses the
 * saved counts to preload a ViewCache. loadCounts must run first: it sets the key and reads the
 * saved counts that applyCache passes to the cache's preload methods. The increment methods raise
 * the live counts up to fixed caps. scheduleSave writes the counts two seconds later on the main
 * thread, but only if one of them exceeds its saved value.
 */
package com.sankuai.waimai.daltavo.view.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.common.network.a_2;
import com.meituan.android.loader.impl.DynLog;
import com.sankuai.waimai.mach.utils.MachNumberUtils;

/**
 * 负责对ViewCache预创建的view数量进行存储和读取
 */
public final class PoolCountStore {
    public final Context context;

    public String key;

    public int textCount;
    public int listCount;
    public int viewCount;

    public int savedTextCount;
    public int savedListCount;
    public int savedViewCount;

    public ViewCache cache;

    public PoolCountStore(final Context context) {
        this.context = context;
    }

    /**
     * The caps are 100 for texts, 300 for lists and 400 for plain views, which limits how much
     * applyCache preloads later.
     */
    public final void incrementTextCount() {
        if (++textCount > 100) textCount = 100;
    }

    public final void incrementListCount() {
        if (++listCount > 300) listCount = 300;
    }

    public final void incrementViewCount() {
        if (++viewCount > 400) viewCount = 400;
    }

    public final ViewCache getCache() {
        return cache;
    }

    public final void releaseCache() {
        final ViewCache cache = this.cache;
        if (cache != null) {
            cache.clear();
        }
    }

    public final void applyCache() {

        ViewCache cache = this.cache;
        if (cache == null) {
            this.cache = cache = new ViewCache();
        }
        // Only the counts read by loadCounts are used here, not the live ones. A type whose saved
        // count is zero is not preloaded.
        final int stylesheetViewCount = savedViewCount;
        final Context context = this.context;
        if (stylesheetViewCount > 0) {
            cache.preloadViews(stylesheetViewCount, context);
        }
        final int stylesheetListCount = savedListCount;
        if (stylesheetListCount > 0) {
            cache.preloadLists(stylesheetListCount, context);
        }
        final int stylesheetTextCount = savedTextCount;
        if (stylesheetTextCount > 0) {
            cache.preloadTexts(stylesheetTextCount, context);
        }
    }

    public final void scheduleSave() {

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // The key is read when the task runs, so nothing is saved unless loadCounts has
                // set one.
                if (TextUtils.isEmpty(key)) {
                    return;
                }

                final int viewCount = PoolCountStore.this.viewCount;
                // If any one count grew, all three saved counts are overwritten, so a smaller live
                // count can replace a larger saved one.
                if (viewCount > savedViewCount || listCount > savedListCount || textCount > savedTextCount) {
                    savedViewCount = viewCount;
                    savedListCount = listCount;
                    savedTextCount = textCount;

                    // The format is "view,list,text", for example "12,3,40", the order loadCounts
                    // parses.
                    final String arg = PoolCountStore.this.viewCount + "," + PoolCountStore.this.listCount + "," + PoolCountStore.this.textCount;

                    a_2.putString(context, "mach_pro", key, arg);
                    DynLog.log("saveCount-->" + arg);
                }
            }
        };

        new Handler(Looper.getMainLooper()).postDelayed(task, 2000);
    }

    public final void loadCounts(final String key) {
        this.key = key;

        String counts = a_2.getString(context, "mach_pro", key);
        if (!TextUtils.isEmpty(counts)) {
            final String[] args = counts.split(",");
            // A stored value that does not have exactly three comma-separated parts is ignored,
            // and the saved counts stay unchanged.
            if (args.length == 3) {
                int arg = MachNumberUtils.parseInt(args[0].trim());
                savedViewCount = arg;
                arg = MachNumberUtils.parseInt(args[1].trim());
                savedListCount = arg;
                arg = MachNumberUtils.parseInt(args[2].trim());
                savedTextCount = arg;
            }
        }
    }
}

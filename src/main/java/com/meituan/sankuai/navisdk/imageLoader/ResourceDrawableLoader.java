/*
 * Loads a drawable by resource id from the app's Resources. When that lookup throws
 * Resources.NotFoundException it retries through the context's getDrawable, and it returns null
 * when both fail.
 */
package com.meituan.sankuai.navisdk.imageLoader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;

public final class ResourceDrawableLoader {

    public static final Resources appResources;

    static {
        new SparseIntArray();
        // Resources are captured once when the class loads, so the app context must exist by then.
        appResources = AppProxy.getContext().getResources();
        AppProxy.getContext().getPackageName();
    }

    public static Drawable loadDrawable(int id) {
        if (appResources == null) {
            return null;
        }
        try {
            // Resources.getDrawable(int) applies no theme; the fallback Context.getDrawable uses
            // the context's theme.
            return appResources.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            // For example, an id of 0 or -1 from NaviResIdLoader fails both lookups and returns
            // null.
            try {
                return AppProxy.getContext().getDrawable(id);
            } catch (Exception ex) {
            }
        }
        return null;
    }

}

/*
 * Resolves drawable names to resource ids in the app package with Resources.getIdentifier and
 * remembers found ids in a static map. Names that are not found return 0 and are not cached, so
 * they are looked up again on every call.
 */
package com.meituan.sankuai.navisdk.imageLoader;

import android.content.res.Resources;

import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;

import java.util.HashMap;

public final class NaviResIdLoader {


    /**
     * A plain HashMap with no synchronization; only non-zero ids are put in it.
     */
    public static final HashMap<String, Integer> idCache = new HashMap<>();

    public static final Resources resources = AppProxy.getContext().getResources();

    public static final String packageName = AppProxy.getContext().getPackageName();

    /**
     * 获取资源文件res id
     */
    public static int getDrawableId2(String name) {
        // -1 survives only if the cache lookup itself throws; once the cache check has run, a
        // failed getIdentifier leaves 0.
        int drawableId = -1;
        try {
            if (idCache.containsKey(name)) {
                drawableId = idCache.get(name);
            } else {
                drawableId = 0;
            }
            if (drawableId != 0) {
                return drawableId;
            }
            // getIdentifier returns 0 when no drawable of that name exists, and that 0 is logged
            // and returned.
            drawableId = resources.getIdentifier(name, "drawable", packageName);
            if (drawableId != 0) {
                idCache.put(name, drawableId);
                return drawableId;
            }
            LoganProxy.w("Shadow-MtNavi-NaviResIdLoader getDrawableId() called with 未找到图片资源: drawableName = [" + name + "]", 3);
        } catch (Throwable e) {
            LoganProxy.w("Shadow-MtNavi-NaviResIdLoader getDrawableId() called with 未找到图片资源: drawableName = [" + name + "]" + e.getMessage(), 3);
        }
        return drawableId;
    }


}

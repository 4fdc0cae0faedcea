package com.meituan.msi.util;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The display cutout as the window reports it: the root insets of each rotation and whether any showed a cutout.
 * The first ask for a rotation puts a WindowInsetsListener on the activity's window, which fills both.
 */
public final class CutoutCache {
    /** A rotation's insets may be null (no window attached yet). */
    public static final Map<Integer, Object> windowInsetsMap = Collections.synchronizedMap(new HashMap<Integer, Object>());
    public static volatile boolean hasCutout;

    public static boolean hasCutout(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (!windowInsetsMap.containsKey(rotation) && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setOnApplyWindowInsetsListener(new WindowInsetsListener(decor, rotation));
            decor.requestApplyInsets();
        }
        return hasCutout;
    }

    public static Map<Integer, Object> getInsetsMap() {
        return windowInsetsMap;
    }
}

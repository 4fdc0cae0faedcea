package com.meituan.android.common.weaver.interfaces.ffp;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Helpers of the first-frame monitor: times, JSON conversions and whether a view can be seen.
 */
public final class FFPUtil {

    private FFPUtil() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(millis);
    }

    public static String idOfObj(Object obj) {
        return obj == null ? "null" : obj.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(obj));
    }

    /** The page name of an RN page: biz, entry and component joined by '/'. */
    public static String mrnPageName(String bizName, String moduleName, String pagePath) {
        return bizName + "/" + moduleName + "/" + pagePath;
    }

    public static Set<String> array2Set(JSONArray array) {
        if (array == null) {
            return Collections.emptySet();
        }
        Set<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    /** The object's values as they are, typed as the caller reads them (switch maps read Booleans). */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> json2Map(JSONObject json) {
        if (json == null) {
            return Collections.emptyMap();
        }
        Map<String, T> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, (T) json.opt(key));
        }
        return map;
    }

    public static JSONObject map2Json(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                safePut(json, entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    public static void safePut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static boolean eyeable(View view) {
        return eyeable(view, false);
    }

    /** Visible and not transparent; shown also asks that every parent be visible. */
    public static boolean eyeable(View view, boolean shown) {
        return view != null && view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f
                && (!shown || view.isShown());
    }
}

package com.sankuai.waimai.machpro.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.daltavo.base.MachArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Conversions between JS values (numbers, strings, booleans, MachMap, MachArray), JSON, Java maps
 * and screen units, as the Mach-Pro components and modules use them.
 */
public final class ConvertUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /** Whether the caller runs off the main thread, on a page's own JS thread. */
    public static boolean checkRunInJSThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }

    /** All the bytes left in the stream (not closed here). */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static int toInt(Object value) {
        return (int) toDouble(value);
    }

    public static float toFloat(Object value) {
        return (float) toDouble(value);
    }

    /**
     * Numbers as they are, numeric strings parsed, true as 1; anything else is 0.
     */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static float optFloat(Object value) {
        return toFloat(value);
    }

    /**
     * true, a non-zero number, or the strings "true" and "1".
     */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value instanceof String && ("true".equalsIgnoreCase((String) value) || "1".equals(value));
    }

    public static boolean getBoolean(Object value) {
        return toBoolean(value);
    }

    public static String toStringOrDefault(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The value as text; a missing value is empty. */
    public static String toStringValue(Object value) {
        return toStringOrDefault(value, "");
    }

    public static String getString(Object value, String defaultValue) {
        return toStringOrDefault(value, defaultValue);
    }

    public static String optString(Object value, String defaultValue) {
        return toStringOrDefault(value, defaultValue);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The business a bundle belongs to: the word after "mach_pro_" in its name, else "". */
    public static String getBizName(String bundleName) {
        String prefix = "mach_pro_";
        if (bundleName == null || !bundleName.startsWith(prefix)) {
            return "";
        }
        int end = bundleName.indexOf('_', prefix.length());
        return end < 0 ? bundleName.substring(prefix.length()) : bundleName.substring(prefix.length(), end);
    }

    /** The application, set once Mach starts (SecureUtils.initMach); its screen gives the density. */
    private static volatile Context appContext;

    public static void prepare(Application application) {
        appContext = application;
    }

    private static float density(Context context) {
        if (context == null) {
            context = appContext;
        }
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / density(context);
    }

    public static float pxToDp(float px) {
        return pxToDp(null, px);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(pxToDp(context, px));
    }

    public static int px2dp(float px) {
        return px2dp(null, px);
    }

    /**
     * Keeps a component view's own drawing inside its bounds before it draws; its box shadow is
     * painted outside this clip, in draw().
     */
    public static void clipCanvas(View view, Canvas canvas, boolean hasShadow) {
        canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
    }

    public static void prepareCanvas(View view, Canvas canvas, boolean hasShadow) {
        clipCanvas(view, canvas, hasShadow);
    }

    /** A JS size in px: a plain number is in dp, "12px" is already px; 0 for no size. */
    public static float parseDimension(Object value) {
        if (value instanceof Number) {
            return dp2px(((Number) value).floatValue());
        }
        String v = value == null ? "" : String.valueOf(value).trim().toLowerCase();
        try {
            if (v.endsWith("px")) {
                return Float.parseFloat(v.substring(0, v.length() - 2).trim());
            }
            return dp2px(Float.parseFloat(v.endsWith("dp") ? v.substring(0, v.length() - 2).trim() : v));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The whitespace-separated parts of a CSS shorthand such as "1 2 3 4". */
    public static ArrayList<String> splitValues(String value) {
        ArrayList<String> parts = new ArrayList<>();
        for (String part : value.trim().split("\\s+")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** "50%" gives 50; 0 for anything else. */
    public static float parsePercent(String value) {
        String v = value == null ? "" : value.trim();
        return parseFloat(v.endsWith("%") ? v.substring(0, v.length() - 1) : v);
    }

    /** 0 for a value that is no number. */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** "bold" for bold and weights from 600 up, "" for no weight, else "normal". */
    public static String parseFontWeight(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return "bold".equals(value) || parseFloat(value) >= 600 ? "bold" : "normal";
    }

    /** One of the system families (sans-serif, serif, monospace ...) in the style; null for others. */
    public static Typeface getTypeface(int style, String family) {
        String name = family == null ? "" : family.trim();
        if (!name.startsWith("sans-serif") && !name.equals("serif") && !name.equals("monospace")) {
            return null;
        }
        return Typeface.create(name, style);
    }

    /** The folder of the page's bundle, where its "assets://" files are; "" without a bundle. */
    public static String getAssetsPath(MPContext context) {
        MPBundle bundle = context == null ? null : context.getBundle();
        return bundle == null || bundle.getBundlePath() == null ? "" : bundle.getBundlePath() + File.separator;
    }

    /** Redraws a view and everything in it, so colours taken from the theme are read again. */
    public static void refreshViewTheme(View view) {
        if (view == null) {
            return;
        }
        view.invalidate();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshViewTheme(group.getChildAt(i));
            }
        }
    }

    public static int dp2px(float dp) {
        return Math.round(dp * density(null));
    }

    /**
     * CSS colours: "#RGB", "#RRGGBB", "#RRGGBBAA", "rgb(r,g,b)", "rgba(r,g,b,a)" with a from 0 to
     * 1, and colour names. defaultColor for anything else.
     */
    public static int parseColor(int defaultColor, String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        String v = value.trim().toLowerCase();
        try {
            if (v.startsWith("rgb")) {
                String[] parts = v.substring(v.indexOf('(') + 1, v.lastIndexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            if (v.startsWith("#") && v.length() == 4) {
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            } else if (v.startsWith("#") && v.length() == 9) {
                v = "#" + v.substring(7) + v.substring(1, 7);
            }
            return Color.parseColor(v);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }

    public static int parseColor(String value) {
        return parseColor(Color.TRANSPARENT, value);
    }

    /**
     * Compares dotted version strings part by part as numbers: 1 when v1 is newer, -1 when it is
     * older, 0 when they are equal. A missing part counts as 0 and a non-numeric part as -1.
     */
    public static int compareVersions(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? versionPart(a[i]) : 0;
            long y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static MachMap toMachMap(JSONObject json) {
        MachMap map = new MachMap();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.opt(key)));
        }
        return map;
    }

    public static MachMap jsonToMachMap(JSONObject json) {
        return toMachMap(json);
    }

    public static MachArray toMachArray(JSONArray json) {
        MachArray array = new MachArray();
        for (int i = 0; json != null && i < json.length(); i++) {
            array.add(fromJson(json.opt(i)));
        }
        return array;
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONObject) {
            return toMachMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toMachArray((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    public static MachMap toMachMap(Map<String, ?> javaMap) {
        MachMap map = new MachMap();
        if (javaMap != null) {
            for (Map.Entry<String, ?> entry : javaMap.entrySet()) {
                map.put(entry.getKey(), fromJava(entry.getValue()));
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJava(Object value) {
        if (value instanceof Map) {
            return toMachMap((Map<String, ?>) value);
        }
        if (value instanceof List) {
            MachArray array = new MachArray();
            for (Object item : (List<?>) value) {
                array.add(fromJava(item));
            }
            return array;
        }
        if (value instanceof Bundle) {
            return toMachMap((Bundle) value);
        }
        return value;
    }

    public static MachMap toMachMap(Bundle bundle) {
        MachMap map = new MachMap();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, fromJava(bundle.get(key)));
            }
        }
        return map;
    }

    /** A Bundle of the map's values: numbers, booleans and text as they are, maps as Bundles, the rest as text. */
    public static Bundle toParcelable(MachMap map) {
        Bundle bundle = new Bundle();
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.getJavaMap().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof MachMap) {
                bundle.putBundle(entry.getKey(), toParcelable((MachMap) value));
            } else if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value != null) {
                bundle.putString(entry.getKey(), value.toString());
            }
        }
        return bundle;
    }

    /** A page's open parameters: the map as a Bundle ({@link #toParcelable}). */
    public static Bundle toParams(MachMap map) {
        return toParcelable(map);
    }

    /**
     * The download url of a bundle: the full url the bundle list gives (possibly signed, so it is
     * not changed); the name does not take part in reaching it.
     */
    public static String buildDownloadUrl(String url, String name) {
        return url;
    }

    public static JSONObject toJson(MachMap map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json;
        }
        for (Map.Entry<String, Object> entry : map.getJavaMap().entrySet()) {
            try {
                json.put(entry.getKey(), toJsonValue(entry.getValue()));
            } catch (JSONException e) {
                // a NaN or infinite number: left out
            }
        }
        return json;
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof MachMap) {
            return toJson((MachMap) value);
        }
        if (value instanceof MachArray) {
            JSONArray array = new JSONArray();
            for (Object item : ((MachArray) value).toArray()) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * A plain Java copy: MachMap values become maps and MachArray values lists, all the way down.
     */
    public static HashMap<String, Object> toHashMap(MachMap map) {
        HashMap<String, Object> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.getJavaMap().entrySet()) {
                result.put(entry.getKey(), toJava(entry.getValue()));
            }
        }
        return result;
    }

    public static Map<String, Object> toJavaMap(MachMap map) {
        return toHashMap(map);
    }

    private static Object toJava(Object value) {
        if (value instanceof MachMap) {
            return toHashMap((MachMap) value);
        }
        if (value instanceof MachArray) {
            List<Object> list = new ArrayList<>();
            for (Object item : ((MachArray) value).toArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        return value;
    }
}

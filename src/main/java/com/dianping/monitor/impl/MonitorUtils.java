/*
 * Static helpers for the monitor: byte sizes of HTTP requests and responses, built on
 * headerMapSize; parsing per-id sample rates from JSON; checks on IM messages; small string
 * scanners; and a single reflective install of a callback on the ActivityThread main handler. The
 * methods share no state except timberActive, which records whether that install worked. Most
 * helpers catch their own failures, log them or drop them, and return 0, false, null, "" or a
 * default instead of throwing.
 */
package com.dianping.monitor.impl;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dianping.codelog.Constants.ReflectUtils2;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.MonitorHelper;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;
import com.meituan.uuid.GetUUID;
import com.sankuai.sailor.infra.base.crash.CrashConfigManager;
import com.sankuai.sailor.infra.base.crash.HandlerCallbackHooker;
import com.sankuai.xm.imui.IMClient2;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.client.service.I18nApi;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MonitorUtils {
    /**
     * Written only by hookActivityThread: true once setHandlerCallback succeeded, which makes any
     * later call return early; volatile so other threads see it.
     */
    public static volatile boolean timberActive;

    // Any type other than 3 reads the device hardware name without using it.
    public MonitorUtils(int type) {
        switch (type) {
            case 3:
                return;
            default:
                {
                    String hardware = Build.HARDWARE;
                    return;
                }
        }
    }

    public static void fetchI18nMetaConfig(Application application) {
        // Fetches meta config for the current region, city id and app id on the io scheduler, maps
        // and filters it with MetaConfigSubscriber's DATA and CHANGED, and delivers results on the
        // main thread; the MonitorHelper(0) passed second receives errors.
        I18nManager.getInstance().createService(I18nApi.class)
                .getMetaConfig(I18nFacade.getRegion(), I18nFacade.getCityId(), I18nFacade.getAppId())
                .map(com.rallavik.android.i18n.client.MetaConfigSubscriber.DATA)
                .filter(com.rallavik.android.i18n.client.MetaConfigSubscriber.CHANGED)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new com.rallavik.android.i18n.client.MetaConfigSubscriber(application), new MonitorHelper(0));
    }

    public static String getDeviceUuid(Context context) {
        return GetUUID.getInstance().getSyncUUID(context, null);
    }

    // Installs a callback on the main thread handler of ActivityThread, looked up by reflection.
    public static void hookActivityThread() {
        if (timberActive) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "already hooked");
            return;
        }
        if (!CrashConfigManager.Holder.instance.isActivityThreadCrashCatch()) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "ActivityThreadHook disable");
            return;
        }
        // The handler is found in three steps (class, instance, handler field), and each failure
        // logs and returns.
        Object activityThread = null;
        Handler handler = null;
        Class<?> cls;
        try {
            cls = Class.forName("android.app.ActivityThread");
        } catch (Throwable th) {
            SailorUtils.logWarnThrowable("get activityThreadClass error", th);
            cls = null;
        }
        if (cls == null) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "hook get activityThreadClass failed");
            return;
        }
        // Asks ReflectUtils2 for the instance by one route; if that throws, it tries a second
        // ReflectUtils2 lookup before giving up.
        try {
            activityThread = ReflectUtils2.invokeCurrentActivityThread(cls);
        } catch (Throwable th2) {
            SailorUtils.logWarnThrowable("ActivityThread.currentActivityThread() is inaccessible", th2);
            try {
                activityThread = ReflectUtils2.getCurrentActivityThread(cls);
            } catch (Throwable th3) {
                SailorUtils.logWarnThrowable("ActivityThread.sCurrentActivityThread is inaccessible", th3);
                activityThread = null;
            }
        }
        if (activityThread == null) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "ActivityThread instance is inaccessible");
            return;
        }
        boolean hooked = false;
        try {
            Handler activityThreadHandler = (Handler) ReflectUtils2.getActivityThreadHandler(activityThread);
            // If the direct handler lookup yields null, the first field of type ActivityThread$H
            // is used instead.
            if (activityThreadHandler == null) {
                try {
                    handler = (Handler) ReflectUtils2.getFieldValueByType(activityThread, Class.forName("android.app.ActivityThread$H"));
                } catch (ClassNotFoundException e2) {
                    SailorUtils.logWarnThrowable("Main thread handler is inaccessible", e2);
                }
            }
            if (activityThreadHandler != null) {
                handler = activityThreadHandler;
            }
            // The hook counts only when a handler was found and setHandlerCallback returns true;
            // the HandlerCallbackHooker wraps that same handler.
            if (handler != null && ReflectUtils2.setHandlerCallback(handler, new HandlerCallbackHooker(handler))) {
                hooked = true;
            }
            // False after a failed install; an exception thrown earlier skips this line and leaves
            // the flag as it was.
            timberActive = hooked;
            if (!hooked) {
                SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "Hook ActivityThread.mH.mCallback failed");
            }
        } catch (Throwable th5) {
            SailorUtils.logWarnThrowable("Hook ActivityThread.mH.mCallback failed", th5);
        }
        if (timberActive) {
            SailorUtils.logWarnWithTagCopy("ActivityThreadHooker", "Hook ActivityThread.mH.mCallback success!");
        }
    }

    public static boolean hasLocationProvider(Context context) {
        try {
            // A null manager or any exception reports no provider; otherwise true when either the
            // gps or network provider is enabled.
            PrivacyLocationManager locationManager = Privacy.createLocationManager(context, "pt-xxxxxxxxxxxxxxxx");
            if (locationManager == null) {
                return false;
            }
            PrivacyLocationManagerDef privacyLocationManagerDef = (PrivacyLocationManagerDef) locationManager;
            return privacyLocationManagerDef.isProviderEnabled("gps") || privacyLocationManagerDef.isProviderEnabled("network");
        } catch (Exception unused) {
            return false;
        }
    }

    public static int responseSize(HttpURLConnection httpURLConnection) {
        int size = 0;
        try {
            // Header bytes plus content length; an unknown length of -1 adds nothing, so 120
            // header bytes with length -1 give 120.
            size = headerMapSize(httpURLConnection.getHeaderFields());
            int contentLength = httpURLConnection.getContentLength();
            if (contentLength > 0) {
                size += contentLength;
            }
        } catch (Throwable th) {
            // A throw after headerMapSize keeps the header bytes already counted; one before it
            // leaves 0.
            MonitorHelper.logThrowable(th);
        }
        return size;
    }

    public static void parseSampleRates(JSONArray samples, ConcurrentHashMap<String, Integer> sampleRates) {
        if (samples == null) {
            return;
        }
        for (int i = 0; i < samples.length(); i++) {
            JSONObject sample = samples.optJSONObject(i);
            if (sample != null) {
                String id = sample.optString("id");
                // Rate in thousandths, truncated: 0.25 gives 250. A missing "sample" makes
                // optDouble return NaN, and the int cast turns that into 0.
                int perMille = (int) (sample.optDouble("sample") * 1000.0d);
                if (!TextUtils.isEmpty(id)) {
                    // Ids are lowercased, so "Foo" and "foo" share one key and the later entry
                    // wins; the map is not cleared first, so ids absent from samples keep their
                    // old rates.
                    sampleRates.put(id.toLowerCase(), Integer.valueOf(perMille));
                }
            }
        }
    }

    public static boolean isLongTextMessage(com.sankuai.xm.im.message.bean.Message2 message) {
        try {
            // A null or non-JSON extension throws here and yields false.
            JSONObject jSONObject = new JSONObject(message.getExtension());
            return TextUtils.equals(jSONObject.optString("style"), "text") || jSONObject.has("longText");
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isPlayableMessage(com.sankuai.xm.im.message.bean.Message2 message) {
        if (message == null) {
            return false;
        }
        int msgType = message.getMsgType();
        return msgType == 2 || msgType == 13;
    }

    public static boolean isSelfMessage(com.sankuai.xm.imui.session.entity.ChatMessage chatMessage) {
        // True only when the wrapped message's sender uid equals the current IM client's uid; a
        // null message at either level gives false.
        return (chatMessage == null || chatMessage.getMessage() == null || chatMessage.getMessage().getFromUid() != IMClient2.getInstance().getCurrentUid()) ? false : true;
    }

    public static int mapByteLength(HashMap<String, String> map) {
        if (map == null || map.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            sb.append(key);
            sb.append(map.get(key));
        }
        // Keys and values are joined without separators and measured in the platform default
        // charset: {"ab":"c"} gives "abc", 3 bytes. A null value is appended as the four chars
        // "null".
        return sb.toString().getBytes().length;
    }

    public static int requestPropertiesSize(HttpURLConnection httpURLConnection) {
        int size = 0;
        try {
            // URLConnection.getRequestProperties throws IllegalStateException once connected; the
            // catch then returns 0, so call this before connecting.
            size = headerMapSize(httpURLConnection.getRequestProperties());
            size += httpURLConnection.getURL().toString().getBytes().length;
        } catch (Throwable th) {
            MonitorHelper.logThrowable(th);
        }
        return size;
    }

    // Parses a long and clamps it into [0, Integer.MAX_VALUE]; returns the default when not a number.
    public static int parseClampedInt(String value, int defaultValue) {
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        // "3000000000" gives Integer.MAX_VALUE, "-5" gives 0, and "12x" or null gives defaultValue
        // through NumberFormatException.
        if (parsed > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (parsed < 0L) {
            return 0;
        }
        return (int) parsed;
    }

    /**
     * Returns the index of the first char at or after index that occurs in chars, or text.length() when
     * there is none; an index past the end is returned unchanged.
     */
    public static int skipUntilAny(String text, int index, String chars) {
        while (index < text.length() && chars.indexOf(text.charAt(index)) == -1) {
            index++;
        }
        return index;
    }

    public static int skipWhitespace(String text, int index) {
        while (index < text.length()) {
            char c = text.charAt(index);
            // Only space and tab are skipped, not newlines: ("  a", 0) gives 2, and an index
            // already at or past the end is returned unchanged.
            if (c != ' ' && c != '\t') {
                return index;
            }
            index++;
        }
        return index;
    }

    public static int headerMapSize(Map<String, List<String>> map) {
        if (map == null || map.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            // The null key that HttpURLConnection uses for the status line is skipped, so the
            // status line is not counted.
            if (key != null) {
                // Each key is counted once, followed by all its non-null values, with no
                // separators.
                sb.append(key);
                List<String> list = map.get(key);
                if (list != null) {
                    Iterator<String> it2 = list.iterator();
                    while (it2.hasNext()) {
                        String next = it2.next();
                        if (next != null) {
                            sb.append(next);
                        }
                    }
                }
            }
        }
        return sb.toString().getBytes().length;
    }

    public static String urlHostAndPath(String urlString) {
        if (urlString == null || urlString.length() == 0) {
            return null;
        }
        try {
            URL url = new URL(urlString);
            return url.getHost() + url.getPath();
        } catch (Throwable th) {
            MonitorHelper.logThrowable(th);
            return null;
        }
    }

    public static String describeException(String url, Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        try {
            String stackTrace = MonitorHelper.stackTraceToString(throwable);
            if (stackTrace == null) {
                stackTrace = "";
            }
            // Class.toString adds the "class " prefix, e.g. "exception:class
            // java.io.IOException,errorMessage:..."; the single-argument URLEncoder.encode uses
            // the platform default encoding.
            return "exception:" + throwable.getClass() + ",errorMessage:" + URLEncoder.encode(stackTrace) + " , url: " + url;
        } catch (Throwable th2) {
            MonitorHelper.logThrowable(th2);
            return "";
        }
    }
}

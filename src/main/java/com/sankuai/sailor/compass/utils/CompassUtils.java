/*
 * Static helpers around the compass config. They cover path lookup in the current config's
 * dictionary, reporting of metrics and logs through the compass config provider's reporter, a
 * stable hash bucket for A/B selection, reading a bundled meta-info asset, and turning values into
 * log strings. reportEvent passes every parameter value through toLogString before handing the
 * parameters to the reporter.
 */
package com.sankuai.sailor.compass.utils;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassConfig;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.launcher.task.I18nCompassTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CompassUtils {

    /**
     * Walks a dot-separated path. Each segment looks up a key in a JSONObject, while a JSONArray
     * is replaced by its first element and uses up the segment without reading it. For example,
     * "a.b" on {"a":[{"b":1}]} returns {"b":1}, not 1, because "b" is spent on the array.
     */
    public static Object getValueByPath(String path) {
        I18nCompassInfo i18nCompassInfo = CompassManager2.getCompassInfo();
        if (i18nCompassInfo == null) {
            return null;
        }
        I18nCompassConfig config = i18nCompassInfo.getConfig();
        if (config == null) {
            return null;
        }
        Object object = config.toDictionary();
        // Returns null when the info, config, dictionary or path is missing, and also for a
        // missing key, an empty array, a non-JSON value mid-path, or any exception.
        if (object == null || TextUtils.isEmpty(path)) {
            return null;
        }
        for (String segment : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            try {
                if (object instanceof JSONObject) {
                    JSONObject json = (JSONObject) object;
                    if (json.has(segment)) {
                        object = json.get(segment);
                    } else {
                        return null;
                    }
                } else if (object instanceof JSONArray) {
                    // 数组，取第一个
                    JSONArray array = (JSONArray) object;
                    if (array.length() <= 0) {
                        return null;
                    }
                    object = array.get(0);
                } else {
                    return null;
                }
            } catch (Exception ignore) {
                return null;
            }
        }
        return object;
    }

    /**
     * Turns the maps into string parameters, then makes up to two reports. The first is a metric
     * count {id: bid}, sent when id is non-empty and bid is set. The second is a log message
     * prefixed with "[罗盘] ", sent when log is non-empty. id must be non-null because isEmpty is
     * called on it.
     */
    public static void reportEvent(
            String log,
            String id,
            Integer bid,
            JSONObject maps
    ) {
        HashMap<String, Object> params = new HashMap<>();
        if (maps != null) {
            Iterator<?> iter = maps.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                Object value = maps.opt(key);
                params.put(key, toLogString(value));
            }
        }

        if (!id.isEmpty() && bid != null) {
            I18nCompassTask.ServiceProvider i18nCompassTask = (I18nCompassTask.ServiceProvider) DataServiceUtils.getCompassConfig();

            HashMap count = new HashMap<>();
            count.put(id, bid);

            i18nCompassTask.getReporter().reportMetrics(count, params);
        }

        if (log != null && !log.isEmpty()) {
            String c = "[罗盘] " + log;

            // Messages containing "[异常]" go to reportError, with the parameters plus the id under
            // "key"; all others go to reportInfo with the parameters alone.
            if (c.contains("[异常]")) {
                HashMap context = new HashMap<>(params);
                context.put("key", id);
                I18nCompassTask.ServiceProvider i18nCompassTask = (I18nCompassTask.ServiceProvider) DataServiceUtils.getCompassConfig();
                i18nCompassTask.getReporter().reportError(c, context);
            } else {
                I18nCompassTask.ServiceProvider i18nCompassTask = (I18nCompassTask.ServiceProvider) DataServiceUtils.getCompassConfig();
                i18nCompassTask.getReporter().reportInfo(c, params);
            }
        }
    }

    /**
     * Passes an empty id and a null bid so that only the log branch can run.
     */
    public static void reportLog(String log, JSONObject data) {
        reportEvent(log, "", null, data);
    }

    /**
     * Maps a string to a bucket in 0..9999, reading the last four MD5 bytes as a big-endian int.
     * An empty value or a hashing failure returns 10000, which is above every normal bucket.
     */
    public static int getHashBucket(String value){
        if (TextUtils.isEmpty(value)){
            return 10000;
        }
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(value.getBytes());
            int hash = 0;
            for(int i = 12; i < 16; ++i)
                hash = (hash << 8) | (digest[i] & 0xFF);
            // The remainder is taken before abs, so a negative hash such as -12345 gives
            // abs(-2345) = 2345 and stays in range.
            return (Math.abs(hash % 10000));
        }
        catch (Exception e){
            return 10000;
        }
    }

    /**
     * Returns the asset "compass_meta_info.json" decoded as UTF-8, or null when an IOException
     * occurs.
     */
    public static String readMetaInfo(Application application){
        String metaInfo = null;
        try {
            InputStream is = application.getAssets().open("compass_meta_info.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            metaInfo = new String(buffer, "UTF-8");
        } catch (IOException ex) {
        }
        return metaInfo;
    }

    /**
     * Strings pass through unchanged, and JSON values and numbers use toString. Maps become
     * "key:value, " pairs with a trailing separator, so {a=1} gives "a:1, ". Any other type,
     * including null and Boolean, yields "exception-unknown".
     */
    public static String toLogString(Object value) {
        try {
            if (value instanceof String) {
                return (String) value;
            }
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
            if (value instanceof Number) {
                return value.toString();
            }
            if (value instanceof Map) {
                StringBuilder params = new StringBuilder();
                Iterator<?> iterator = (((Map) value).entrySet()).iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    params.append(entry.getKey())
                            .append(":")
                            .append(entry.getValue())
                            .append(", ");
                }
                return params.toString();
            }
        } catch (Exception e) {
            return "exception-analyze";
        }
        return "exception-unknown";
    }
}

/*
 * Turns a JSON array of runtime log entries into Babel RT logs. Each entry is matched on category
 * and type: duration entries are sampled and get a rate and bundle name, exception and execute
 * entries get the bundle name, and fields entries get container build info, with execute and
 * fields entries also carrying a details string. Each kept entry then gets env and page path tags,
 * is flattened by toMap and built into a Log, and all logs are sent after the loop.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.ContainerSettings;
import com.meituan.msi.defaultcontext.DefaultSampleRateConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUtils {
    public static final Random random = new Random();

   /**
    * Adds the container's bundle name under bundle_name unless the object already has that key; if
    * either argument is null, nothing changes.
    */
   public static void putBundleName(JSONObject jsonObject, ApiContext apiContext) {
        if (jsonObject == null || apiContext == null) {
            return;
        }
        if (!jsonObject.has("bundle_name")) {
            try {
                jsonObject.put("bundle_name", apiContext.getContainerInfo().bundleName);
            } catch (JSONException e) {}
        }
    }

    public static void reportRtLogs(JSONArray rtLogs, ApiContext apiContext) throws JSONException {
        if (rtLogs == null) return;
        ArrayList<Log> logs = new ArrayList<>(rtLogs.length());
        for (int i=0; i<rtLogs.length(); i++) {
            JSONObject rtLog = rtLogs.optJSONObject(i);
            if (rtLog == null) {
                continue;
            }
            String category = rtLog.optString("category");
            String type = rtLog.optString("type");
            JSONObject tag = rtLog.optJSONObject("tags");
            Log.Builder builder = null;
            String details = null;
            // -1 means no custom sample rate. Only duration entries without feSampleRate set it,
            // and the rate is counted out of 10000.
            int sampleRate = -1;
            if ("prism-report-knb".equals(category) && "msi.api.duration".equals(type)) {
                if (tag != null) {
                    String apiName = tag.optString("name");
                    String bundleId = tag.optString("scope");
                    String feSampleRateStr = tag.optString("feSampleRate");

                    if (TextUtils.isEmpty(feSampleRateStr)) {
                        if (apiContext != null && apiContext.request != null) {
                            ContainerSettings settings = apiContext.request.getContainerContext().getContainerSettings();
                            if (settings != null) {
                                sampleRate = ((DefaultSampleRateConfig) settings).getSampleRate(bundleId, apiName);
                            }
                            // Missing settings leave -1, which, like any value outside 0..10000,
                            // falls back to 10, a keep rate of 10/10000 = 0.1%.
                            if (sampleRate < 0 || sampleRate > 10000) {
                                sampleRate = 10;
                            }
                        } else {
                            sampleRate = 10;
                        }
                        int sampleNum = random.nextInt(10000);
                        // An entry is kept only when a random number in 0..9999 is below the rate:
                        // rate 10 keeps the numbers 0..9, and rate 0 drops every entry.
                        if (sampleNum >= sampleRate) {
                            continue;
                        }
                    } else {
                        // A rate supplied by the front end is copied as a Float into $sr, and
                        // sampleRate stays -1, so the entry is not sampled here and the later $sr
                        // step does not overwrite it.
                        tag.put("$sr", Float.valueOf(feSampleRateStr));
                    }
                    putBundleName(tag, apiContext);
                }
            } else if ("prism-report-knb".equals(category) && "msi.api.exception".equals(type)) {
                putBundleName(tag, apiContext);
            } else if ("prism-report-knb".equals(category) && "msi.api.fields".equals(type)) {
                if (tag != null && apiContext.getContainerInfo() != null) {
                    tag.putOpt("bizTag", apiContext.getContainerInfo().bundleName);
                    // Build info tags are added only when the container reports at least one
                    // front-end info entry; putOpt skips null values, so keys missing from that
                    // map add no tag.
                    HashMap<String, String> originMsiFeInfo = apiContext.getContainerInfo().getMsiFeInfo();
                    if (originMsiFeInfo.size() > 0) {
                        tag.putOpt("buildId", originMsiFeInfo.get("buildId"));
                        tag.putOpt("basePkgVersion", originMsiFeInfo.get("basePkgVersion"));
                        tag.putOpt("rendererType", originMsiFeInfo.get("renderType"));
                        tag.putOpt("bizPkgEnv", originMsiFeInfo.get("bizPkgEnv"));
                    }
                }
                // for prism log
                JSONObject detailsObj = rtLog.optJSONObject("details");
                details = detailsObj != null ? detailsObj.toString() : null;
            } else if ("prism-report-knb".equals(category) && "msi.api.execute".equals(type)) {
                // The execute details come from the context's API logger and are computed after
                // bundle_name is set on the tag.
                putBundleName(tag, apiContext);
                // for log
                details = apiContext.getApiLogger().buildDetails(rtLog, tag);
            }
            // apiContext is dereferenced for every entry that reaches this point, so it must be
            // non-null here. A missing tag starts as an empty object.
            if (tag == null) {
                tag = new JSONObject();
            }
            // A missing or non-numeric value becomes 0.
            long value = rtLog.optLong("value");
            if (apiContext.getContainerInfo() != null) {
                tag.put("env", apiContext.getContainerInfo().env);
            }
            // 塞入当前页面path字段
            if (apiContext.getPageContext() != null) {
                tag.put("path", apiContext.getPageContext().getCurrentPagePath());
            }
            // The tag is flattened into plain maps and lists, so the log's optional data holds no
            // JSON types.
            HashMap<String, Object> tagMap = ReportUtils.toMap(tag);
            
            // 抽样信息上报，不是自定义抽样不上报
            if (sampleRate > 0) {
                // The reported $sr is the keep fraction: a rate of 10 becomes 10 / 10000 = 0.001.
                tagMap.put("$sr", sampleRate / 10000.0f);
            }
            builder = new Log.Builder(null)
                    .tag(type)
                    .value(value)
                    .optional(tagMap)
                    .reportChannel(category);
            if (!TextUtils.isEmpty(details)) {
                builder.details(details);
            }
            if (builder != null) {
                Log log = builder
                        .build();
                logs.add(log);
            }
        }
        // Logs are sent only after every entry is processed, so a JSONException from any entry
        // ends the call before any log goes out.
        if (logs.size() > 0) {
            for (Log log : logs) {
                Babel.logRT(log);
            }
        }
    }

    /**
     * 递归转换JSONArray
     */
    public static ArrayList<Object> toList(JSONArray jsonArray) throws JSONException {
        ArrayList<Object> list = new ArrayList<Object>();
        // A null input gives an empty list rather than null; toMap does the same with an empty
        // map.
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            if (obj instanceof JSONArray) {
                obj = toList((JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                obj = toMap((JSONObject) obj);
            }
            list.add(obj);
        }
        return list;
    }

    /**
     * 递归转换JSONObject
     */
    public static HashMap<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (jsonObject == null) {
            return map;
        }
        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = jsonObject.get(key);

            // Nested arrays and objects are converted recursively, while JSONObject.NULL and
            // primitive values are stored unchanged.
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }
}

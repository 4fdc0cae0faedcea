/*
 * Static helpers for report logs: they resolve the current bundle name and page version, add
 * shared platform tags, and convert org.json values into Java maps and lists. reportLogs is the
 * main path. It reads an array of front-end log items and handles each by category and type:
 * sampling durations, adding bundle names, attaching bundle extras or trace details. It then turns
 * the tags into a map with common fields and sends every built log. Bundle-name lookups fall back
 * to the tracked current page name when the container gives none.
 */
package com.sankuai.sailor.ksi.runtime.report;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.ContainerSettings;
import com.meituan.msi.defaultcontext.DefaultSampleRateConfig;
import com.meituan.msi.log.MsiLog;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.sailor.ksi.runtime.KsiApiContext;
import com.sankuai.sailor.ksi.runtime.context.KsiPageVersionContext;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUtils {
    /**
     * Shared draw for duration sampling in reportLogs.
     */
    public static final Random random = new Random();

    /**
     * Prefers the bundle name from the context's bean and falls back to the current page name. A
     * null object, a null context or an existing bundle_name leaves the object unchanged.
     */
    public static void addBundleName(JSONObject jsonObject, KsiApiContext context) {
        if (jsonObject == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (jsonObject.has("bundle_name")) {
            return;
        }
        String currentBundleName = null;
        if (context.getBean() != null) {
            currentBundleName = context.getBean().bundleName;
        }
        if (TextUtils.isEmpty(currentBundleName)) {
            currentBundleName = ActivityTracker.INSTANCE.getCurrentPageName();
        }
        try {
            // With org.json, putting a null value removes the key, so an unresolved name leaves no
            // bundle_name.
            jsonObject.put("bundle_name", currentBundleName);
        } catch (JSONException e) {
            MsiLog.log("addBundleName: " + MsiLog.stackTraceOf(e));
        }
    }

    /**
     * Overwrites any same-named keys in customTags; bizLine takes whatever id the caller passes,
     * which is the bundle id in this package.
     */
    public static void addCommonFields(String bizLine, String pageVersion, HashMap customTags) {
        PlatformInfo.getInstance();
        customTags.put("region", PlatformInfo.getRegion());
        PlatformInfo.getInstance();
        String slCityId = PlatformInfo.getCityId();
        customTags.put("slCityId", slCityId);
        customTags.put("slEnv", "prod");

        customTags.put("slAppVer", PlatformInfo.getInstance().getVersionName());
        customTags.put("slSysVer", Build.VERSION.RELEASE);
        customTags.put("slPlatform", "Android");

        if (PlatformInfo.getInstance().getBuildNum() != null) {
            customTags.put("slBuildVer", PlatformInfo.getInstance().getBuildNum());
        }

        // pageVersion is checked only for null, so an empty version is still tagged, while bizLine
        // must be non-empty.
        if (pageVersion != null) {
            customTags.put("slPageVer", pageVersion);
        }
        if (!TextUtils.isEmpty(bizLine)) {
            customTags.put("bizLine", bizLine);
        }
    }

    public static String toBundleId(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        return BundlePaths.getBundleId(bundleName);
    }

    /**
     * Any exception along the container-context chain, such as a null context, is logged and
     * treated as no bundle name.
     */
    public static String getCurrentBundleName(ApiRequest request) {
        String bundleName = null;
        try {
            bundleName = request.getContainerContext().getContainerInfo().bundleName;
        } catch (Exception e1) {
            MsiLog.log("getCurrentBundleName: " + MsiLog.stackTraceOf(e1));
        }
        if (TextUtils.isEmpty(bundleName)) {
            bundleName = ActivityTracker.INSTANCE.getCurrentPageName();
        }
        return bundleName;
    }

    /**
     * Casts the page context to KsiPageVersionContext; a different type or a missing context
     * throws, which is logged and yields null.
     */
    public static String getCurrentBundleVersion(ApiRequest request) {
        String pageVersion = null;
        try {
            pageVersion = ((KsiPageVersionContext) request.getContainerContext().getPageContext()).getCurrentPageVersion();
        } catch (Exception e1) {
            MsiLog.log("getCurrentBundleVersion: " + MsiLog.stackTraceOf(e1));
        }
        return pageVersion;
    }

    /**
     * Builds one log per array item that has a tags object, then sends them once all are built
     * (Babel takes one log a call). Nothing is sent when no logs are built.
     */
    public static void reportLogs(JSONArray useLogs, KsiApiContext context) throws JSONException {
        if (useLogs == null) {
            return;
        }
        List<Log> rtLogs = new ArrayList<>(useLogs.length());
        for (int i = 0; i < useLogs.length(); i++) {
            JSONObject item = useLogs.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String category = item.optString("category");
            String tag = item.optString("type");
            JSONObject tagsObject = item.optJSONObject("tags");
            String details = null;
            Log rtLog = null;
            // A value of -1 means no native sampling; only the duration path sets it, and only a
            // positive value leads to a $sr tag below.
            int sampleRate = -1;
            if ("prism-report-knb".equals(category) && "ksi.api.duration".equals(tag)) {
                if (tagsObject != null) {
                    String apiName = tagsObject.optString("name");
                    String feSampleRateStr = tagsObject.optString("feSampleRate");
                    String apiScope = tagsObject.optString("scope");

                    // Without a front-end rate, the rate comes from the container settings in
                    // units of 1/10000, falling back to 10 when there is no request or settings,
                    // or when the value is outside 0..10000. Example: a rate of 50 keeps a log
                    // when nextInt(10000) is below 50, about 0.5% of logs.
                    if(TextUtils.isEmpty(feSampleRateStr)) {
                        if(context != null && context.request != null) {
                            ContainerSettings con = context.request.getContainerContext().getContainerSettings();
                            sampleRate = null != con ? ((DefaultSampleRateConfig)con).getSampleRate(apiScope, apiName) : 10;

                            if(sampleRate < 0 || sampleRate > 10000) {
                                sampleRate = 10;
                            }
                        } else {
                            sampleRate = 10;
                        }

                        // sampled out: this log is not reported
                        if (random.nextInt(10000) >= sampleRate) {
                            continue;
                        }
                    } else {
                        // A front-end rate is tagged as $sr directly and skips native sampling; a
                        // non-numeric string throws NumberFormatException out of reportLogs.
                        tagsObject.put("$sr", Float.valueOf(feSampleRateStr));
                    }

                    addBundleName(tagsObject, context);
                }
            } else if ("prism-report-knb".equals(category) && "ksi.api.exception".equals(tag)) {
                addBundleName(tagsObject, context);
            } else if ("prism-report-knb".equals(category) && "ksi.api.fields".equals(tag)) {
                // putOpt skips null values, so absent extras keys add nothing; rendererType is
                // filled from the renderType extra.
                if (tagsObject != null) {
                    if(context != null && context.getBean() != null) {
                        tagsObject.putOpt("bizTag",context.getBean().bundleName);
                        HashMap<String,String> extras = context.getBean().getExtras();
                        if(!extras.isEmpty()){
                            tagsObject.putOpt("buildId", extras.get("buildId"));
                            tagsObject.putOpt("basePkgVersion", extras.get("basePkgVersion"));
                            tagsObject.putOpt("rendererType", extras.get("renderType"));
                            tagsObject.putOpt("bizPkgEnv", extras.get("bizPkgEnv"));
                        }
                    }
                }
                JSONObject detailsObject = item.optJSONObject("details");
                if (detailsObject != null) {
                    details = detailsObject.toString();
                }
            } else if ("prism-report-knb".equals(category) && "ksi.api.execute".equals(tag)) {
                addBundleName(tagsObject, context);
                // Execute logs get their details from the context provider's buildReport, which
                // receives the item and its tags; with no context, the log has no details.
                details = context == null ? null : context.getProvider().buildReport(item, tagsObject);
            }
            // An item without a tags object builds no log, whatever its type.
            if (tagsObject != null) {
                long value = item.optLong("value");
                String currentBundleName = null;
                // env and path from the context overwrite front-end tags with the same keys.
                if (context != null && context.getBean() != null) {
                    tagsObject.put("env", context.getBean().env);
                    currentBundleName = context.getBean().bundleName;
                }
                String currentPageVersion = null;
                if (context != null && context.getPageVersionContext() != null) {
                    tagsObject.put("path", context.getPageVersionContext().getCurrentPagePath());
                    currentPageVersion = context.getPageVersionContext().getCurrentPageVersion();
                }
                // Tags are converted only after all edits, and the common fields added next
                // override same-named front-end tags.
                HashMap<String, Object> customTags = jsonObjectToMap(tagsObject);
                addCommonFields(toBundleId(currentBundleName), currentPageVersion, customTags);
                // Native rates become a fraction, so 10 is tagged as 0.001, replacing any $sr
                // already in the tags.
                if (sampleRate > 0) {
                    customTags.put("$sr", sampleRate/10000f);
                }
                Log.Builder rtLogBuilder = new Log.Builder(null)
                        .tag(tag)
                        .value(value)
                        .optional(customTags)
                        .reportChannel(category);
                if (!TextUtils.isEmpty(details)) {
                    rtLogBuilder = rtLogBuilder.details(details);
                }
                rtLog = rtLogBuilder.build();
            }
            if (rtLog != null) {
                rtLogs.add(rtLog);
            }
        }
        if (!rtLogs.isEmpty()) {
            for (Log rtLog : rtLogs) {
                Babel.logRT(rtLog);
            }
        }
    }

    /**
     * Nested arrays and objects are converted at any depth; a null array gives an empty list, and
     * JSONObject.NULL entries are kept as they are.
     */
    public static ArrayList jsonArrayToList(JSONArray jsonArray) throws JSONException {
        ArrayList jsonData = new ArrayList();
        if (jsonArray == null) {
            return jsonData;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = null;
            value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            jsonData.add(value);
        }
        return jsonData;
    }

    /**
     * Keys map to converted values, with nested objects becoming maps and arrays becoming lists; a
     * null object gives an empty map.
     */
    public static HashMap jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        HashMap jsonData = new HashMap();
        Object value;
        if (jsonObject == null) {
            return jsonData;
        }
        Iterator keyIt = jsonObject.keys();
        while (keyIt.hasNext()) {
            String key = (String) keyIt.next();
            value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            jsonData.put(key, value);
        }
        return jsonData;
    }
}

/*
 * Serves remote configuration values to script callers in an async form and a sync form. The async
 * path handles sailor_network_survey by requesting fresh JSON, caching the raw string per id in a
 * static map, and converting the requested key. keeta_standard_api_config is read from a shared
 * config manager, and any other id gets null. The sync path converts only what is already cached,
 * so it answers with an empty map until an earlier request has filled the cache. getHornConfig
 * shapes each value according to its key.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.horn.commonConfig.InfraCommonConfigManager;
import com.sankuai.sailor.infra.launcher.task.HornTask;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SLHornModule is a module that exposes Horn configuration.
 */
@SupportJSThread
public class SLHornModule extends MPModule {
    /**
     * Holds the last raw JSON string per config id and is shared by every instance of this module.
     * Entries are only added or replaced, never removed. It is written from request callbacks and
     * read by sync calls.
     */
    private static final Map<String, String> configJsonMap = new HashMap<>();

    public SLHornModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * Depending on the key, returns a MachMap, a String, a MachArray or an Integer. A null or
     * empty config, or any thrown error, yields an empty MachMap.
     */
    private Object getHornConfig(String hornKey, String remoteConfig) {
        MachMap params = new MachMap();
        if (remoteConfig == null || remoteConfig.isEmpty()) {
            return params;
        }
        try {
            JSONObject jsonObject = new JSONObject(remoteConfig);
            // Copies the nested object into plain maps and arrays, and a missing array becomes an
            // empty one. For example,
            // {"network_survey_config":{"http_domain":[{"id":"1","desp":"d","domain":"x"}]}} gives
            // http_domain [{id "1", desp "d", domain "x"}] and shark_access_point [].
            if (hornKey.equals("network_survey_config")) {
                jsonObject = jsonObject.optJSONObject(hornKey);
                if (jsonObject == null || jsonObject.length() == 0) {
                    return params;
                }
                JSONArray domains = jsonObject.optJSONArray("http_domain");
                JSONArray sharkAccessPoints = jsonObject.optJSONArray("shark_access_point");
                MachArray machDomains = new MachArray();
                MachArray machSharkAccessPoints = new MachArray();
                for (int i = 0; domains != null && i < domains.length(); i++) {
                    JSONObject domain = domains.optJSONObject(i);
                    MachMap machDomain = new MachMap();
                    machDomain.put("id", domain.optString("id"));
                    machDomain.put("desp", domain.optString("desp"));
                    machDomain.put("domain", domain.optString("domain"));
                    machDomains.add(machDomain);
                }
                for (int i = 0; sharkAccessPoints != null && i < sharkAccessPoints.length(); i++) {
                    JSONObject sharkAccessPoint = sharkAccessPoints.optJSONObject(i);
                    MachMap machSharkAccessPoint = new MachMap();
                    machSharkAccessPoint.put("id", sharkAccessPoint.optString("id"));
                    machSharkAccessPoint.put("desp", sharkAccessPoint.optString("desp"));
                    JSONArray ipList = sharkAccessPoint.optJSONArray("ipList");
                    MachArray machIpList = new MachArray();
                    for (int j = 0; ipList != null && j < ipList.length(); j++) {
                        machIpList.add(ipList.optString(j));
                    }
                    machSharkAccessPoint.put("ipList", machIpList);
                    machSharkAccessPoints.add(machSharkAccessPoint);
                }
                params.put("http_domain", machDomains);
                params.put("shark_access_point", machSharkAccessPoints);
                return params;
            } else if (hornKey.equals("router_survey_jump_interval")) {
                // optInt yields 0 when the key is absent or not numeric, so the caller gets "0". A
                // value of 30 gives "30".
                return String.valueOf(jsonObject.optInt(hornKey));
            } else if (hornKey.equals("router_survey_white_list")) {
                // iter jsonArray
                JSONArray value = jsonObject.optJSONArray("router_survey_white_list");
                MachArray whiteList = new MachArray();
                // If the key is absent or not an array, value is null. The resulting exception is
                // caught below, so the caller gets an empty map.
                for (int i = 0; i < value.length(); i++) {
                    whiteList.add(value.getString(i));
                }
                return whiteList;
            }
            if (hornKey.equals("switch")) {
                boolean b = jsonObject.optBoolean("switch");
                // The boolean becomes 1 or 0, and an absent key reads as false and therefore 0.
                int result = b ? 1 : 0;
                SailorUtils.logWarnWithTagCopy("getHornConfigSync", hornKey + ": value:" + b);
                return result;
            } else if (hornKey.equals("scene")) {
                return jsonObject.optString(hornKey);
            } else if (hornKey.equals("config_version")) {
                return jsonObject.optString(hornKey);
            }
            // Any other key, including scene and config_version, returns optString, which is ""
            // when absent.
            return jsonObject.optString(hornKey);
        } catch (Throwable e) {
            SailorUtils.logWarnThrowable("getHornConfig error", e);
        }
        return params;
    }

    /**
     * Asynchronously gets Horn configuration.
     *
     * @param params   A map of parameters.
     * @param callback A callback to invoke with the result.
     */
    @JSMethod(methodName = "value")
    @SupportJSThreadMethod
    public void getHornConfigAsync(MachMap params, MPJSCallBack callback) {
        // Without a callback there is nowhere to deliver a result, so no work is done.
        if (callback == null) {
            return;
        }
        HashMap<String, Object> kvParams = ConvertUtils.toHashMap(params);

        // Missing or empty params are answered with an empty map, whereas an unknown id gets null
        // below.
        if (kvParams == null || kvParams.isEmpty()) {
            callback.invoke(new MachMap());
            return;
        }

        String hornKey = (String) kvParams.get("horn_key");
        String hornId = (String) kvParams.get("horn_id");
        if (TextUtils.isEmpty(hornKey) || TextUtils.isEmpty(hornId)) {
            callback.invoke(new MachMap());
            return;
        }

        // The raw string is cached before conversion so that later valueSync calls can read it.
        if (hornId.equals("sailor_network_survey")) {
            HornTask.requestConfig((isEffective, configJson) -> {
                configJsonMap.put(hornId, configJson);
                callback.invoke(getHornConfig(hornKey, configJson));
            });
        } else if ("keeta_standard_api_config".equals(hornId)) {
            JSONObject json = InfraCommonConfigManager.getInstance().getConfigByKey(hornId);
            // The key must exist in both the raw JSON and the converted map. Any miss, or a
            // conversion error, falls through to the null callback.
            if (json != null && json.has(hornKey)) {
                try {
                    MachMap map = ConvertUtils.toMachMap(json);
                    if (map.containsKey(hornKey)) {
                        callback.invoke(map.get(hornKey));
                        return;
                    }
                } catch (Exception e) {
                    SailorUtils.logWarnThrowable(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("get keeta_standard_api_config error: ")), e);
                }
            }
            callback.invoke(null);
        } else {
            callback.invoke(null);
        }
    }

    /**
     * Synchronously gets Horn configuration.
     *
     * @param params A map of parameters.
     * @return The Horn configuration, or an empty MachMap if the parameters are invalid.
     */
    @JSMethod(methodName = "valueSync")
    public Object getHornConfigSync(MachMap params) {
        HashMap<String, Object> kvParams = ConvertUtils.toHashMap(params);
        if (kvParams == null || kvParams.isEmpty()) {
            return new MachMap();
        }
        String hornKey = (String) kvParams.get("horn_key");
        String hornId = (String) kvParams.get("horn_id");
        if (TextUtils.isEmpty(hornId) || TextUtils.isEmpty(hornKey)) {
            return new MachMap();
        }

        // On a cache miss, sailor_network_survey starts a request that only fills the cache, and
        // this call still returns an empty map. The id "switch" returns 0 directly, and other ids
        // get an empty map.
        if (!configJsonMap.containsKey(hornId)) {
            if (hornId.equals("sailor_network_survey")) {
                HornTask.requestConfig((isEffective, configJson) -> configJsonMap.put(hornId, configJson));
            }
            if (hornId.equals("switch")) {
                return 0;
            }
        }
        // The log line calls getHornConfig and the return calls it again, so the config is parsed
        // twice per call.
        SailorUtils.logWarnWithTagCopy("getHornConfigSync", hornKey + ": value:" + getHornConfig(hornKey, configJsonMap.get(hornId)));
        return getHornConfig(hornKey, configJsonMap.get(hornId));
    }
}

/*
 * Parses a config JSON object into an optional common-config object and a business section, which
 * is kept both as the raw JSONObject and as a nested map. The feature and platformHosts lookups
 * read the raw object, while toDictionary writes out the map. If the public bizConfig field is
 * reassigned, the change shows in toDictionary output but not in the lookups.
 */
package com.sankuai.sailor.i18n.sdk.model;

import androidx.annotation.Keep;

import com.sankuai.sailor.i18n.sdk.util.I18nJsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class I18nCompassConfig {
    private I18nCompassCommonConfig commonConfig;
    private JSONObject bizConfigCP;
    public Map<String,Object> bizConfig;

    /**
     * A null argument leaves every field null. A missing or non-object commonConfig or bizConfig
     * leaves only that part null, and a JSONException from the map conversion is rethrown
     * unchecked.
     */
    public I18nCompassConfig(JSONObject cp) {
        if (cp != null) {
            JSONObject commonConfigCP = cp.optJSONObject("commonConfig");
            if (commonConfigCP != null) {
                commonConfig = new I18nCompassCommonConfig(commonConfigCP);
            }

            bizConfigCP = cp.optJSONObject("bizConfig");
            if (bizConfigCP != null) {
                try {
                    bizConfig = I18nJsonUtils.toMap(bizConfigCP);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public JSONObject getBizConfig() {
        return bizConfigCP;
    }

    public I18nCompassCommonConfig getCommonConfig() {
        return commonConfig;
    }

    /**
     * Copies each entry of bizConfig.feature as a string through optString, so a non-string value
     * is stored as its string form. The result is an empty map when there is no bizConfig or no
     * feature object.
     */
    public Map<String, String> getFeatureMap() {
        Map<String, String> featureMap = new HashMap<>();
        JSONObject bizConfig = getBizConfig();
        if (bizConfig == null) {
            return new HashMap<>();
        }
        JSONObject occupationFeature = bizConfig.optJSONObject("feature");
        if (occupationFeature != null) {
            Iterator<String> keys = occupationFeature.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = occupationFeature.optString(key);
                featureMap.put(key, value);
            }
        }
        return featureMap;
    }

    /**
     * Works like getFeatureMap but reads the platformHosts object, and returns an empty map when
     * either level is absent.
     */
    public Map<String, String> getPlatformtHostsMap() {
        Map<String, String> platformHostsMap = new HashMap<>();
        JSONObject bizConfig = getBizConfig();
        if (bizConfig == null) {
            return new HashMap<>();
        }
        JSONObject occupationFeature = bizConfig.optJSONObject("platformHosts");
        if (occupationFeature != null) {
            Iterator<String> keys = occupationFeature.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = occupationFeature.optString(key);
                platformHostsMap.put(key, value);
            }
        }
        return platformHostsMap;
    }

    public JSONObject toDictionary() {
        JSONObject newObject = new JSONObject();
        try {
            // Absent parts are written as empty objects, so both keys are always present in the
            // output.
            newObject.put("commonConfig", commonConfig != null ? commonConfig.toDictionary() : new JSONObject());
            // Turns the nested map built in the constructor back into JSON rather than reusing
            // bizConfigCP.
            newObject.put("bizConfig", bizConfig != null ? new JSONObject(bizConfig) : new JSONObject());
            return newObject;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}

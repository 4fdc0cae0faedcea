/*
 * Holds a region, a city id, a region source and an optional config, all parsed from a JSON
 * object, and can write them back as JSON.
 */
package com.sankuai.sailor.i18n.sdk.model;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class I18nCompassInfo {
    public final String region;
    public final String cityId;
    public final I18nCompassRegionSource regionSource;
    public I18nCompassConfig config;

    /**
     * cp must not be null, and a non-string region or cityId value makes its cast throw.
     */
    public I18nCompassInfo(JSONObject cp) {
        Object tempRegion = cp.opt("region");
        region = (String) tempRegion;
        Object tempCityId = cp.opt("cityId");
        cityId = (String) tempCityId;
        // A missing regionSource defaults to code 0, the system source. An unknown code such as 7
        // makes fromCode return null, and toDictionary then writes 0 in its place.
        regionSource = I18nCompassRegionSource.fromCode(cp.optInt("regionSource", I18nCompassRegionSource.COMPASS_REGION_FROM_SYSTEM.getCode()));

        JSONObject configCP = cp.optJSONObject("config");
        if (configCP != null) {
            config = new I18nCompassConfig(configCP);
        }
    }

    public String getCityId() {
        return cityId;
    }

    public I18nCompassConfig getConfig() {
        return config;
    }

    public String getRegion() {
        return region;
    }

    public JSONObject toDictionary() {
        JSONObject newObject = new JSONObject();
        try {
            newObject.put("region", region != null ? region : "");
            newObject.put("cityId", cityId != null ? cityId : "");
            newObject.put("regionSource", regionSource != null ? regionSource.getCode() : I18nCompassRegionSource.COMPASS_REGION_FROM_SYSTEM.getCode());
            // A missing config is written as an empty object, so every key is always present.
            newObject.put("config", config != null ? config.toDictionary() : new JSONObject());
        } catch (JSONException e) {
            // do nothing
        }
        return newObject;
    }
}

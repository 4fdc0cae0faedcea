/*
 * Gson model of the downloaded compass payload, covering its version, fetch interval,
 * write-process flag, three ConfigItem lists, region maps and active strategy. @Keep stops
 * shrinking from renaming or removing the fields that the SerializedName mapping relies on. Absent
 * scalars keep Java defaults, so fetchInterval is 0 and onlyMainProcessWrite is false.
 */
package com.sankuai.sailor.compass.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class CompassDataBean {

    @SerializedName("version")
    private String version;

    @SerializedName("fetchInterval")
    private int fetchInterval;

    @SerializedName("onlyMainProcessWrite")
    private boolean onlyMainProcessWrite;

    @SerializedName("commonConfig")
    private List<ConfigItem> commonConfig;

    @SerializedName("configs")
    private List<ConfigItem> configs;

    @SerializedName("regions")
    private List<Map<String, String>> regions;

    @SerializedName("activeStrategy")
    private Map<String, List<Map<String, Map<String, Integer>>>> activeStrategy;

    @SerializedName("privateConfig")
    private List<ConfigItem> privateConfig;

    /**
     * Every collection getter replaces a missing field with an empty mutable container and stores
     * it, so callers never see null, and additions through the returned object persist in this
     * bean.
     */
    public Map<String, List<Map<String, Map<String, Integer>>>> getActiveStrategy() {
        if (activeStrategy == null) {
            activeStrategy = new HashMap<String, List<Map<String, Map<String, Integer>>>>();
        }
        return activeStrategy;
    }

    public List<ConfigItem> getCommonConfig() {
        if (commonConfig == null) {
            commonConfig = new ArrayList<ConfigItem>();
        }
        return commonConfig;
    }

    public List<ConfigItem> getConfigs() {
        if (configs == null) {
            configs = new ArrayList<ConfigItem>();
        }
        return configs;
    }

    public int getFetchInterval() {
        return fetchInterval;
    }

    public List<ConfigItem> getPrivateConfig() {
        if (privateConfig == null) {
            privateConfig = new ArrayList<ConfigItem>();
        }
        return privateConfig;
    }

    public List<Map<String, String>> getRegions() {
        if (regions == null) {
            regions = new ArrayList<Map<String, String>>();
        }
        return regions;
    }

    public String getVersion() {
        return version;
    }

    public boolean isOnlyMainProcessWrite() {
        return onlyMainProcessWrite;
    }
}

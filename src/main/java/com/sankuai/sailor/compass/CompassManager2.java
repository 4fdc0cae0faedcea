/*
 * Builds and holds the process-wide compass info that the rest of the SDK reads. initCompass first
 * gets a location, either the cached meta info from CompassStorage or the system locale country
 * with a fallback to the compass task's region or "GG". It then builds the info from that region's
 * config, or from the fallback region's config when there is none. Any exception during this is
 * reported and falls back to the fallback region with no location. Every init ends by notifying
 * I18nBiz and recording a change time, and two changes less than 60 seconds apart raise a report.
 */
package com.sankuai.sailor.compass;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.compass.utils.CompassUtils;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInitEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassRegionSource;

import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompassManager2 {
    /**
     * Stays null until initCompass assigns it, and getCompassInfo triggers that assignment on
     * first read.
     */
    public static I18nCompassInfo compassInfo = null;
    /**
     * Holds at most the last two change times in seconds, oldest first, and is created lazily
     * inside the synchronized recordCompassChange.
     */
    public static LinkedList<Long> recentChangeTimes;

    /**
     * Reads before initialization are repaired by running initCompass, and then reported. Because
     * the report comes after the init, the caller still gets a built value.
     */
    public static I18nCompassInfo getCompassInfo() {
        if (compassInfo == null) {
            initCompass();
            CompassUtils.reportEvent("[异常]读取罗盘时罗盘未初始化", "CompassReadException", 1, null);
        }
        return compassInfo;
    }

    /**
     * Callers must handle a null result, which is returned whenever the compass task has not been
     * set.
     */
    public static String getCompassKey() {
        if (DataServiceUtils.compassTask == null) {
            // Nothing is reported, since reports go through the missing compass task.
            return null;
        }
        return DataServiceUtils.compassTask.getRegionKey();
    }

    public static void initCompass() {
        CompassLocation location = null;
        try {
            // 罗盘正式加载开始
            CompassUtils.reportEvent("罗盘初始化开始", "CompassSetupBegin", 1, null);
            // 罗盘初始化读location
            location = loadLocation();
            // 根据罗盘的region命中缓存构造罗盘结构体
            I18nCompassInfo tempInfo = buildInfoFromCache(location);
            // 未命中缓存配置时降级使用默认region的配置
            compassInfo = tempInfo != null ? tempInfo : buildInfoWithRegion(location);
        } catch (Exception e) {
            // The exception message becomes the "category" field of the report payload, or
            // "unknown" when the message is null.
            JSONObject json = new JSONObject();
            try {
                json.put("category", e.getMessage() != null ? e.getMessage() : "unknown");
            } catch (JSONException ignored) {
            }
            // 异常进入兜底
            CompassUtils.reportEvent("[异常]罗盘初始化进入兜底环节", "CompassSetupException", 1, json);
            // With a null location, buildInfoWithRegion takes region data from the fallback
            // region's config and marks the source as backup.
            compassInfo = buildInfoWithRegion(null);
        }
        // Listeners are notified on both the normal and the fallback path, and always after
        // compassInfo has been assigned.
        I18nBiz.notifyCompassInit(new I18nCompassInitEventParams(compassInfo));
        recordCompassChange();
    }

    /**
     * Synchronized because recentChangeTimes is lazily created and mutated here, and each
     * initCompass call counts as one change.
     */
    public static synchronized void recordCompassChange() {
        if (recentChangeTimes == null) {
            recentChangeTimes = new LinkedList<>();
        }
        long currentTime = System.currentTimeMillis() / 1000;
        recentChangeTimes.add((Long) currentTime);
        // Drops the oldest entries so that only the two most recent timestamps are compared.
        while (recentChangeTimes.size() > 2) {
            recentChangeTimes.poll();
        }
        if (recentChangeTimes.size() == 2) {
            long first = recentChangeTimes.get(0);
            long second = recentChangeTimes.get(1);
            // For example, changes at 1000 s and 1030 s differ by 30 and are reported as jitter,
            // while 1000 s and 1060 s differ by 60 and are not.
            if (second - first < 60) {
                CompassUtils.reportEvent("[异常]罗盘变更抖动", "CompassChangeShakeException", 1, null);
            }
        }
    }


    /**
     * A cached meta-info record wins outright. Otherwise the location is built from the region
     * config found for the system country, or for the fallback region.
     */
    public static CompassLocation loadLocation() {
        CompassLocation location;
        // 读取缓存location结构体
        JSONObject metaInfoJson = CompassStorage.readMetaInfo();
        if (metaInfoJson != null) {
            try {
                // Only region and cityId are copied into the report payload, plus the hitCache
                // flag.
                JSONObject loc = new JSONObject(metaInfoJson, new String[] {"region", "cityId"});
                loc.put("hitCache","1");
                CompassUtils.reportEvent("罗盘初始化命中缓存", "CompassSetupReadLocationCache", 1, loc);
            } catch (JSONException ignored) {
            }
            location = new CompassLocation(metaInfoJson);
            // Overrides any regionSource read from the cached JSON, so a cached location is always
            // tagged as coming from the business side.
            location.regionSource = I18nCompassRegionSource.COMPASS_REGION_FROM_BIZ;
            // 命中缓存时直接返回缓存的location
            return location;
        } else {
            try {
                JSONObject loc = new JSONObject();
                loc.put("hitCache","0");
                CompassUtils.reportEvent("罗盘初始化未命中缓存", "CompassSetupReadLocationCache", 0, loc);
            } catch (JSONException ignored) {
            }
        }
        String region = Locale.getDefault().getCountry();
        // A null result means no config exists for this country, and that selects the backup
        // branch below.
        JSONObject locationConfig = CompassManager.getInstance().getRegionInfo(region);
        // 未拿到该region的配置时降级为默认region的配置
        I18nCompassRegionSource tempSource = I18nCompassRegionSource.COMPASS_REGION_FROM_SYSTEM;
        JSONObject locationJson = new JSONObject();
        try {
            locationJson.put("region", region);
        } catch (JSONException ignored) {
        }

        if (locationConfig == null) {
            try {
                locationJson.put("hitRegion","0");
            } catch (JSONException ignored) {
            }
            CompassUtils.reportEvent("罗盘初始化找不到该region下的配置", "CompassSetupReadBaseLocation", 0, locationJson);
            // The fallback region is the compass task's region, or "GG" when no task is set, and
            // the source becomes backup.
            locationConfig = CompassManager.getInstance().getRegionInfo(DataServiceUtils.compassTask != null ? DataServiceUtils.compassTask.getRegion() : "GG");
            tempSource = I18nCompassRegionSource.COMPASS_REGION_FROM_BACKUP;
        } else {
            try {
                locationJson.put("hitRegion","1");
            } catch (JSONException ignored) {
            }
            CompassUtils.reportEvent("罗盘初始化找到该region下的配置", "CompassSetupReadBaseLocation", 1, locationJson);
        }
        // The location's region and cityId come from the chosen config's fields, not from the
        // locale country string.
        location = new CompassLocation(locationConfig);
        location.regionSource = tempSource;
        return location;
    }

    public static final class CompassLocation {

        public String region;

        public String cityId;

        public I18nCompassRegionSource regionSource;

        public CompassLocation(JSONObject json) {
            // The casts assume string values, and absent keys leave the fields null.
            region = (String) json.opt("region");
            cityId = (String) json.opt("cityId");
            // A missing regionSource code defaults to the system source.
            regionSource = I18nCompassRegionSource.fromCode(json.optInt("regionSource", I18nCompassRegionSource.COMPASS_REGION_FROM_SYSTEM.getCode()));
        }

        /**
         * Nulls are written as empty strings and a null source as the system code, so the JSON
         * always carries all three keys.
         */
        public final JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("region", region == null ? "" : region);
                jsonObject.put("cityId", cityId == null ? "" : cityId);
                jsonObject.put("regionSource", (regionSource == null ? I18nCompassRegionSource.COMPASS_REGION_FROM_SYSTEM : regionSource).getCode());
            } catch (JSONException ignored) {
            }
            return jsonObject;
        }

        /**
         * Leaves every field null.
         */
        public CompassLocation() {
        }
    }

    /**
     * 根据有效的CompassLocation构造罗盘结构体
     */
    public static I18nCompassInfo buildInfoFromCache(CompassLocation location) {
        // region为空或找不到对应配置时返回null，由调用方走兜底配置
        if (location.region == null) {
            return null;
        }

        // A null config here makes the caller fall back to buildInfoWithRegion.
        JSONObject config = CompassManager.getInstance().getConfigForRegion(location.region);
        if (config == null) return null;

        JSONObject infoJson = null;
        try {
            // The info JSON is the location's three fields plus a "config" object holding the
            // region's config.
            infoJson = location.toJson();
            infoJson.put("config", config);
        } catch (JSONException ignored) {
        }
        return new I18nCompassInfo(infoJson);
    }

    public static I18nCompassInfo buildInfoWithRegion(CompassLocation location) {
        // Both lookups use the same fallback region, either the task's region or "GG".
        JSONObject configs = CompassManager.getInstance().getRegionInfo(DataServiceUtils.compassTask != null ? DataServiceUtils.compassTask.getRegion() : "GG");
        JSONObject config = CompassManager.getInstance().getConfigForRegion(DataServiceUtils.compassTask != null ? DataServiceUtils.compassTask.getRegion() : "GG");
        JSONObject infoJson = null;
        try {
            // Reparsing through toString gives independent copies, so the puts below never alter
            // the objects held by CompassManager. A missing config yields an empty object.
            infoJson = configs != null ? new JSONObject(configs.toString()) : new JSONObject();
            JSONObject configCopy = config != null ? new JSONObject(config.toString()) : new JSONObject();
            // A location overrides region, cityId and source. Without one, region and cityId stay
            // as found in the fallback config.
            if (location != null) {
                infoJson.put("region", location.region);
                infoJson.put("cityId", location.cityId);
                infoJson.put("regionSource", location.regionSource.getCode());
            } else {
                infoJson.put("regionSource", I18nCompassRegionSource.COMPASS_REGION_FROM_BACKUP.getCode());
            }
            infoJson.put("config", configCopy);
        } catch (JSONException ignored) {
        }
        // If a put throws, the info is built from whatever was filled in before the exception.
        return new I18nCompassInfo(infoJson);
    }

}

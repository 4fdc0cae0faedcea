/*
 * Holds the compass configuration as a lazily built singleton and answers region queries from it.
 * The first getInstance call runs loadConfig. loadConfig parses both the stored config and the one
 * from CompassUtils.readMetaInfo through parseCompassData, then keeps the one whose version
 * compares higher, or the stored one on a tie. fetchConfigFromServer saves a successful result
 * under that same storage key and calls loadConfig again, so data is replaced as a whole. The
 * lookup methods only read data.
 */
package com.sankuai.sailor.compass;

import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.google.gson.Gson;
import com.sankuai.sailor.compass.model.CompassDataBean;
import com.sankuai.sailor.compass.model.ConfigItem;
import com.sankuai.sailor.compass.utils.CompassConfigUtil;
import com.sankuai.sailor.compass.utils.CompassUtils;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassConfig;
import com.sankuai.sailor.infra.launcher.task.I18nCompassTask;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 罗盘配置管理类，用于管理罗盘配置数据，包括加载、解析、获取等操作
 */
public final class CompassManager {

    public CompassDataBean data;

    // 静态内部类实现单例
    public static CompassManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised once, on the first getInstance call; an exception from
     * loadConfig here surfaces as an ExceptionInInitializerError.
     */
    public static final class InstanceHolder {
        public static final CompassManager INSTANCE;

        static {
            final CompassManager manager = new CompassManager();
            manager.loadConfig(); // 在创建实例后加载配置
            INSTANCE = manager;
        }
    }

    public static CompassDataBean parseCompassData(String json) {
        Gson gson = new Gson();
        CompassDataBean bean = gson.fromJson(json, CompassDataBean.class);
        // Gson returns null for null or empty input, which gives an empty bean here, so loadConfig
        // always ends with non-null data; malformed JSON throws instead.
        if(bean == null) {
            return new CompassDataBean();
        }
        // If either section is empty, the bean is returned without region merging or platform
        // hosts.
        if(bean.getPrivateConfig().isEmpty() || bean.getCommonConfig().isEmpty()) {
            return bean;
        }
        CompassConfigUtil configUtil = CompassConfigUtil.InstanceHolder.INSTANCE;
        configUtil.mergeRegionConfigs(bean);

        // The uuid is cached after its first non-empty read from compassTask; an empty one is
        // passed on as null.
        String uuid = CompassStorage.getConfigString("key_compass_uuid_cache");
        if (TextUtils.isEmpty(uuid)) {
            uuid = DataServiceUtils.compassTask.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                // save to storage
                CompassStorage.saveConfigString(uuid, "key_compass_uuid_cache");
            } else {
                uuid = null;
            }
        }

        // apply platform hosts
        configUtil.applyPlatformHosts(bean, uuid);
        return bean;
    }

    public void loadConfig() {
        CompassDataBean data2 = CompassManager.parseCompassData(CompassStorage.getConfigString("key_compass_config"));
        String v1 = data2.getVersion();
        CompassDataBean bean = CompassManager.parseCompassData(CompassUtils.readMetaInfo(DataServiceUtils.compassTask.getApplication()));
        String v2 = bean.getVersion();
        // A tie keeps the stored copy, so a fetched config with the same version as the meta-info
        // copy wins.
        if (CompassConfigUtil.compareVersions(v1, v2) >= 0) {
            data = data2;
        } else {
            data = bean;
        }
    }

    // 获取 RegionList（JSONArray）
    public JSONArray getRegionList() {
        JSONArray regionList = new JSONArray();
        for (Map<String, String> region : data.getRegions()) {
            regionList.put(region.get("region"));
        }
        return regionList;
    }

    // 获取 ConfigForRegion（JSONObject）
    public JSONObject getConfigForRegion(String currentRegion) {
        // The first config item that lists the region is returned as a JSONObject built from its
        // Gson form. If that conversion fails, the error goes to notifyLoganInit and the search
        // continues. A null region or no match gives null.
        for (ConfigItem item : data.getConfigs()) {
            for (String region : item.getRegions()) {
                if (currentRegion != null && currentRegion.equals(region)) {
                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(item);
                        return new JSONObject(json);
                    } catch (Exception e) {
                        if (DataServiceUtils.compassTask != null && DataServiceUtils.compassTask.getI18nCompassTask() != null) {
                            DataServiceUtils.compassTask.getI18nCompassTask().notifyLoganInit("configForRegion error: " + e.getMessage(), null);
                        }
                    }
                }
            }
        }
        return null;
    }

    public JSONObject getRegionInfo(String currentRegion) {
        for (Map<String, String> region : data.getRegions()) {
            if(currentRegion != null && currentRegion.equals(region.get("region"))) {
                // Builds a JSONObject from the whole map of the first region whose region key
                // matches.
                return new JSONObject(region);
            }
        }
        return null;
    }

    public void fetchConfigFromServer() {
        CompassUtils.reportEvent("罗盘配置管理开始获取数据", "CompassConfigUpdateBegin", 1, null);
        I18nCompassTask i18nCompassTask = DataServiceUtils.compassTask.getI18nCompassTask();

        String url = "https://i18n.example";

        I18nCompassConfig info = CompassManager2.getCompassInfo().getConfig();
        String baseUrl = url;
        String i18n = "i18n";
        // The host comes from the platform hosts map; a missing or empty entry falls back to the
        // default URL below.
        if(info != null && !TextUtils.isEmpty(i18n)) {
            baseUrl = info.getPlatformtHostsMap().get(i18n + ".i18n.host");
        }
        if(TextUtils.isEmpty(baseUrl)) {
            baseUrl = url;
        }

        url = baseUrl +  "/api/openapi/v1/getCompassConfigs";

        RequestParams params = new RequestParams();
        params.put("token", DataServiceUtils.compassTask.getToken());
        params.put("appVersion", DataServiceUtils.compassTask.getAppVersion());

        // Only a non-null result without error is stored and reloaded; a failure leaves the
        // current data in place.
        i18nCompassTask.notifyRetrofitInit(new I18nCompassTask.CompassFetchCallback() {
            @Override
            public void onResult(JSONObject result, Throwable error) {
                // The fetched config is stored where loadConfig reads it; loadConfig keeps the
                // newer of it and the bundled one.
                if (error == null && result != null) {
                    CompassStorage.saveConfigString(result.toString(), "key_compass_config");
                    loadConfig();
                }
            }
        }, params, url);
    }
}

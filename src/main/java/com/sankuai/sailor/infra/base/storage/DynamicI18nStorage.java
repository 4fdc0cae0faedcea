/*
 * Keeps dynamic i18n settings in the "dynamic_i18n_space" CipStorage space and mirrors part of
 * them in static fields. The holder's static block builds the singleton and, once per class load,
 * derives enabledBundles, updateWhitelist, currencyReplaceEnabled and replaceRules from stored
 * JSON; isBundleEnabled and getI18nConfigs read those statics. applyConfig persists the text map,
 * per-business configs, flags and replace rules from a new config, but updates only the currency
 * flag and replaceRules in memory. addBundle and getBundleList keep a JSON list of project,
 * namespace and bundle triples, which getI18nConfigs filters.
 */
package com.sankuai.sailor.infra.base.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.model.p;
import com.sankuai.sailor.infra.base.storage.bean.SLTextReplaceRuleBean;
import com.rallavik.android.i18n.client.model.I18nConfig;
import com.rallavik.android.i18n.util.I18nConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicI18nStorage extends BaseStorage {
    /**
     * Holds the updateI18nTextMap keys whose stored config has "enable" set to true, filled only
     * in the holder's static block.
     */
    public static ArrayList enabledBundles;
    /**
     * Holds every entry of each stored config's updateI18nTextWhitelist array, with duplicates
     * kept.
     */
    public static ArrayList updateWhitelist;
    /**
     * Cached copy of the stored currency flag, which applyConfig both updates and persists.
     */
    public static boolean currencyReplaceEnabled;
    /**
     * Holds the replace rules loaded at class load; applyConfig later reloads this list or appends
     * to it.
     */
    public static ArrayList replaceRules;

    public DynamicI18nStorage(String spaceName) {
        super(spaceName);
    }

    public static final class DynamicI18nHolder {
        public static final DynamicI18nStorage instance;

        static {
            DynamicI18nStorage dynamicI18nStorage = new DynamicI18nStorage("dynamic_i18n_space");
            // updateI18nTextMap maps each key to the storage key of its JSON config, and a missing
            // or malformed config counts as disabled. For example, {"food":"cfg_food"} with
            // cfg_food stored as {"enable":true} adds "food".
            JSONObject textMap = dynamicI18nStorage.loadUpdateTextMap();
            ArrayList bundles = new ArrayList();
            Iterator<String> keys = textMap.keys();
            while (keys.hasNext()) {
                String bundle = keys.next();
                String configKey = textMap.optString(bundle);
                String configJson = dynamicI18nStorage.getStorage().getString(configKey, "");
                JSONObject config = null;
                if (!TextUtils.isEmpty(configJson)) {
                    try {
                        config = new JSONObject(configJson);
                    } catch (JSONException e) {
                    }
                }
                boolean enabled = config != null && config.optBoolean("enable", false);
                if (enabled) {
                    bundles.add(bundle);
                }
            }
            enabledBundles = bundles;
            // The map is read a second time, and each config's whitelist entries are collected
            // whether or not that config is enabled.
            JSONObject whitelistTextMap = dynamicI18nStorage.loadUpdateTextMap();
            DynamicI18nStorage.updateWhitelist = new ArrayList();
            Iterator<String> whitelistKeys = whitelistTextMap.keys();
            while (whitelistKeys.hasNext()) {
                String configKey = whitelistTextMap.optString(whitelistKeys.next());
                String configJson = dynamicI18nStorage.getStorage().getString(configKey, "");
                JSONObject config = null;
                if (!TextUtils.isEmpty(configJson)) {
                    try {
                        config = new JSONObject(configJson);
                    } catch (JSONException e) {
                    }
                }
                if (config != null) {
                    JSONArray whitelist = config.optJSONArray("updateI18nTextWhitelist");
                    if (whitelist != null) {
                        for (int i = 0; i < whitelist.length(); i++) {
                            updateWhitelist.add(whitelist.optString(i));
                        }
                    }
                }
            }
            boolean currencyEnabled = dynamicI18nStorage.getStorage().getBoolean("sailorEnableReplaceI18nCurrency", false);
            com.dianping.codelog.Utils.SLLogger.warn("SailorDynamicI18nCipStorage", "Getting sailorEnableReplaceI18nCurrency: " + currencyEnabled);
            currencyReplaceEnabled = currencyEnabled;
            // The riyal flag is only logged here; useRiyalSymbol reads storage on every call
            // instead of using a cached copy.
            boolean riyalSymbolEnabled = dynamicI18nStorage.getStorage().getBoolean("replaceRiyalSymbolMachV1", false);
            com.dianping.codelog.Utils.SLLogger.warn("SailorDynamicI18nCipStorage", "Getting replaceRiyalSymbolMachV1: " + riyalSymbolEnabled);
            replaceRules = dynamicI18nStorage.loadReplaceRules();
            // instance is assigned last, after every static field above has been set.
            instance = dynamicI18nStorage;
        }
    }

    public static DynamicI18nStorage getInstance() {
        return DynamicI18nHolder.instance;
    }

    /**
     * Precondition: getInstance must have loaded the holder, because enabledBundles and
     * updateWhitelist are assigned only there.
     */
    public static boolean isBundleEnabled(String bundleName) {
        // the business name is the third "_"-separated part of the bundle name
        String bizName;
        if (TextUtils.isEmpty(bundleName)) {
            bizName = "";
        } else {
            // For example, "rn_sailor_food_main" splits into four parts and yields "food".
            // "rn_food" has only two parts and yields "", which leaves only the exact whitelist
            // check.
            String[] parts = bundleName.split("_");
            bizName = parts.length >= 3 ? parts[2] : "";
        }
        boolean enabled = !TextUtils.isEmpty(bizName) && enabledBundles.contains(bizName);
        return enabled || updateWhitelist.contains(bundleName);
    }

    public static boolean isCurrencyReplaceEnabled() {
        return currencyReplaceEnabled;
    }

    public boolean useRiyalSymbol() {
        return getStorage().getBoolean("replaceRiyalSymbolMachV1", false);
    }

    @Nullable
    public final JSONObject loadUpdateTextMap() {
        // Returns a new empty object when the stored text is absent or not valid JSON, so callers
        // can iterate its keys without a null check.
        String json = getStorage().getString("updateI18nTextMap", "");
        JSONObject emptyMap = new JSONObject();
        if (TextUtils.isEmpty(json)) {
            return emptyMap;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Returns an empty list when nothing deserializes or any step throws, for example when the
     * bean's rules field is null and addAll rejects it.
     */
    public final ArrayList loadReplaceRules() {
        ArrayList rules = new ArrayList();
        try {
            String json = getStorage().getString("replaceTextByRegion", "");
            SLTextReplaceRuleBean ruleBean = (SLTextReplaceRuleBean) p.gson().fromJson(json, SLTextReplaceRuleBean.class);
            if (ruleBean != null) {
                rules.addAll(ruleBean.rules);
            }
            com.dianping.codelog.Utils.SLLogger.warn("SailorDynamicI18nCipStorage", "Getting replaceRiyalSymbolMachV1: " + json);
            return rules;
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("SailorDynamicI18nCipStorage", "getRules error", e);
            return rules;
        }
    }

    /**
     * Appends the triple only when no stored entry matches all three fields, then rewrites the
     * whole list as JSON. equals is called on the arguments, so they must be non-null once the
     * list has entries.
     */
    public final void addBundle(String projectId, String namespaceId, String bundleName) {
        List<Map<String, String>> bundleList = getBundleList();
        HashMap bundle = androidx.appcompat.view.TextBuilders.mapOf("projectId", projectId, "namespaceId", namespaceId);
        bundle.put("bundleName", bundleName);
        Iterator<Map<String, String>> it = bundleList.iterator();
        while (it.hasNext()) {
            Map<String, String> next = it.next();
            if (namespaceId.equals(next.get("namespaceId")) && projectId.equals(next.get("projectId")) && bundleName.equals(next.get("bundleName"))) {
                return;
            }
        }
        bundleList.add(bundle);
        getStorage().setString("dynamic_mach_i18n_config_biz", p.gson().toJson(bundleList));
    }

    public final void applyConfig(JSONObject config) {
        JSONObject bizConfig;
        if (config == null) {
            return;
        }
        // The flag is cached and persisted. I18nConfigUtil.refreshConfig is called only when the value
        // actually flips.
        boolean currencyEnabled = config.optBoolean("sailorEnableReplaceI18nCurrency", false);
        boolean previous = currencyReplaceEnabled;
        currencyReplaceEnabled = currencyEnabled;
        getStorage().setBoolean("sailorEnableReplaceI18nCurrency", currencyEnabled);
        // For example, a cached false and an incoming true trigger one refresh; a second identical
        // config triggers none.
        if (currencyEnabled != previous) {
            I18nConfigUtil.refreshConfig(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
        }
        // The riyal flag is only persisted; there is no static copy to update.
        boolean riyalSymbolEnabled = config.optBoolean("replaceRiyalSymbolMachV1", false);
        getStorage().setBoolean("replaceRiyalSymbolMachV1", riyalSymbolEnabled);
        String replaceTextJson = config.optString("replaceTextByRegion", "");
        // With no region text, the default rules from AppHelpers go to TextPackageManager and are
        // appended to the in-memory replaceRules rather than replacing them; nothing is persisted
        // in this branch.
        if (TextUtils.isEmpty(replaceTextJson)) {
            String localJson = com.bumptech.glide.AppHelpers.defaultTextReplaceRules(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
            SLTextReplaceRuleBean ruleBean = (SLTextReplaceRuleBean) p.gson().fromJson(localJson, SLTextReplaceRuleBean.class);
            if (ruleBean != null && ruleBean.rules != null) {
                com.rallavik.android.i18n.client.TextPackageManager.setReplaceRules(ruleBean.rules);
                replaceRules.addAll(ruleBean.rules);
            }
        } else {
            // The JSON is persisted first so that loadReplaceRules reads the new text.
            getStorage().setString("replaceTextByRegion", replaceTextJson);
            replaceRules = loadReplaceRules();
        }
        JSONObject textMap = config.optJSONObject("updateI18nTextMap");
        com.dianping.codelog.Utils.SLLogger.warn("SailorDynamicI18nCipStorage", "updateI18nTextMap=" + textMap);
        // Without a text map, the stored map and the per-business configs keep their earlier
        // values.
        if (textMap == null) {
            return;
        }
        getStorage().setString("updateI18nTextMap", textMap.toString());
        Iterator<String> keys = textMap.keys();
        // Each map value names a top-level object in config, which is copied into storage under
        // that same name, where the holder's static block looks for it. enabledBundles and
        // updateWhitelist are not recomputed here.
        while (keys.hasNext()) {
            String configKey = textMap.optString(keys.next());
            if (!TextUtils.isEmpty(configKey) && (bizConfig = config.optJSONObject(configKey)) != null && !TextUtils.isEmpty(configKey)) {
                getStorage().setString(configKey, bizConfig.toString());
            }
        }
    }

    /**
     * Returns a new empty ArrayList when nothing is stored, which addBundle then adds to.
     */
    public final List<Map<String, String>> getBundleList() {
        String json = getStorage().getString("dynamic_mach_i18n_config_biz", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList();
        }
        return (List) p.gson().fromJson(json, new MapListTypeToken().getType());
    }

    /**
     * Keeps only the entries whose bundleName passes isBundleEnabled, turning each into an
     * I18nConfig of its projectId and namespaceId.
     */
    public final ArrayList getI18nConfigs() {
        List<Map<String, String>> bundleList = getBundleList();
        if (bundleList.isEmpty()) {
            return new ArrayList();
        }
        ArrayList configs = new ArrayList();
        for (Map<String, String> map : bundleList) {
            if (isBundleEnabled(map.get("bundleName"))) {
                configs.add(new I18nConfig(map.get("projectId"), map.get("namespaceId")));
            }
        }
        return configs;
    }
}

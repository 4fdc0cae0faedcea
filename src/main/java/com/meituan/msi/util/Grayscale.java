/*
 * Decides whether a named gray-release switch is on, optionally for a specific bundle id, using a
 * config that Horn delivers as a flat JSON object. GrayscaleCallback parses each payload with
 * GrayscaleConfig.parse2 and publishes the result through the volatile config field. Before any
 * config arrives, every switch reads as off. After that, rollback entries are checked first, then
 * per-key flags, then bundle-id gray lists.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.log.MsiLog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Grayscale {
    public static volatile GrayscaleConfig config = null;

    public static void register(ConfigKeyResolver resolver) {

        // One listener serves both accessCache and register, so a payload from either path goes
        // through the same parse and swap.
        GrayscaleCallback mHornConfigListener = new GrayscaleCallback();

        //key:msi_grayscale_release_config_android
        Horn.accessCache(resolver.getConfigKey("msi_grayscale_release_config_android"), mHornConfigListener);

        Horn.register(resolver.getConfigKey("msi_grayscale_release_config_android"), mHornConfigListener);
    }

    /**
     * 根据 key 判断该开关是否开启
     *
     * @param key 为每个灰度点位的 key 值
     * @return 返回灰度开启结果
     */
    public static boolean isAllowed(@NonNull String key) {
        return isAllowedFor(key, null);
    }

    public static boolean isAllowedFor(@NonNull String key, @Nullable String bundleId) {
        // An empty key is treated as a programming error: debug builds throw, and release builds
        // answer false.
        if (TextUtils.isEmpty(key)) {
            if (MsiEnvironment.isDebug()) {
                throw new IllegalArgumentException("hornKey is empty");
            }
            return false;
        }

        // The volatile field is read once, so a concurrent swap cannot mix two configs within one
        // decision.
        GrayscaleConfig config = Grayscale.config;

        // 兜底情况，配置未下载下来，默认所有点位关闭
        if (config == null) {
            return false;
        }

        // 明确处于回滚状态
        Set<String> rollBackList = config.rollBackList;
        if (rollBackList != null && rollBackList.contains(key)) {
            Map<String, Set<String>> rollBackBundleIds = config.rollBackBundleIds;
            Set<String> rollBackSet;
            // The key counts as rolled back unless a bundle id is given and the key has a
            // non-empty bundle set that lacks it. For example, with set {"a"}, bundleId "b" falls
            // through to the flag checks, while a null bundleId or "a" returns false.
            boolean inRollback = rollBackBundleIds == null || TextUtils.isEmpty(bundleId)
                    || (rollBackSet = rollBackBundleIds.get(key)) == null || rollBackSet.isEmpty()
                    || rollBackSet.contains(bundleId);
            if (inRollback) {
                return false;
            }
        }

        // 表示该灰度点位默认都开启
        HashMap<String, Boolean> flagMap = config.flagMap;
        // parse2 always creates flagMap, so it can only be null for a config built some other way.
        if (flagMap == null) {
            return true;
        }

        Boolean toggle = flagMap.get(key);
        // 该特性滚动发布时未创建，默认开启
        if (toggle == null) {
            return true;
        }

        // 该特性已经明确关闭
        if (!toggle) {
            return false;
        }

        // 未配置 bundleId 时表示该特性已经全量
        Map<String, Set<String>> grayscaleBundleIds = config.grayscaleBundleIds;
        Set<String> grayscaleSet;
        // Same shape as the rollback test. With gray set {"a"}, bundleId "a" or a null bundleId
        // passes and "b" is rejected. A key with no set, or an empty set, is on for every bundle.
        return grayscaleBundleIds == null
                || TextUtils.isEmpty(bundleId)
                || (grayscaleSet = grayscaleBundleIds.get(key)) == null
                || grayscaleSet.isEmpty()
                || grayscaleSet.contains(bundleId);
    }

    /**
     * The parsed form of one payload. The three reserved keys fill the bundle maps and the
     * rollback set, and flagMap holds one Boolean for each other top-level key. Reserved keys
     * absent from the payload leave their fields null.
     */
    @VisibleForTesting
    public static final class GrayscaleConfig {
        public Set<String> rollBackList;
        public Map<String, Set<String>> rollBackBundleIds;
        public Map<String, Set<String>> grayscaleBundleIds;
        public HashMap flagMap;

        /**
         * Returns null for an empty string. Malformed JSON, a non-object root, or a reserved key
         * with the wrong shape throws from Gson, and GrayscaleCallback catches that so the
         * previous config stays.
         */
        public static GrayscaleConfig parse2(String s) {
            GrayscaleConfig grayscaleConfig = new GrayscaleConfig();

            if (TextUtils.isEmpty(s)) {
                MsiLog.info("get empty grayscale config");
                return null;
            }

            JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
            Type roll_back_bundle_ids_type = new TypeToken<Map<String, Set<String>>>() {}.getType();
            Type setType = new TypeToken<Set<String>>() {}.getType();
            Gson gson = new Gson();
            grayscaleConfig.flagMap = new HashMap();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String k = entry.getKey();
                JsonElement v = entry.getValue();
                switch (k) {
                    case "roll_back_bundle_ids":
                        grayscaleConfig.rollBackBundleIds = gson.fromJson(v, roll_back_bundle_ids_type);
                        break;
                    case "grayscale_bundle_ids":
                        grayscaleConfig.grayscaleBundleIds = gson.fromJson(v, roll_back_bundle_ids_type);
                        break;
                    case "roll_back_list":
                        grayscaleConfig.rollBackList = gson.fromJson(v, setType);
                        break;
                    default:
                        // Only a JSON boolean true turns a flag on. The string "true", the number
                        // 1, JSON null, arrays and objects all store false, which counts as an
                        // explicit off rather than an absent key.
                        if (v.isJsonPrimitive()) {
                            JsonPrimitive value = v.getAsJsonPrimitive();
                            grayscaleConfig.flagMap.put(k, value.isBoolean() && value.getAsBoolean());
                        } else {
                            grayscaleConfig.flagMap.put(k, false);
                        }
                        break;
                }
            }
            return grayscaleConfig;
        }
    }
}

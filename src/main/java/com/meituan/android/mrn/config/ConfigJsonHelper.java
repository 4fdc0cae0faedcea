/*
 * Registers a typed config value with the shared registry and sends each key to up to three
 * handler stores: a keyed tag store when metrics are enabled, the horn-group store, and a keyed
 * store. The horn group name gets a policy-based suffix from buildConfigKey.
 * getBridgeControlConfig builds its key the same way, so it reads back the JSON that the
 * horn-group store collected under that suffixed group.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.CodelogUtils;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.config.handler.ConcurrentConfigStore;
import com.meituan.android.mrn.config.handler.ConfigStore;
import com.meituan.android.mrn.config.handler.HornConfigItem;
import com.meituan.android.mrn.config.handler.KeyedConfigStore;
import com.meituan.android.mrn.config.handler.KeyedEntry;
import com.meituan.android.mrn.config.handler.KeyedTagEntry;
import com.meituan.android.mrn.utils.config.ConfigPolicy;
import com.meituan.android.mrn.utils.config.ConfigRegistryBase;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ConfigJsonHelper extends ConfigRegistryBase {
    /**
     * Receiver of every registerConfig call, so all keys from putConfig land in one registry.
     */
    public static final ConfigJsonHelper INSTANCE = new ConfigJsonHelper();
    /**
     * Built with the no-arg constructor, so it maps suffixed horn group names to their collected
     * JSON.
     */
    public static final ConcurrentConfigStore eventHandler = new ConcurrentConfigStore();
    public static final KeyedConfigStore jsonHandler = new KeyedConfigStore();
    /**
     * Mode 0 gives it ConcurrentHashMap-backed key maps.
     */
    public static final ConfigStore tagHandler = new ConfigStore(0);

    /**
     * When policy or its keySuffix is null, the suffix is "_null". An empty keySuffix leaves the key unchanged.
     * Otherwise key and the suffix are combined by StringConcatSteps.concat.
     */
    public static String buildConfigKey(String key, ConfigPolicy policy) {
        String suffix;
        String keySuffix = policy != null ? policy.keySuffix : null;
        if (keySuffix == null) {
            ConfigEnvironment.getInstance();
            suffix = "_null";
        } else {
            suffix = keySuffix;
        }
        if (!TextUtils.isEmpty(suffix)) {
            // Example: hornGroup "g" with keySuffix "_beta" passes "g" and "_beta" to concat.
            return androidx.camera.core.StringConcatSteps.concat(key, suffix);
        }
        return key;
    }

    /**
     * Looks up the key built the same way putConfig builds its hornGroup key.
     */
    public static JsonObject getBridgeControlConfig(ConfigPolicy policy) {
        return eventHandler.getJson(buildConfigKey("mrn_bridge_control_config_map_android", policy));
    }

    /**
     * A null policy means the horn group key always gets the "_null" suffix.
     */
    public static void putConfig(@NonNull String key, @NonNull Type type, Object defaultValue, @NonNull String hornGroup) {
        putConfig(key, type, defaultValue, hornGroup, null);
    }

    public static void putConfig(@NonNull String key, @NonNull Type type, Object defaultValue, @NonNull String hornGroup, @Nullable ConfigPolicy policy) {
        // Entries go in this order: the optional metrics entry, then the horn entry, then the
        // keyed entry.
        ArrayList arrayList = new ArrayList();
        if (CodelogUtils.isMetricsEnabled()) {
            arrayList.add(new KeyedTagEntry(jsonHandler, key));
        }
        // Keeps the text after the last dot, so "a.b.flag" gives "flag". A key with no dot gives
        // index -1 + 1 = 0, which keeps the whole key.
        String lastSegment = key.substring(key.lastIndexOf('.') + 1);
        arrayList.add(new HornConfigItem(eventHandler, buildConfigKey(hornGroup, policy), lastSegment));
        arrayList.add(new KeyedEntry(tagHandler, key));
        INSTANCE.registerConfig(key, type, defaultValue, arrayList, policy);
    }
}

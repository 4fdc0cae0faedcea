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
    public static final ConfigJsonHelper INSTANCE = new ConfigJsonHelper();
    public static final ConcurrentConfigStore eventHandler = new ConcurrentConfigStore();
    public static final KeyedConfigStore jsonHandler = new KeyedConfigStore();
    public static final ConfigStore tagHandler = new ConfigStore(0);

    /**
     * When dVar or its b is null, the suffix is "_null". An empty b leaves the key unchanged.
     * Otherwise str and the suffix are combined by StringConcatSteps.concat.
     */
    public static String buildConfigKey(String str, ConfigPolicy dVar) {
        String str2;
        String str3 = dVar != null ? dVar.keySuffix : null;
        if (str3 == null) {
            ConfigEnvironment.getInstance();
            str2 = "_null";
        } else {
            str2 = str3;
        }
        if (!TextUtils.isEmpty(str2)) {
            return androidx.camera.core.StringConcatSteps.concat(str, str2);
        }
        return str;
    }

    /**
     * Looks up the key built the same way putConfig builds its str2 key.
     */
    public static JsonObject getBridgeControlConfig(ConfigPolicy dVar) {
        return eventHandler.getJson(buildConfigKey("mrn_bridge_control_config_map_android", dVar));
    }

    public static void putConfig(@NonNull String str, @NonNull Type type, Object obj, @NonNull String str2) {
        putConfig(str, type, obj, str2, null);
    }

    public static void putConfig(@NonNull String str, @NonNull Type type, Object obj, @NonNull String str2, @Nullable ConfigPolicy dVar) {
        ArrayList arrayList = new ArrayList();
        // The metrics tag entry is added only when metrics are enabled, and always ahead of the
        // other entries.
        if (CodelogUtils.isMetricsEnabled()) {
            arrayList.add(new KeyedTagEntry(jsonHandler, str));
        }
        // Keeps the last dot-separated segment, so "a.b.c" gives "c". A key without dots is kept
        // whole because lastIndexOf returns -1.
        String substring = str.substring(str.lastIndexOf(46) + 1);
        arrayList.add(new HornConfigItem(eventHandler, buildConfigKey(str2, dVar), substring));
        arrayList.add(new KeyedEntry(tagHandler, str));
        INSTANCE.registerConfig(str, type, obj, arrayList, dVar);
    }
}

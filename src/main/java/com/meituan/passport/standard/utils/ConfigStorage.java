package com.meituan.passport.standard.utils;

import android.content.Context;

import com.meituan.android.cipstorage.a0;
import com.meituan.android.cipstorage.k;
import com.meituan.android.cipstorage.m;

/**
 * key = android_passport_std_config_object
 */
public final class ConfigStorage {
    /**
     * Null context means null storage, which makes saveConfig do nothing and getConfig return
     * null.
     */
    public static k getStorage(final Context context) {
        if (context != null) {
            return k.E(context, 2, "global_mt_passport_standard");
        }
        return null;
    }


    /**
     * A null value is ignored, so a stored config cannot be cleared through this method.
     */
    public static void saveConfig(final String value) {
        if (value == null) {
            return;
        }
        final k storage = getStorage(com.dianping.base.push.pushservice.c.m());
        if (storage != null) {
            storage.k0("android_passport_std_config_object", value, new StringSerializer(), m.f);
        }
    }

    public static String getConfig() {
        final k storage = getStorage(com.dianping.base.push.pushservice.c.m());
        if (storage != null) {
            // null only when there is no context; "" is passed in as the fallback.
            return (String) storage.u("android_passport_std_config_object", new StringSerializer(), m.f, "");
        }
        return null;
    }

    /**
     * Strings are stored as-is in both directions.
     */
    public static final class StringSerializer implements a0 {
        @Override
        public String serializeAsString(final Object object) {
            return (String) object;
        }

        @Override
        public Object deserializeFromString(final String s) {
            return s;
        }
    }
}

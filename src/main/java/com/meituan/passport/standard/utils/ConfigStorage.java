/*
 * Saves and loads one configuration string in a named storage, taking the application context from
 * a global holder on each call.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.android.cipstorage.StringConverter;

/**
 * key = android_passport_std_config_object
 */
public final class ConfigStorage {
    /**
     * A null context gives null, which saveConfig and getConfig both check before use.
     */
    public static CipStorage getStorage(final Context context) {
        if (context != null) {
            return CipStorage.getStorage(context, 2, "global_mt_passport_standard");
        }
        return null;
    }


    public static void saveConfig(final String value) {
        // A null value is dropped, leaving any stored config in place.
        if (value == null) {
            return;
        }
        final CipStorage storage = getStorage(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
        if (storage != null) {
            storage.setObject("android_passport_std_config_object", value, new StringSerializer(), Scope.f);
        }
    }

    public static String getConfig() {
        final CipStorage storage = getStorage(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
        if (storage != null) {
            // An absent key yields the empty string; null comes back only when there is no
            // context.
            return storage.getObject("android_passport_std_config_object", new StringSerializer(), Scope.f, "");
        }
        return null;
    }

    /**
     * Identity converter: the stored object is the string itself, so serializing casts and
     * deserializing returns the text as is.
     */
    public static final class StringSerializer implements StringConverter {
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

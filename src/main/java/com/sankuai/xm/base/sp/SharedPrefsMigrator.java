/*
 * Copies every entry of a SharedPreferences file into a CipStorage, choosing the storage setter
 * from each value's runtime type. Entries are written one key at a time, and the SharedPreferences
 * file itself is only read.
 */
package com.sankuai.xm.base.sp;

import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.log.Logger2;

import java.util.Map;
import java.util.Set;

public final class SharedPrefsMigrator {

    public static void copyAll(final SharedPreferences sharedPreferences, final CipStorage storage) {
        // A null argument or an empty map ends the copy with nothing written.
        if (storage != null && sharedPreferences != null) {
            final Map<String, ?> all = sharedPreferences.getAll();
            if (all != null && !all.isEmpty()) {
                for (final Map.Entry<String, ?> entry : all.entrySet()) {
                    final String key = entry.getKey();
                    final Object value = entry.getValue();
                    // Null values are neither copied nor logged.
                    if (value != null) {
                        if (value instanceof String) {
                            storage.putString(key, String.valueOf(value));
                        } else if (value instanceof Integer) {
                            // Numeric and boolean values pass through String.valueOf and back
                            // through a parse method, so an Integer 42 becomes "42" and then 42
                            // again before being stored.
                            storage.putInt(Integer.parseInt(String.valueOf(value)), key);
                        } else if (value instanceof Long) {
                            storage.putLong(Long.parseLong(String.valueOf(value)), key);
                        } else if (value instanceof Float) {
                            storage.putFloat(key, Float.parseFloat(String.valueOf(value)));
                        } else if (value instanceof Double) {
                            storage.setDouble(key, Double.parseDouble(String.valueOf(value)));
                        } else if (value instanceof Boolean) {
                            storage.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
                        } else if (value instanceof Set) {
                            final Set set = (Set)value;
                            final Object firstElement = CollectionUtils2.firstElement(set);
                            // Sets are copied only if their first element is a String or null (as for an
                            // empty set). Other sets, like unlisted value types, are still logged below but
                            // not copied.
                            if (firstElement == null || firstElement instanceof String) {
                                storage.putStringSet(key, set);
                            }
                        }
                        // Logged for each non-null entry, including sets and unlisted types that
                        // were not copied, with the value rendered by String.valueOf.
                        Logger2.log("SPUtils", "copyToCIPS::XMCIPS:: key = %s, value = %s", new Object[]{ key, String.valueOf(value) });
                    }
                }
            }
        }
    }
}

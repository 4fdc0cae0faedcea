package com.meituan.android.common.locate.cache;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.LocateSharedPreferences;

import java.util.UUID;

/**
 * The key LocationDbManager seals its geo records with (a merged class with no readable name). No line says where the
 * key comes from: this install's key is made once at random and kept in the locate preferences that every process
 * shares (chosen).
 */
public final class Item {

    private static final Item INSTANCE = new Item();
    private String encryptKey;

    public static Item getInstance() {
        return INSTANCE;
    }

    public synchronized String getEncryptKey() {
        if (encryptKey == null) {
            SharedPreferences prefs = LocateSharedPreferences.getPrefs("geo_db");
            String key = prefs == null ? null : prefs.getString("key", null);
            if (key == null) {
                key = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("key", key).apply();
                }
            }
            encryptKey = key;
        }
        return encryptKey;
    }
}

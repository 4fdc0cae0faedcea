/*
 * Stores SDK settings in a private SharedPreferences file whose name joins a fixed prefix, the SDK
 * version and "pri_mini". saveToPrefs encrypts each value with CryptoUtils and writes it as hex;
 * getString reverses that (hex to bytes, decrypt, UTF-8), so each read in this class goes through
 * getString. Instance writes either run at once on the caller's thread or are posted as a
 * SessionTask to the worker handler. loadConfig and loadIdQueue rebuild typed values from numbered
 * keys.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.xm.im.session.SessionTask;

import java.util.HashMap;

/**
 * 配置信息 SP 存储管理
 */
public final class ConfigStore {
    /**
     * The worker handler that receives the deferred writes from saveEntries.
     */
    public final Worker.WorkHandler handler;

    public ConfigStore(Worker.WorkHandler handler) {
        super();
        this.handler = handler;
    }

    /**
     * Returns 0 when the key is absent, cannot be decrypted or is not a decimal long, because
     * getString then yields "" or other text that fails to parse.
     */
    public static long getLong(Context context, String key) {
        String valStr = getString(context, key);
        try {
            return Long.valueOf(valStr).longValue();
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * 从 prefs 中读取配置信息
     */
    public static SdkConfig loadConfig(Context context) {
        try {
            String tuid = getString(context, "101");
            // Key "101" is required, and an empty tuid returns failure(1). The launch timestamp
            // falls back to 0, and the other fields may be empty strings, which go to the builder
            // unchanged.
            if (TextUtils.isEmpty(tuid)) {
                return SdkConfig.failure(1);
            }
            long appLaunchTs = 0;
            try {
                appLaunchTs = getLong(context, "102");
            } catch (Throwable t) {
            }
            String key = getString(context, "104");
            String iv = getString(context, "105");
            String timeCalibrations = getString(context, "106");
            String salt = getString(context, "110");
            SdkConfig.Builder builder = new SdkConfig.Builder();
            builder.appLaunchTs = appLaunchTs;
            builder.tuid = tuid;
            builder.key = key;
            builder.iv = iv;
            builder.timeCalibrations = timeCalibrations;
            builder.salt = salt;
            return new SdkConfig(builder);
        } catch (Throwable t) {
            return SdkConfig.failure(1);
        }
    }

    public static void saveToPrefs(HashMap<String, String> items, Context context) {
        SharedPreferences turingPrefs = null;
        try {
            turingPrefs = context.getSharedPreferences(CONF_PREF_NAME, Context.MODE_PRIVATE);
        } catch (Throwable t) {
        }
        // If the prefs cannot be opened, the whole batch is dropped silently.
        if (turingPrefs == null) {
            return;
        }


        SharedPreferences.Editor prefsEditor = turingPrefs.edit();
        if (prefsEditor == null) {
            return;
        }
        for (String key : items.keySet()) {
            String val;
            String savedVal;
            val = items.get(key);
            try {
                // Each value is encrypted on its own; a null value or a failed encryption skips
                // only that key, and the rest of the batch is still written.
                savedVal = StringUtils2.bytesToHex(CryptoUtils.encrypt(val.getBytes(), CryptoUtils.getKey()));
                prefsEditor.putString(key, savedVal);
            } catch (NullPointerException e) {
            } catch (Throwable t) {
            }
        }
        try {
            // commit writes synchronously, so immediate writes block the caller until the file is
            // saved.
            prefsEditor.commit();
        } catch (Throwable t) {
        }
    }

    /**
     * With immediate true, saveToPrefs runs on the calling thread. With false, the map and context
     * go into a SessionTask posted to handler, and this method returns without writing.
     */
    public final void saveEntries(Context context, HashMap<String, String> vals, boolean immediate) {
        if (immediate) {
            saveToPrefs(vals, context);
        } else {
            SessionTask t = new SessionTask(vals, context);
            this.handler.post(t);
        }
    }

    public final void saveEntry(Context context, String key, String s, boolean immediate) {
        HashMap<String, String> vals = new HashMap<>();
        vals.put(key, s);
        saveEntries(context, vals, immediate);
    }

    /**
     * Always deferred, unlike saveEntry, where the caller chooses the mode.
     */
    public final void saveString(Context context, String key, String val) {
        HashMap<String, String> vals = new HashMap<>();
        vals.put(key, val);
        saveEntries(context, vals, false);
    }

    public final void saveLaunchTime(Context context, long t) {
        saveEntry(context, "401", androidx.profileinstaller.ModuloAndPrefix.prefixed(t, ""), true);
    }

    public final void saveTime503(Context context, long t) {
        saveEntry(context, "503", androidx.profileinstaller.ModuloAndPrefix.prefixed(t, ""), true);
    }

    /**
     * Static and immediate, so it works without a ConfigStore instance or its handler.
     */
    public static void saveLastSeen(Context context, long time) {
        String lastSeenStr = "" + time;
        HashMap<String, String> vals = new HashMap<>();
        vals.put("902", lastSeenStr);
        saveToPrefs(vals, context);
    }

    public static String getString(Context context, String key) {
        SharedPreferences turingPrefs = null;
        try {
            turingPrefs = context.getSharedPreferences(CONF_PREF_NAME, Context.MODE_PRIVATE);
        } catch (Throwable t) {
        }
        if (turingPrefs == null) {
            return "";
        }
        // An absent key returns "" before any decoding.
        String savedVal = turingPrefs.getString(key, "");
        if (TextUtils.isEmpty(savedVal)) {
            return savedVal;
        }
        try {
            int flag = StringUtils2.FLAG;
            // hex string to bytes
            int length = savedVal.length() / 2;
            // Two hex characters make one byte, so with an odd length the last character is
            // dropped; upper-casing lets lowercase hex decode too.
            byte[] sreBytes = new byte[length];
            char[] chars = savedVal.toUpperCase().toCharArray();
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = (byte) "0123456789ABCDEF".indexOf(chars[pos]) << 4;
                sreBytes[i] = (byte) ((byte) "0123456789ABCDEF".indexOf(chars[pos + 1]) | high);
            }
            // Any decode, decrypt or charset failure returns "", the same as an absent key.
            byte[] baseBytes = CryptoUtils.decrypt(sreBytes, CryptoUtils.getKey());
            return StringUtils2.bytesToString("UTF-8", baseBytes);
        } catch (NullPointerException npe) {
            return "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Static, so it is initialised when the class loads, before any method can read it.
     */
    public static final String CONF_PREF_NAME = com.bumptech.glide.load.model.p.builder("obdarel_conf_")
            .append(com.facebook.react.uimanager.h0.RISK_SDK_VERSION).append("_").append("pri_mini").toString();

    /**
     * Rebuilds the ids saved under "402" as underscore-separated decimals, in stored order, into a
     * BoundedQueue created with 30. Pieces that are not valid longs are skipped, including the
     * single empty piece from an absent key. Example: "5_x_7" adds 5 and then 7.
     */
    public final static BoundedQueue<Long> loadIdQueue(Context context) {
        long beginTs = System.currentTimeMillis();
        BoundedQueue<Long> queue = new BoundedQueue<>(30);
        String idQueueStr = ConfigStore.getString(context, "402");
        String ids[] = idQueueStr.split("_");
        for (String idStr : ids) {
            Long id = null;
            try {
                id = Long.valueOf(idStr);
            } catch (NumberFormatException nfe) {
                continue;
            }
            queue.add(id);
        }
        return queue;
    }
}

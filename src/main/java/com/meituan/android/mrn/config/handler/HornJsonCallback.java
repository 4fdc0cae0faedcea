/*
 * Receives configuration text for one HornJsonConfig and parses it into a JSON object stored on
 * that config. It then re-decodes every tracked item so their cached values follow the new data.
 */
package com.meituan.android.mrn.config.handler;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.HornCallback;

public final class HornJsonCallback implements HornCallback {
    public final HornJsonConfig config;

    public HornJsonCallback(HornJsonConfig config) {
        this.config = config;
    }

    @Override
    public final void onChanged(boolean canUse, String s) {
        HornJsonConfig config2 = this.config;
        // Updates marked unusable, or with null or empty text, are ignored, so the previous data
        // and values stay.
        if (canUse && !TextUtils.isEmpty(s)) {
            try {
                JsonElement jsonElement = new JsonParser().parse(s);
                // A literal JSON null keeps the old object. A non-object element makes
                // getAsJsonObject throw, and the catch logs it.
                if (jsonElement.isJsonNull()) {
                    return;
                }
                config2.jsonData = jsonElement.getAsJsonObject();
                // An item whose key is missing from the new object keeps its earlier value,
                // because parseItem only writes when the key is found.
                for (HornConfigItem item : config2.items.values()) {
                    config2.parseItem(item);
                }
            } catch (Throwable th) {
                FLog.d("HornJsonConfig", "Failed to parse horn data with key " + config2.hornKey, th);
            }
        }
    }
}

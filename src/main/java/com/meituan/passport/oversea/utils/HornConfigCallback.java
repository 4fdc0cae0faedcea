/*
 * Receives a Horn config update for one key and forwards a successful, non-empty result to the
 * listener. It then caches the result in the passport Horn CipStorage under the same key, where
 * HornConfigHelper.getCachedValue reads it.
 */
package com.meituan.passport.oversea.utils;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.horn.HornCallback;

public final class HornConfigCallback implements HornCallback {
    public final HornConfigHelper.ConfigChangeListener listener;
    public final String key;

    public HornConfigCallback(HornConfigHelper.ConfigChangeListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public final void onChanged(boolean isSuccessful, String result) {
        // Failures and empty results are ignored, so the listener and the cached value keep their
        // previous state.
        if (isSuccessful && !TextUtils.isEmpty(result)) {
            listener.onConfigChanged(result);
            CipStorage cipStorage = HornConfigHelper.getHornCip();
            // If storage cannot be opened, the listener has still been notified; only the caching
            // is skipped.
            if (cipStorage != null) {
                cipStorage.setString(key, result);
            }
        }
    }
}

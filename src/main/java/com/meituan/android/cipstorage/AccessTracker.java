/*
 * Keeps a first-access timestamp and a cached config string in the "cips.dio.access" store, gated
 * by a flag read from the "mgc_game_state" store. When the flag is off, each construction resets
 * the stamp to -1 and drops the cached config.
 */
package com.meituan.android.cipstorage;

import androidx.annotation.RequiresApi;

@RequiresApi(api = 26)
public final class AccessTracker {
    public final CipStorage diskStorage = CipStorage.obtain(null, "cips.dio.access");
    public final boolean mgcUpdateEnabled;

    public AccessTracker() {
        if (this.diskStorage.getLong("cips.mgc.access_first", -1L) <= 0L) {
            this.diskStorage.putLong(System.currentTimeMillis(), "cips.mgc.access_first");
        }
        this.mgcUpdateEnabled = CipStorage.obtain(null, "mgc_game_state").readBoolean("mgc_update_atime", false);
        // This runs after the stamp step, so when the flag is off a time written just above is
        // overwritten with -1 in the same call.
        if (!this.mgcUpdateEnabled) {
            this.diskStorage.putLong(-1L, "cips.mgc.access_first");
            this.diskStorage.remove("cips.mgc.cache.config.key");
        }
    }

    public static String getCacheConfig() {
        CollectorFactory storage = CipsHolder.storage;
        // A new tracker on every call reruns the constructor's writes. A disabled flag yields
        // null, and an enabled flag with no stored config yields "".
        AccessTracker tracker = new AccessTracker();
        if (!tracker.mgcUpdateEnabled) {
            return null;
        }
        return tracker.diskStorage.getString("cips.mgc.cache.config.key", "");
    }
}

package com.meituan.android.common.horn.extra.sync;

/**
 * Told by the Horn sync service when it is ready and of each config group whose older versions are to be cleaned.
 */
public interface ISyncServiceListener {
    void onSyncServiceReady();

    void onConfigCleanOldVersion(String key, long version);
}

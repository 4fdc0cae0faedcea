package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Result of UpgradeManager.requestUpgrade, delivered on the main thread.
 */
public interface UpgradeCallback {
    /** A newer version is out. */
    void saveAndShowUpdate(VersionInfo versionInfo);

    /** No newer version came back. */
    void checkCachedUpdate(UpgradeStatus status);
}

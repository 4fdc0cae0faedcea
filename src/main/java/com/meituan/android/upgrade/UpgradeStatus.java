package com.meituan.android.upgrade;

/**
 * Why an update check shows no new version: there is none, or the check failed.
 */
public enum UpgradeStatus {
    NO_UPDATE,
    FAILED
}

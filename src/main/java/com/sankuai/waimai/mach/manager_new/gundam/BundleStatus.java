package com.sankuai.waimai.mach.manager_new.gundam;

/**
 * Where a Gundam bundle is on disk: listed but not downloaded, downloading, or unpacked (archived)
 * and ready to load.
 */
public enum BundleStatus {
    TO_BE_DOWNLOADED,
    DOWNLOADING,
    ARCHIVE
}

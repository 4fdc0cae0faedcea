package com.sankuai.waimai.mach.manager_new.gundam;

/**
 * Work that GundamLoader runs on the download executor.
 */
public interface GundamCallback {
    void onLoad();
}

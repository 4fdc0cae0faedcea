package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

/**
 * Told when a bundle's download task starts; subclasses mark the bundle as downloading.
 */
public class StartListener {
    public void onStart(BundleInfo info) {
    }
}

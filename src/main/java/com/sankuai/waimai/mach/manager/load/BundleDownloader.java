package com.sankuai.waimai.mach.manager.load;

import com.sankuai.waimai.mach.manager_new.gundam.GundamManager;

/**
 * Downloads the bundles listed under a tag ("sailor_coldstart", "sailor_homepage"): the bundle
 * server answers the tag's list as it answers a page's preload list, and the bundles the app does
 * not hold yet are downloaded.
 */
public final class BundleDownloader {

    private BundleDownloader() {
    }

    public static void download(String tag) {
        GundamManager.getInstance().preload2(tag);
    }
}

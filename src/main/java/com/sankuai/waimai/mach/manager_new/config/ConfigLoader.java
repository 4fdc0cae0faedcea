package com.sankuai.waimai.mach.manager_new.config;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.List;

/**
 * The bundle list the bundle server gives for the app (the update check's answer), as those who
 * wait on it are handed it.
 */
public final class ConfigLoader {

    /** Told the bundle list once it is loaded. */
    public interface BundleInfoCallback {
        void onLoaded(List<BundleInfo> list);
    }
}

package com.sankuai.waimai.mach.manager_new.gundam.download;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.List;

/**
 * The body of a bundle preload request: who asks (app, version, platform, uuid, Mach version) and
 * the bundles it already holds.
 */
public class MPGundamPreloadRequest {
    public String app;
    public String app_version;
    public String platform;
    public String uuid;
    public String mach_version;
    public List<BundleInfo> bundles;
}

package com.sankuai.waimai.mach.manager.download.update;

/**
 * One bundle as the bundle server lists it: its Mach id and name, its version, where to download
 * it, and its tags ("force-update" ...).
 */
public class BundleInfo {
    public String machId;
    public String bundleName;
    public String version;
    public String bundleVersion;
    public String url;
    public String tags;

    public String getMachId() {
        return machId;
    }

    public void setMachId(String machId) {
        this.machId = machId;
    }

    public String getName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getTags() {
        return tags;
    }
}

package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDDMonitorData;

/**
 * A dynamic resource the loader hands back: which business and name it belongs to, its version and
 * checksum, where it was fetched from and the local file it was stored at.
 */
public class DDResource {

    private final String business;
    private final String name;
    private final String version;
    private final String md5;
    private final String tags;
    private final String url;
    private final String localPath;
    private final boolean fromNet;
    private final boolean preset;
    private final boolean defaultPreset;
    private DDDMonitorData monitorData;

    public DDResource(String business, String name, String version, String md5, String tags, String url,
                      String localPath, boolean fromNet, boolean preset, boolean defaultPreset) {
        this.business = business;
        this.name = name;
        this.version = version;
        this.md5 = md5;
        this.tags = tags;
        this.url = url;
        this.localPath = localPath;
        this.fromNet = fromNet;
        this.preset = preset;
        this.defaultPreset = defaultPreset;
    }

    public String getBusiness() {
        return business;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public boolean isPreset() {
        return preset;
    }

    public boolean isDefaultPreset() {
        return defaultPreset;
    }

    public DDDMonitorData getMonitorData() {
        return monitorData;
    }

    public void setMonitorData(DDDMonitorData monitorData) {
        this.monitorData = monitorData;
    }
}

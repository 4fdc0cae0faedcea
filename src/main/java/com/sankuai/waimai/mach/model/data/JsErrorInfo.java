package com.sankuai.waimai.mach.model.data;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

/**
 * A JS error of a bundle, reported with the bundle's name and version: its message, whether it was
 * fatal, whether the bundle was the preset one, and the monitoring project it goes to.
 */
public class JsErrorInfo extends BundleInfo {
    public String id;
    public String errorMessage;
    public String extra;
    public boolean fatal;
    public boolean preset;
    public String project;
}

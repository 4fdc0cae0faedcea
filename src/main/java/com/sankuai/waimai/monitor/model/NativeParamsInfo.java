package com.sankuai.waimai.monitor.model;

/**
 * The fields of an error report made on the device: the monitoring project, page id, app name
 * and version, os, device ids and the identify code of the error.
 */
public class NativeParamsInfo {
    private String raptorProject;
    private String pageId;
    private String appName;
    private String appVersion;
    private String unionId;
    private String os;
    private String ditingIdentifyCode;

    public String getRaptorProject() {
        return raptorProject;
    }

    public String getPageId() {
        return pageId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOs() {
        return os;
    }

    public String getDitingIdentifyCode() {
        return ditingIdentifyCode;
    }

    public void setRaptorProject(String raptorProject) {
        this.raptorProject = raptorProject;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDitingIdentifyCode(String ditingIdentifyCode) {
        this.ditingIdentifyCode = ditingIdentifyCode;
    }
}

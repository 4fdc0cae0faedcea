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
    private boolean screenshotsReport;
    private String category;
    private String reportProject;
    private int showTimeHour;
    private int showTimeMin;
    private String chargingState;
    private String ringMode;
    private String exts;
    private String userId;
    private String uuid;
    private String business;
    private String owlProject;
    private String errorType;
    private String errorCode;
    private String ttId;
    private String encodeTtId;
    private String businessId;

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

    public void setScreenshotsReport(boolean screenshotsReport) {
        this.screenshotsReport = screenshotsReport;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setReportProject(String reportProject) {
        this.reportProject = reportProject;
    }

    public void setShowTimeHour(int showTimeHour) {
        this.showTimeHour = showTimeHour;
    }

    public void setShowTimeMin(int showTimeMin) {
        this.showTimeMin = showTimeMin;
    }

    public void setChargingState(String chargingState) {
        this.chargingState = chargingState;
    }

    public void setRingMode(String ringMode) {
        this.ringMode = ringMode;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setOwlProject(String owlProject) {
        this.owlProject = owlProject;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setTtId(String ttId) {
        this.ttId = ttId;
    }

    public void setEncodeTtId(String encodeTtId) {
        this.encodeTtId = encodeTtId;
    }

    /** Each report gets a business id of its own: 32 random hex digits. */
    public void updateBusinessId() {
        this.businessId = ErrorCode.generateRandomPageId();
    }
}

/*
 * Carries the context of a bridge call: container name, user agent, method, source and page URL.
 * Setters return this so they chain. These are the same descriptive fields BridgeCallBackInfo
 * holds, without its status, error and timing data.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

public class BridgeInfo {

    private String containerName;
    private String userAgent;
    private String method;
    private String source;
    private String pageUrl;

    /**
     * Every field starts null until its setter is called.
     */
    public BridgeInfo() {
    }

    public String getContainerName() {
        return containerName;
    }

    public String getMethod() {
        return method;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSource() {
        return source;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public BridgeInfo setContainerName(String containerName) {
        this.containerName = containerName;
        return this;
    }

    public BridgeInfo setMethod(String method) {
        this.method = method;
        return this;
    }

    public BridgeInfo setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public BridgeInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public BridgeInfo setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}

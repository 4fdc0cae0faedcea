/*
 * Builder-style record of one page-load timing report. It holds the page, a timing value, network
 * load time, kernel name, container name, an init indicator, version, a new-frame flag and a
 * scheme. An optional nested detail object breaks the load into five phase times. The class does
 * no computation: each setter stores its argument and returns this, so a report is filled in one
 * chained expression.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

public class TitansTimingInfo {
    private String page;
    private long value;
    private long netLoad;
    private String kernelName;
    private String containerName;
    /**
     * Kept as an int, not a boolean, and stored exactly as passed in.
     */
    private int titansInited;
    private String titansVersion;
    private boolean isNewFrame;
    private String scheme;
    /**
     * Stays null until setTimingInfoDetail is called, so getTimingInfoDetail can return null.
     */
    private TitansTimingInfoDetail timingInfoDetail;

    public String getContainerName() {
        return containerName;
    }

    /**
     * Reads kernelName; the getter and setter pair is named getKernel and setKernel, not after the
     * field.
     */
    public String getKernel() {
        return kernelName;
    }

    public long getNetLoad() {
        return netLoad;
    }

    public String getPage() {
        return page;
    }

    public String getScheme() {
        return scheme;
    }

    public TitansTimingInfoDetail getTimingInfoDetail() {
        return timingInfoDetail;
    }

    public int getTitansInited() {
        return titansInited;
    }

    public String getTitansVersion() {
        return titansVersion;
    }

    public long getValue() {
        return value;
    }

    public boolean isNewFrame() {
        return isNewFrame;
    }

    public TitansTimingInfo setContainerName(String containerName) {
        this.containerName = containerName;
        return this;
    }

    public TitansTimingInfo setKernel(String kernelName) {
        this.kernelName = kernelName;
        return this;
    }

    public TitansTimingInfo setNetLoad(long netLoad) {
        this.netLoad = netLoad;
        return this;
    }

    /**
     * Writes the isNewFrame field, which the isNewFrame getter returns.
     */
    public TitansTimingInfo setNewFrame(boolean newFrame) {
        isNewFrame = newFrame;
        return this;
    }

    public TitansTimingInfo setPage(String page) {
        this.page = page;
        return this;
    }

    public TitansTimingInfo setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public TitansTimingInfo setTimingInfoDetail(TitansTimingInfoDetail timingInfoDetail) {
        this.timingInfoDetail = timingInfoDetail;
        return this;
    }

    public TitansTimingInfo setTitansInited(int titansInited) {
        this.titansInited = titansInited;
        return this;
    }

    public TitansTimingInfo setTitansVersion(String titansVersion) {
        this.titansVersion = titansVersion;
        return this;
    }

    public TitansTimingInfo setValue(long value) {
        this.value = value;
        return this;
    }

    /**
     * Static nested class, so it can be built on its own and then attached with
     * setTimingInfoDetail. Its five phase times default to 0 until set, and its setters chain like
     * the outer ones.
     */
    public static class TitansTimingInfoDetail {
        private long nativeCreateTime;
        private long webViewEnvInitTime;
        private long webViewCreateTime;
        private long handleUrlTime;
        private long globalInitTime;

        public long getGlobalInitTime() {
            return globalInitTime;
        }

        public long getHandleUrlTime() {
            return handleUrlTime;
        }

        public long getNativeCreateTime() {
            return nativeCreateTime;
        }

        public long getWebViewCreateTime() {
            return webViewCreateTime;
        }

        public long getWebViewEnvInitTime() {
            return webViewEnvInitTime;
        }

        public TitansTimingInfoDetail setGlobalInitTime(long globalInitTime) {
            this.globalInitTime = globalInitTime;
            return this;
        }

        /**
         * The parameter is spelled handlerUrlTime but is stored into handleUrlTime, which
         * getHandleUrlTime returns.
         */
        public TitansTimingInfoDetail setHandleUrlTime(long handlerUrlTime) {
            this.handleUrlTime = handlerUrlTime;
            return this;
        }

        public TitansTimingInfoDetail setNativeCreateTime(long nativeCreateTime) {
            this.nativeCreateTime = nativeCreateTime;
            return this;
        }

        public TitansTimingInfoDetail setWebViewCreateTime(long webViewCreateTime) {
            this.webViewCreateTime = webViewCreateTime;
            return this;
        }

        public TitansTimingInfoDetail setWebViewEnvInitTime(long webViewEnvInitTime) {
            this.webViewEnvInitTime = webViewEnvInitTime;
            return this;
        }
    }
}

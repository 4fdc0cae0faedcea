/*
 * Holds the process-wide DNS configuration in one lazily created singleton, whose Config2 is
 * replaced whole when a remote config is applied. Config2 maps JSON keys to fields through Gson.
 * Keys missing from the JSON keep the field initializers, because Gson builds the object with its
 * no-arg constructor. Readers use the getters on the singleton, and host checks test against the
 * current white and black lists. statusCode starts at -1, and only markStatusFailed changes it.
 */
package com.meituan.android.httpdns;

import com.facebook.react.uimanager.h0;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

@Deprecated
public final class HttpDnsConfig {

    @Deprecated
    public static final class Config2 {

        @SerializedName("httpTimeout")
        public int httpTimeout;

        @SerializedName("ipv6Priority")
        public boolean ipv6Priority = false;

        @SerializedName("enable")
        public boolean enable = true;

        @SerializedName("useCronet")
        public boolean useCronet;

        @SerializedName("useHttps")
        public boolean useHttps = false;

        @SerializedName("use_new_ipv4_host")
        public boolean useNewIpv4Host = false;

        @SerializedName("shouldReportJailInfo")
        public boolean shouldReportJailInfo;

        /**
         * This default host list holds until a remote config supplies whiteList. A list from the
         * JSON replaces it whole rather than merging with it.
         */
        @SerializedName("whiteList")
        public List<String> whiteList = Arrays.asList("p0.provider.example", "p1.provider.example", "img.provider.example", "s3plus.provider.example",
                "layout.provider.example", "apimobile.provider-api.example", "ddplus.provider.example", "w.provider.example", "mrn.provider.example", "mrn-backup.provider.example");

        /**
         * Null unless the JSON supplies a list; passed to h0.containsHost as is.
         */
        @SerializedName("blackList")
        public List<String> blackList = null;

        @SerializedName("prefetchTimeout")
        public int prefetchTimeout;

        @SerializedName("optimizeEnable")
        public boolean optimizeEnable;

        @SerializedName("optimizeIPv6Weight")
        public float optimizeIPv6Weight;

        /**
         * These initializers, like the one on optimizeFailKeepLocalTime, apply only when the JSON
         * omits the key. Fields without initializers default to 0 or false.
         */
        @SerializedName("optimizeTimeout")
        public float optimizeTimeout = 0.5f;

        @SerializedName("optimizeHost")
        public List<String> optimizeHost;

        @SerializedName("optimizeFailKeepLocalTime")
        public float optimizeFailKeepLocalTime = 600.0f;

        @SerializedName("retry")
        public boolean retry = true;
    }

    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * object to threads that skip the lock.
     */
    public static volatile HttpDnsConfig instance = null;

    public Config2 config;

    public long lastUpdateTime;

    public int statusCode;

    public final String appKey;

    /**
     * Starts from the Config2 defaults, so the getters work before any remote config is applied.
     */
    public HttpDnsConfig() {
        config = new Config2();
        appKey = "";
        statusCode = -1;
    }

    public static HttpDnsConfig getInstance() {
        if (instance == null) {
            synchronized (HttpDnsConfig.class) {
                if (instance == null) {
                    instance = new HttpDnsConfig();
                }
            }
        }
        return instance;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final synchronized boolean isInBlackList(String host) {
        return h0.containsHost(host, config.blackList);
    }

    public final synchronized boolean isInWhiteList(String host) {
        return h0.containsHost(host, config.whiteList);
    }

    public final boolean isEnabled() {
        return config.enable;
    }

    public final Config2 getConfig() {
        return this.config;
    }

    public final int getHttpTimeout() {
        return this.config.httpTimeout;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final int getPrefetchTimeout() {
        return this.config.prefetchTimeout;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final boolean isUseHttps() {
        return this.config.useHttps;
    }

    public final boolean isIpv6Priority() {
        return this.config.ipv6Priority;
    }

    public final void markStatusFailed() {
        statusCode = 515;
    }

    /**
     * A null argument keeps the current config but still stamps lastUpdateTime. Calls through
     * ConfigApplier never reach that case, because it drops null first.
     */
    public final void updateConfig(Config2 config) {
        if (config != null) {
            this.config = config;
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    public final boolean isUseNewIpv4Host() {
        return config.useNewIpv4Host;
    }
}

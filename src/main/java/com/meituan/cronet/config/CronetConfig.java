/*
 * Holds the Cronet settings that Gson parses from JSON, with each annotated field bound to the key
 * in its SerializedName. Fields with initializers keep those defaults when a key is absent,
 * because Gson builds the object through the no-argument constructor. Fields without an
 * initializer stay false, zero or null. The JSON object fields are handed on as text:
 * experimentalOptions goes to the engine builder, and dnsConfig and domainQuicList go to the
 * engine.
 */
package com.meituan.cronet.config;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class CronetConfig {

    /**
     * This field has no annotation, so Gson matches it by its field name.
     */
    public String configVersion;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("httpdnsEnable")
    public boolean httpdnsEnable; // httpdns开关
    @SerializedName("quicEnable")
    public boolean quicEnable;  // quic
    @SerializedName("quic_domains_map")
    public Map<String, String> quicDomainsMap;
    @SerializedName("domain_quic_list")
    public JsonObject domainQuicList;
    @SerializedName("quic_ab_flag")
    public int quicAbFlag; // quic AB分组标记
    @SerializedName("useComplexConnect")
    public boolean useComplexConnect; //复杂预连接开关
    @SerializedName("complexConnectTimeout")
    public int complexConnectTimeout; //复杂预连接超时时间
    @SerializedName("complexConnectTimes")
    public int complexConnectTimes;  //复杂预连接模式次数
    @SerializedName("normalConnectInterval")
    public int normalConnectInterval; //普通连接时间间隔
    @SerializedName("useParallelConnect")
    public boolean useParallelConnect; // 并行连接开关
    @SerializedName("parallelConnectDelayInterval")
    public int parallelConnectDelayInterval; // 并行连接延迟时间
    @SerializedName("picReadWriteTimeout")
    public int picReadWriteTimeout; // 图片下载可读可写时的超时时间
    @SerializedName("localDnsTimeout")
    public int localDnsTimeout; // 本地dns超时时间
    @SerializedName("connectTimeout")
    public int connectTimeout; // connect超时时间
    @SerializedName("timeoutEnable")
    public boolean timeoutEnable; // 启用分段超时
    @SerializedName("nqeEnable")
    public boolean nqeEnable;
    @SerializedName("nqeEstimatorPercentile")
    public int nqeEstimatorPercentile;

    /**
     * This value and dnsPreFetchExpireTime reach the engine only when CronetConfigManager reports
     * the HTTP DNS URL as disabled. dnsPreFetchExpireTime is passed as the prefetch margin.
     */
    @SerializedName("httpDnsRetryInterval")
    public int httpDnsRetryInterval = 400; // 重试间隔时间
    @SerializedName("dnsPreFetchExpireTime")
    public int dnsPreFetchExpireTime = 20; // 过期提前预拉
    @SerializedName("Quic_Hints")
    public List<String> quicHints = new ArrayList<>(); //quic_hint
    @SerializedName("complexParallelFirstConnectCount")
    public int complexParallelFirstConnectCount = 1; //complexParallel 第一次请求时, 一次性建立多少个tcp连接
    /**
     * By default the total timeout for API requests is twice the one for pictures, 60000 against
     * 30000, in whatever unit the engine reads.
     */
    @SerializedName("totalPicTimeout")
    public int totalPicTimeout = 30000; //总超时时间
    @SerializedName("totalApiTimeout")
    public int totalApiTimeout = 60000; //总超时时间

    @SerializedName("forbidRetryCodeList")
    public List<Integer> forbidRetryCodeList = new ArrayList<>(); //CRONET 禁止启动重试逻辑的CODE列表
    @SerializedName("retryLimitMilliseconds")
    public long retryLimitMilliseconds = 5000; //CRONET 产生该时间差以内的请求允许重试!

    /**
     * forceHttps and forceHttps4Okhttp are separate switches, and both are off unless the config
     * sets them.
     */
    @SerializedName("forceHttps")
    public boolean forceHttps = false;
    //针对okhttp的forceHttps
    @SerializedName("forceHttps4Okhttp")
    public boolean forceHttps4Okhttp = false;

    @SerializedName("fallbackRetryCodeList")
    public List<Integer> fallbackRetryCodeList = new ArrayList<>(); //CRONET 触发fallback 重试逻辑的code

    @SerializedName("changeHostDomainList")
    public List<String> changeHostDomainList = new ArrayList<>();
    @SerializedName("changeHostRetryCodeList")
    public List<Integer> changeHostRetryCodeList = new ArrayList<>();

    @SerializedName("maxForegroundFailedTimes")
    public int maxForegroundFailedTimes = 50; //CRONET 前台允许失败的最大次数
    @SerializedName("maxBackgroundFailedTimes")
    public int maxBackgroundFailedTimes = 5; //CRONET 后台允许失败的最大次数

    /**
     * The initial capacity of 4 only sizes the default empty list. A JSON value for the key
     * replaces the list entirely.
     */
    @SerializedName("apiWhiteList")
    public List<String> apiWhiteList = new ArrayList(4);
    @SerializedName("apiBlackList")
    public List<String> apiBlackList = new ArrayList<>(4);
    @SerializedName("apiForceHttpsWhiteList")
    public List<String> apiForceHttpsWhiteList = new ArrayList<String>();

    // Quic相关fallback code配置
    @SerializedName("quicFallbackCodeList")
    public List<Integer> quicFallbackCodeList = Arrays.asList(-356);

    /**
     * This default and the QUIC fallback code default above both come from Arrays.asList, so they
     * are fixed size. Calling add or remove on them throws UnsupportedOperationException unless a
     * JSON value has replaced the list.
     */
    @SerializedName("process_name_list")
    public List<String> processNameList = Arrays.asList(
            "com.sankuai.meituan:mscMiniApp0",
            "com.sankuai.meituan:miniApp0",
            "com.sankuai.meituan:miniApp1",
            "com.sankuai.meituan:miniApp2",
            "com.sankuai.meituan:miniApp3");

    @SerializedName("use_dyn_so_new")
    public boolean useDynSoNew = false;

    @SerializedName("babel_report_rate")
    public int babelReportRate = 100;

    /**
     * 传给Cronet的DNS配置
     */
    @SerializedName("DNS_Config")
    public JsonObject dnsConfig;
    @SerializedName("temp_config")
    public JsonObject tempConfig;
    @SerializedName("prednsquery_config")
    public JsonObject predNsQueryConfig;
    @SerializedName("http_dns_config")
    public JsonObject httpDnsConfig;

    /**
     * Cronet实验选项
     */
    @SerializedName("ExperimentalOptions")
    public JsonObject experimentalOptions;

    // 重试相关配置
    @SerializedName("retry_config")
    public JsonObject retryConfig;
    @SerializedName("enableRetry")
    public boolean enableRetry;
    @SerializedName("enableFallbackRetry")
    public boolean enableFallbackRetry;
    @SerializedName("enableChangeHostRetry")
    public boolean enableChangeHostRetry;
    @SerializedName("enableDelayRetry")
    public boolean enableDelayRetry;
    /**
     * 不同code对应的延迟重试时间
     */
    @SerializedName("delayRetryCodeTimeMap")
    public JsonObject delayRetryCodeTimeMap;

    @SerializedName("checkSameSchemeRedirect")
    public boolean checkSameSchemeRedirect;

    /**
     * The JSON key is tls13Enable while the field is tls13Enabled, so renaming either side breaks
     * the binding.
     */
    @SerializedName("tls13Enable")
    public boolean tls13Enabled;
    @SerializedName("tls13_domains")
    public List<String> tls13Domains;
}

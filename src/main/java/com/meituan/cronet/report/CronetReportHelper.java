/*
 * Collects per-request network metrics into the current metrics RequestContext and sends sampled
 * debug logs to the Babel channel. For a Cronet request, attachMetricsToContext writes a timing
 * JSON and an extra map right away. When the response has no finished-request info yet, the
 * context is parked in pendingContexts under the original URL. finishRequestContext later fills
 * that same JSON and those same maps when the finish event arrives, then drops the entry.
 * recordOkHttpRequest writes the fallback path's fields instead, and the three fill methods are
 * shared helpers that skip whatever parts of their source are null.
 */
package com.meituan.cronet.report;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.nativec.CronetCRequestFinishInfo;
import com.meituan.cronet.request.CronetResponse;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.cronet.util.CronetUtil;
import com.meituan.metrics.util.RequestContext;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

import org.chromium.meituan.net.NetworkException;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cronet 报告工具类
 */
public final class CronetReportHelper {
    /**
     * One shared generator serves the sampling in logCronet for every caller thread.
     */
    public static final Random random = new Random();

    /**
     * Contexts waiting for late Cronet finish info, keyed by the original URL string.
     * attachMetricsToContext adds entries and finishRequestContext removes them. A second pending
     * request with the same URL string replaces the first one's entry.
     */
    public static final ConcurrentHashMap<String, RequestContext> pendingContexts = new ConcurrentHashMap<>();

    // 日志打印
    public static void logCronet(String key, Object... data) {
        try {
            // The sampling rate is out of 10000. With a rate of 100, nextInt yields 0..9999 and
            // only 0..99 pass, so about 1% of calls are logged. A rate of 0 logs nothing, and
            // 10000 or more logs every call.
            int rate = CronetConfigManager.getSamplingRate();
            int nextInt = random.nextInt(10000);
            if (nextInt >= rate) {
                return;
            }
        } catch (Throwable ignored) {
            // If the rate cannot be read or the draw throws, the log is dropped rather than sent
            // unsampled.
            return;
        }
        // The key travels as an optional field, separate from the message text built from data.
        ConcurrentHashMap<String, Object> optional = new ConcurrentHashMap<>();
        optional.put("cronet_key", key);
        CharSequence message = CronetLogger.buildLogMessage(data);
        Babel.logRT((new Log.Builder(message.toString()))
                .optional(optional)
                .tag("cronet_tag")
                .reportChannel("babel-general")
                .lv4LocalStatus(true)
                .newLogStatus(true)
                .build());
    }

    // 记录 Cronet 请求
    public static void attachMetricsToContext(long startTime, CronetResponse response,
                                              final String originalUrl, RetryState retryState,
                                              int cronetInitState, int quicAb, int dolpnet, boolean streaming) {
        try {
            // The context is obtained statically; when it is null, nothing at all is recorded.
            final RequestContext context = RequestContext.get();
            if (context != null) {
                Map<String, Object> data = context.getData();
                if (data != null) {
                    // Milliseconds spent since startTime: a start at 5000 and a current time of
                    // 5120 stores 120.
                    data.put("cronet_interceptor_time", System.currentTimeMillis() - startTime);
                    data.put("network_tunnel", "cronet");
                    if (response != null) {
                        FinishedRequestInfo info = response.getMetrics();
                        // The timing object is stored even when info is null, so
                        // finishRequestContext can later fill this same object in place.
                        final JSONObject timing = new JSONObject();
                        if (info != null) {
                            fillTimingJson(timing, info);
                        }
                        data.put("metricx_detail", timing);
                    } else {
                        data.put("metricx_detail", new JSONObject());
                    }

                    // An extra map stored earlier under this key is reused and extended; otherwise
                    // a new concurrent map is created. The cast assumes whatever sits under this
                    // key is a map.
                    Map<String, Object> metricsExtra = data.containsKey("metricx_extra") ?
                            (Map<String, Object>) data.get("metricx_extra") : new ConcurrentHashMap<>();
                    fillCronetExtra(metricsExtra, response, originalUrl, retryState, cronetInitState, quicAb, dolpnet, streaming);
                    data.put("metricx_extra", metricsExtra);
                }

                // Only a response without finish info is parked. finishRequestContext looks it up
                // by the string form of the URL the finish event reports, so the two pair up only
                // when that string equals originalUrl.
                if (response != null && response.getMetrics() == null) {
                    pendingContexts.put(originalUrl, context);
                }
            }
        } catch (Throwable error) {
            // Any failure inside this method is only logged and never reaches the caller.
            CronetLogger.logDebug(error);
        }
    }

    // 记录Timing信息
    public static void fillTimingJson(JSONObject jsonObject, FinishedRequestInfo finishedRequestInfo) {
        // Adds the protocol and phase durations to the given JSON. When the info or its response
        // or metrics part is null, those keys are simply left out.
        RequestFinishedInfo requestFinishedInfo = finishedRequestInfo.getInfo();
        if (requestFinishedInfo != null) {
            try {
                UrlResponseInfo urlResponseInfo = requestFinishedInfo.getResponseInfo();
                if (urlResponseInfo != null) {
                    jsonObject.put("protocol", CronetUtil.mapProtocol(urlResponseInfo.getNegotiatedProtocol()));
                }
                RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
                if (metrics != null) {
                    // Each phase time is CronetUtil.timeDiff of its start and end stamps;
                    // response_time spans from response start to request end.
                    jsonObject.put("dns_time", CronetUtil.timeDiff(metrics.getDnsStart(), metrics.getDnsEnd()));
                    jsonObject.put("conn_time", CronetUtil.timeDiff(metrics.getConnectStart(), metrics.getConnectEnd()));
                    jsonObject.put("tls_time", CronetUtil.timeDiff(metrics.getSslStart(), metrics.getSslEnd()));
                    jsonObject.put("request_time", CronetUtil.timeDiff(metrics.getSendingStart(), metrics.getSendingEnd()));
                    jsonObject.put("response_time", CronetUtil.timeDiff(metrics.getResponseStart(), metrics.getRequestEnd()));
                    jsonObject.put("ttfb_time", metrics.getTtfbMs());
                    jsonObject.put("reuse", metrics.getSocketReused());
                }
            } catch (JSONException error) {
                // Keys put before the failing one stay in the JSON.
                CronetLogger.logDebug(error);
            }
        }
    }

    // 记录请求信息
    public static void fillRequestDetails(Map<String, Object> metricsData, Map<String, Object> cronetExtra, FinishedRequestInfo finishedRequestInfo) {
        // Writes URL, error, proxy, redirect and address fields into metricsData, and status,
        // network-quality and QUIC fields into cronetExtra. A null argument writes nothing.
        if (finishedRequestInfo != null) {
            URL originUrl = finishedRequestInfo.getUrl();
            if (originUrl != null) {
                metricsData.put("scheme", originUrl.getProtocol());
                metricsData.put("host", originUrl.getHost());
            }

            RequestFinishedInfo info = finishedRequestInfo.getInfo();
            if (info != null) {
                cronetExtra.put("status", info.getFinishedReason());
                // Native finish info carries its own internal error code, which is written only
                // when non-zero. For any other info, the code is taken from the exception, but
                // only when that exception is a NetworkException.
                if (info instanceof CronetCRequestFinishInfo) {
                    CronetCRequestFinishInfo cronetUrlRequestFinishInfo = (CronetCRequestFinishInfo) info;
                    int internalErrorCode = cronetUrlRequestFinishInfo.getInternalErrorCode();
                    if (internalErrorCode != 0) {
                        metricsData.put("internal_error_code", cronetUrlRequestFinishInfo.getInternalErrorCode());
                    }
                } else {
                    if (info.getException() != null && info.getException() instanceof NetworkException) {
                        metricsData.put("internal_error_code", ((NetworkException) info.getException()).getCronetInternalErrorCode());
                    }
                }

                cronetExtra.put("netStatus", info.getNetStatus());
                // This is the time the network status was captured, meaning now, not the time the
                // request finished.
                cronetExtra.put("netStatusUptTime", System.currentTimeMillis());
                cronetExtra.put("httpRtt", info.getHttpRttMs());
                cronetExtra.put("tcpRtt", info.getTransportRttMs());
                cronetExtra.put("throughPut", info.getDownstreamThroughputKbps());
                UrlResponseInfo urlResponseInfo = info.getResponseInfo();
                if (urlResponseInfo != null) {
                    // A null proxy and the value ":0" are both left out.
                    if (urlResponseInfo.getProxyServer() != null && !":0".equals(urlResponseInfo.getProxyServer())) {
                        metricsData.put("proxy", urlResponseInfo.getProxyServer());
                    }

                    // A chain with more than one URL marks a redirect, and at most the first five
                    // URLs are kept. For example, a chain of seven stores only its first five.
                    if (urlResponseInfo.getUrlChain() != null && urlResponseInfo.getUrlChain().size() > 1) {
                        metricsData.put("redirect", true);
                        List<String> list = urlResponseInfo.getUrlChain().subList(0, Math.min(urlResponseInfo.getUrlChain().size(), 5));
                        metricsData.put("urlChain", list);
                    }

                    metricsData.put("cached", urlResponseInfo.wasCached());
                    String protocol = urlResponseInfo.getNegotiatedProtocol();
                    if (protocol != null) {
                        cronetExtra.put("actual_protocol", protocol);
                    }
                }

                RequestFinishedInfo.Metrics metrics = info.getMetrics();
                if (metrics != null) {
                    cronetExtra.put("requestStep", metrics.getRequestStep());
                    if (!TextUtils.isEmpty(metrics.getRemoteIp())) {
                        metricsData.put("ip", metrics.getRemoteIp());
                    }

                    // Only lookup type values below 5 are recorded.
                    if (metrics.getDnsLookupType() < 5) {
                        metricsData.put("dns_type", metrics.getDnsLookupType());
                    }

                    List<String> dnsAddressList = metrics.getDnsIpList();
                    if (dnsAddressList != null && !dnsAddressList.isEmpty()) {
                        metricsData.put("ipList", dnsAddressList);
                    }

                    metricsData.put("connectTryNum", metrics.getConnectionTryNum());
                    metricsData.put("connectFailedNum", metrics.getConnectionFailedNum());
                    // This value comes from the config log flag, not from the request's metrics.
                    cronetExtra.put("complexConnect", CronetConfigManager.isLogEnabled());
                    cronetExtra.put("successConnectionIndex", metrics.getSuccessConnectionIndex());
                    int tlsVersion = metrics.getTlsVersion();
                    // A TLS version of 0 or less is skipped; any other value is stored by its
                    // name.
                    if (tlsVersion > 0) {
                        metricsData.put("tlsVersion", CronetUtil.tlsVersionName(tlsVersion));
                    }

                    // quic_switch is 1 or 0 for the primary-path flag. The zero-RTT, early-data
                    // and alternate-protocol fields are read only when that flag is on.
                    cronetExtra.put("quic_switch", CronetConfigManager.isPrimaryPathEnabled() ? 1 : 0);
                    if (CronetConfigManager.isPrimaryPathEnabled()) {
                        cronetExtra.put("is_zero_rtt", metrics.getZeroRtt());
                        cronetExtra.put("quic_early_data_reason", metrics.getQuicEarlyDataReason());
                        cronetExtra.put("alt_usage", metrics.getAlternateProtocolUsage());
                    }
                }
            }
        }
    }

    // 处理已完成的请求上下文
    public static void finishRequestContext(FinishedRequestInfo finishedRequestInfo) {
        // The context's existing timing JSON and extra maps are filled in place, so data already
        // stored in the context gains the late fields. A null URL throws into the catch, and then
        // nothing is filled.
        try {
            if (pendingContexts.containsKey(finishedRequestInfo.getUrl().toString())) {
                RequestContext context = pendingContexts.get(finishedRequestInfo.getUrl().toString());
                if (context != null) {
                    Map<String, Object> data = context.getData();
                    JSONObject timing = (JSONObject) data.get("metricx_detail");
                    if (timing != null) {
                        fillTimingJson(timing, finishedRequestInfo);
                    }
                    Map<String, Object> metricsData = (Map<String, Object>) data.get("metricx_extra");
                    if (metricsData != null) {
                        // The Cronet extra map exists only if fillCronetExtra ran for this
                        // context.
                        Map<String, Object> cronetExtra = (Map<String, Object>) metricsData.get("cronet_extra");
                        if (cronetExtra != null) {
                            fillRequestDetails(metricsData, cronetExtra, finishedRequestInfo);
                        }
                    }
                }

                // The entry is removed even when the context had nothing to fill, so each parked
                // context is consumed only once.
                pendingContexts.remove(finishedRequestInfo.getUrl().toString());
            }
        } catch (Throwable throwable) {
            CronetLogger.logDebug(throwable);
        }
    }

    // 记录OKHttp请求
    public static void recordOkHttpRequest(long startTime, Request request,
                                           String originalUrl, int cronetInitState,
                                           boolean cronetActiveOk, boolean requireCronetOk) {
        try {
            RequestContext context = RequestContext.get();
            if (context != null) {
                Map<String, Object> data = context.getData();
                if (data != null) {
                    // Milliseconds since startTime, as on the Cronet path.
                    data.put("cronet_interceptor_time", System.currentTimeMillis() - startTime);
                    data.put("network_tunnel", "okhttp3");
                    // Unlike the Cronet path, this fresh extra map replaces any existing one
                    // instead of extending it.
                    ConcurrentHashMap<String, Object> metricsData = new ConcurrentHashMap<>();
                    if (request != null && request.url() != null) {
                        metricsData.put("scheme", request.url().scheme());
                        metricsData.put("host", request.url().host());
                    }
                    metricsData.put("cronetInitState", cronetInitState);
                    // Encodes the Cronet state: 2 when Cronet was not active, 3 when it was active
                    // and requireCronetOk is true, and 0 when it was active and that flag is
                    // false.
                    metricsData.put("cronetActiveOk3",
                            !cronetActiveOk ? 2 : (requireCronetOk ? 3 : 0));
                    if (originalUrl != null) {
                        metricsData.put("originalUrl", originalUrl);
                    }
                    data.put("metricx_extra", metricsData);
                }
            }
        } catch (Throwable throwable) {
            CronetLogger.logDebug(throwable);
        }
    }

    // 填充Cronet请求额外信息
    public static void fillCronetExtra(final Map<String, Object> metricsData,
                                       CronetResponse response, final String originalUrl, RetryState retryState,
                                       int cronetInitState, int quicAb, int dolpnet, boolean streaming) {
        // A fresh Cronet extra map is put into metricsData first, replacing any earlier one, and
        // is then filled in place.
        ConcurrentHashMap<String, Object> cronetExtra = new ConcurrentHashMap<>();
        metricsData.put("cronet_extra", cronetExtra);

        RequestFinishedInfo finishedRequestInfo = null;
        if (response != null) {
            cronetExtra.put("requestNetworkType", CronetUtil.networkTypeDescription(response.getConnectionType()));
            // The stage intervals recorded for the response are stored as timeArray.
            cronetExtra.put("timeArray", response.getStats().intervals);
            FinishedRequestInfo finishedRequestInfoWrapper = response.getMetrics();
            if (finishedRequestInfoWrapper != null) {
                finishedRequestInfo = finishedRequestInfoWrapper.getInfo();
            }

            // This call also runs with a null wrapper, in which case it writes nothing.
            fillRequestDetails(metricsData, cronetExtra, finishedRequestInfoWrapper);
        }

        metricsData.put("cronetInitState", cronetInitState);
        metricsData.put("dolpnet", dolpnet);
        metricsData.put("quicAb", quicAb);
        metricsData.put("altsvc", CronetConfigManager.isFakeAltSvcEnabled());
        metricsData.put("streaming", streaming);
        if (originalUrl != null) {
            metricsData.put("originalUrl", originalUrl);
        }

        cronetExtra.put("enableRetry", CronetConfigManager.isSecondaryPathEnabled());
        // Retry info from the native metrics, or null when the info, its metrics or the retry
        // string is missing.
        String retryInfo = finishedRequestInfo != null
                && finishedRequestInfo.getMetrics() != null
                && finishedRequestInfo.getMetrics().getRetryInfo() != null ?
                finishedRequestInfo.getMetrics().getRetryInfo() : null;
        HashMap<String, Object> retryInfoMap = CronetUtil.parseErrorInfo(retryInfo);
        // When the parsed native retry info has entries, it is reported instead of the local
        // RetryState. Otherwise the local strategy is reported, and the first error code and time
        // periods are added only for a strategy above 0.
        if (!retryInfoMap.isEmpty()) {
            cronetExtra.put("retryInfo", retryInfoMap);
        } else {
            cronetExtra.put("retryStrategy", retryState.getRetryStrategy());
            if (retryState.getRetryStrategy() > 0) {
                cronetExtra.put("firstErrorCode", retryState.getFirstErrorCode());
                cronetExtra.put("firstTimePeriod", retryState.getTimePeriods());
            }
        }
    }

    public static void requireCronetInstance(CronetResponse response, Request request) throws IOException {
        CronetManager.getInstance();
    }

    // 耗时计算
    public static final class StepTimer {
        public long lastTimestamp = System.currentTimeMillis();
        public final ArrayList<Long> intervals = new ArrayList<>();

        /**
         * Appends the milliseconds since the previous mark, or since construction for the first
         * mark, then moves the mark forward. Created at 1000 and marked at 1030 and 1100, the
         * intervals become 30 and then 70.
         */
        public final void markStep() {
            long nowTime = System.currentTimeMillis();
            intervals.add(nowTime - lastTimestamp);
            lastTimestamp = nowTime;
        }
    }
}

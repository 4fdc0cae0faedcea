/*
 * OkHttp interceptor that routes only paths matching the secondary host list and not the black
 * list through Cronet once the engine is ready; every other request goes down the OkHttp chain.
 * The MT_STREAMING_RESPONSE header is stripped first, and when it equals "true" Cronet executes in
 * streaming mode. Cronet requests may be rewritten to QUIC or https, and a failed GET can be
 * retried once with flags chosen by error code. Unlike CronetFallbackInterceptor, it keeps no
 * failure records, reuses a __reqTraceID query parameter as the trace id and adds an
 * nt_response_size header.
 */
package com.meituan.cronet.okhttp;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.report.CronetReportHelper;
import com.meituan.cronet.report.RetryState;
import com.meituan.cronet.request.CronetHttpRequest;
import com.meituan.cronet.request.CronetResponse;
import com.meituan.cronet.util.CronetUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.chromium.meituan.net.NetworkException;

public final class CronetRequestInterceptor implements Interceptor {
    public CronetRequestInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        Request nativeRequest = chain.request();

        boolean useCronet = false;
        String requestType = nativeRequest.header("MT_STREAMING_RESPONSE");
        boolean isAllowStreaming;
        if (requestType != null) {
            // Removing the header keeps it out of the request sent by either Cronet or OkHttp; any
            // value other than exactly "true" means non-streaming.
            nativeRequest = nativeRequest.newBuilder().removeHeader("MT_STREAMING_RESPONSE").build();
            isAllowStreaming = requestType.equals("true");
        } else {
            isAllowStreaming = false;
        }
        HttpUrl urlKey = nativeRequest.url();
        if (urlKey != null && urlKey.url() != null) {
            String originUrl = urlKey.url().toString();
            int initType = CronetConfigManager.getInitStatus();
            boolean cronetReady = CronetManager.getInstance().isEngineReady();
            int readyMaxCount = CronetConfigManager.getRetryCount();
            String host = urlKey.url().getHost();
            // Lists are matched against host plus path, without scheme, port or query: host a.b
            // with path /c gives a.b/c.
            String path = new StringBuilder().append(host).append(urlKey.url().getPath()).toString();
            if (cronetReady) {
                boolean customConfig = CronetConfigManager.matchesSecondaryHostList(path);
                // A black-list match overrides a secondary-list match.
                if (CronetConfigManager.matchesBlackList(path)) {
                    customConfig = false;
                }

                useCronet = customConfig;
            } else {
                useCronet = false;
            }

            if (useCronet) {
                int netLevel = NetStatusHolder.getInstance().getStatus().getCode();
                // Only the first matching rewrite applies; the https upgrade is limited to plain
                // http paths on the force-https white list and changes only the scheme.
                if (CronetUtil.shouldInjectQuic(urlKey, readyMaxCount, netLevel)) {
                    nativeRequest = CronetUtil.rewriteToQuic(nativeRequest, (String)null);
                } else if (CronetUtil.shouldEnableQuic(urlKey, readyMaxCount, netLevel)) {
                    nativeRequest = CronetUtil.rewriteToQuic(nativeRequest, CronetConfigManager.pickAlternateHost(urlKey.host()));
                } else if (CronetConfigManager.isInApiForceHttpsWhiteList(path) && "http".equals(urlKey.scheme())) {
                    HttpUrl.Builder newUrlBuilder = urlKey.newBuilder();
                    newUrlBuilder.scheme("https");
                    nativeRequest = nativeRequest.newBuilder().url(newUrlBuilder.build()).build();
                }

                CronetManager.getInstance().recordRequestUrl(originUrl);
                RetryState retryData = new RetryState();
                // A non-empty __reqTraceID query parameter becomes the trace id, so the Cronet
                // request carries the same id as its URL; otherwise a random UUID is used.
                String reqTraceID = urlKey.queryParameter("__reqTraceID");
                if (TextUtils.isEmpty(reqTraceID)) {
                    reqTraceID = UUID.randomUUID().toString();
                }

                CronetResponse cronetResponse = null;
                CronetHttpRequest cronetRequest;
                try {
                    cronetRequest = new CronetHttpRequest(nativeRequest.url().url(), reqTraceID);
                    cronetRequest.setMethod(nativeRequest.method());
                    CronetUtil.copyHeaders(cronetRequest, nativeRequest.headers());
                    if (nativeRequest.body() != null) {
                        CronetUtil.writeRequestBody(cronetRequest, nativeRequest.headers(), nativeRequest.body());
                    }

                    // Streaming requests pass false here, the negation of isAllowStreaming.
                    cronetResponse = cronetRequest.execute(!isAllowStreaming);
                    IOException exception = cronetResponse.getException();
                    if (exception != null) {
                        // Hosts in the retry configuration rethrow the first failure at once, with
                        // no Cronet retry.
                        if (CronetConfigManager.isHostInRetryConfig(host)) {
                            throw exception;
                        }

                        long timeWaste = System.currentTimeMillis() - start;
                        int retryConfig;
                        if (exception instanceof NetworkException) {
                            NetworkException networkException = (NetworkException)exception;
                            int errorCode = networkException.getCronetInternalErrorCode();

                            // Retry flags: 1 = retry over https for listed codes, 2 = plain retry, 4 = delayed retry
                            retryConfig = 0;
                            // Only GET, in any letter case, is retried; flag 2 comes from the
                            // change-host code list, yet rewriteUrl below is given null as the
                            // host.
                            if ("GET".equalsIgnoreCase(nativeRequest.method())
                                    && CronetConfigManager.shouldRetry(errorCode, timeWaste)) {
                                String scheme = nativeRequest.url().scheme();
                                if ("https".equalsIgnoreCase(scheme) && CronetConfigManager.isCodeInList(errorCode)) {
                                    scheme = "https";
                                    retryConfig = 1;
                                }

                                if (CronetConfigManager.isChangeHostRetryCode(errorCode)) {
                                    retryConfig += 2;
                                }

                                int dnsPreType = 0;
                                if (CronetConfigManager.isPathEnabledInMap(errorCode)) {
                                    dnsPreType = CronetConfigManager.getRetryDelay(errorCode);
                                    retryConfig += 4;
                                }

                                if (retryConfig > 0) {
                                    if (dnsPreType > 0) {
                                        try {
                                            // An interrupt during the delay restores the interrupt
                                            // flag and surfaces the first network error instead of
                                            // retrying.
                                            Thread.sleep((long)dnsPreType);
                                        } catch (InterruptedException interruptedException) {
                                            Thread.currentThread().interrupt();
                                            throw networkException;
                                        }
                                    }

                                    // Strategy, timings, first error code and the pre-rewrite URL
                                    // are recorded before the retry is sent.
                                    retryData.setRetryStrategy(retryConfig);
                                    retryData.addTimePeriods(new Long[]{timeWaste, (long)dnsPreType});
                                    retryData.setFirstErrorCode(errorCode);
                                    CronetManager.getInstance().recordRequestUrl(nativeRequest.url().url().toString());
                                    CronetManager.getInstance().setMetrics(retryData);
                                    nativeRequest = CronetUtil.rewriteUrl(nativeRequest, scheme, null);
                                    cronetRequest = new CronetHttpRequest(nativeRequest.url().url(), reqTraceID);
                                    cronetRequest.setMethod(nativeRequest.method());
                                    CronetUtil.copyHeaders(cronetRequest, nativeRequest.headers());
                                    // Unlike the fallback interceptor, the retry also writes the
                                    // body when the request has one.
                                    if (nativeRequest.body() != null) {
                                        CronetUtil.writeRequestBody(cronetRequest, nativeRequest.headers(), nativeRequest.body());
                                    }

                                    cronetResponse = cronetRequest.execute(!isAllowStreaming);
                                    exception = cronetResponse.getException();
                                    // A FileNotFoundException from the retry is not thrown; a
                                    // response is built from it below.
                                    if (exception != null && !(exception instanceof FileNotFoundException)) {
                                        throw exception;
                                    }
                                }
                            }

                            // With no flag set the first exception propagates; with any flag set
                            // the retry's outcome stands.
                            if (retryConfig <= 0) {
                                throw exception;
                            }
                        } else if (!(exception instanceof FileNotFoundException)) {
                            throw exception;
                        }
                    }

                    Response cronetNativeReq = CronetUtil.buildResponse(cronetResponse, nativeRequest);
                    // The received byte count is added as a header only when positive, so zero
                    // bytes add nothing.
                    if (cronetResponse.getReceivedBytes() > 0L) {
                        cronetNativeReq = cronetNativeReq.newBuilder().addHeader("nt_response_size", "" + cronetResponse.getReceivedBytes()).build();
                    }

                    CronetReportHelper.requireCronetInstance(cronetResponse, nativeRequest);
                    return cronetNativeReq;
                } finally {
                    // Metrics are attached for every Cronet attempt, success or throw, carrying
                    // the streaming flag; no failure records are kept here.
                    CronetReportHelper.attachMetricsToContext(start, cronetResponse, originUrl, retryData, initType, readyMaxCount, netLevel, isAllowStreaming);
                }
            } else {
                try {
                    return chain.proceed(nativeRequest);
                } finally {
                    // The abnormal-URL flag is always false because this interceptor never tracks
                    // failures.
                    CronetReportHelper.recordOkHttpRequest(start, nativeRequest, originUrl, initType, cronetReady, false);
                }
            }
        } else {
            // Without a usable URL the request goes straight down the chain, with no rewriting or
            // metrics.
            return chain.proceed(nativeRequest);
        }
    }
}

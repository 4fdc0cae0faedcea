package com.meituan.cronet.okhttp;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetMonitor;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.report.RetryInfo;
import com.meituan.cronet.request.CronetRequest;
import com.meituan.cronet.request.CronetResponse;
import com.meituan.cronet.util.CronetUtils;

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
            nativeRequest = nativeRequest.newBuilder().removeHeader("MT_STREAMING_RESPONSE").build();
            isAllowStreaming = requestType.equals("true");
        } else {
            isAllowStreaming = false;
        }
        HttpUrl urlKey = nativeRequest.url();
        if (urlKey != null && urlKey.url() != null) {
            String originUrl = urlKey.url().toString();
            int initType = CronetConfig.getInitType();
            boolean cronetReady = CronetManager.getInstance().isReady();
            int readyMaxCount = CronetConfig.getReadyMaxCount();
            String host = urlKey.url().getHost();
            String path = new StringBuilder().append(host).append(urlKey.url().getPath()).toString();
            if (cronetReady) {
                boolean customConfig = CronetConfig.isPathEnabled(path);
                if (CronetConfig.isPathBlocked(path)) {
                    customConfig = false;
                }

                useCronet = customConfig;
            } else {
                useCronet = false;
            }

            if (useCronet) {
                int netLevel = NetMonitor.getInstance().getNetworkStatus().getLevel();
                if (CronetUtils.shouldDowngrade(urlKey, readyMaxCount, netLevel)) {
                    nativeRequest = CronetUtils.downgradeRequest(nativeRequest, (String)null);
                } else if (CronetUtils.shouldDowngradeWithHost(urlKey, readyMaxCount, netLevel)) {
                    nativeRequest = CronetUtils.downgradeRequest(nativeRequest, CronetConfig.getDowngradeHost(urlKey.host()));
                } else if (CronetConfig.isHttpsUpgradePath(path) && "http".equals(urlKey.scheme())) {
                    HttpUrl.Builder newUrlBuilder = urlKey.newBuilder();
                    newUrlBuilder.scheme("https");
                    nativeRequest = nativeRequest.newBuilder().url(newUrlBuilder.build()).build();
                }

                CronetManager.getInstance().recordRequestUrl(originUrl);
                RetryInfo retryData = new RetryInfo();
                String reqTraceID = urlKey.queryParameter("__reqTraceID");
                if (TextUtils.isEmpty(reqTraceID)) {
                    reqTraceID = UUID.randomUUID().toString();
                }

                CronetResponse cronetResponse = null;
                CronetRequest cronetRequest;
                try {
                    cronetRequest = new CronetRequest(nativeRequest.url().url(), reqTraceID);
                    cronetRequest.setMethod(nativeRequest.method());
                    CronetUtils.addHeaders(cronetRequest, nativeRequest.headers());
                    if (nativeRequest.body() != null) {
                        CronetUtils.setBody(cronetRequest, nativeRequest.headers(), nativeRequest.body());
                    }

                    cronetResponse = cronetRequest.execute(!isAllowStreaming);
                    IOException exception = cronetResponse.getException();
                    if (exception != null) {
                        if (CronetConfig.isRetryDisabled(host)) {
                            throw exception;
                        }

                        long timeWaste = System.currentTimeMillis() - start;
                        int retryConfig;
                        if (exception instanceof NetworkException) {
                            NetworkException networkException = (NetworkException)exception;
                            int errorCode = networkException.getCronetInternalErrorCode();

                            // Retry flags: 1 = downgrade to http, 2 = plain retry, 4 = delayed retry
                            retryConfig = 0;
                            if ("GET".equalsIgnoreCase(nativeRequest.method())
                                    && CronetConfig.shouldRetry(errorCode, timeWaste)) {
                                String scheme = nativeRequest.url().scheme();
                                if ("https".equalsIgnoreCase(scheme) && CronetConfig.shouldRetryWithHttp(errorCode)) {
                                    scheme = "http";
                                    retryConfig = 1;
                                }

                                if (CronetConfig.shouldRetryDirectly(errorCode)) {
                                    retryConfig += 2;
                                }

                                int dnsPreType = 0;
                                if (CronetConfig.shouldRetryWithDelay(errorCode)) {
                                    dnsPreType = CronetConfig.getRetryDelay(errorCode);
                                    retryConfig += 4;
                                }

                                if (retryConfig > 0) {
                                    if (dnsPreType > 0) {
                                        try {
                                            Thread.sleep((long)dnsPreType);
                                        } catch (InterruptedException interruptedException) {
                                            throw networkException;
                                        }
                                    }

                                    retryData.setRetryType(retryConfig);
                                    retryData.setTimings(new Long[]{timeWaste, (long)dnsPreType});
                                    retryData.setErrorCode(errorCode);
                                    CronetManager.getInstance().recordRequestUrl(nativeRequest.url().url().toString());
                                    CronetManager.getInstance().reportRetry(retryData);
                                    nativeRequest = CronetUtils.rewriteRequest(nativeRequest, scheme, null);
                                    cronetRequest = new CronetRequest(nativeRequest.url().url(), reqTraceID);
                                    cronetRequest.setMethod(nativeRequest.method());
                                    CronetUtils.addHeaders(cronetRequest, nativeRequest.headers());
                                    if (nativeRequest.body() != null) {
                                        CronetUtils.setBody(cronetRequest, nativeRequest.headers(), nativeRequest.body());
                                    }

                                    cronetResponse = cronetRequest.execute(!isAllowStreaming);
                                    exception = cronetResponse.getException();
                                    if (exception != null && !(exception instanceof FileNotFoundException)) {
                                        throw exception;
                                    }
                                }
                            }

                            if (retryConfig <= 0) {
                                throw exception;
                            }
                        } else if (!(exception instanceof FileNotFoundException)) {
                            throw exception;
                        }
                    }

                    Response cronetNativeReq = CronetUtils.toResponse(cronetResponse, nativeRequest);
                    if (cronetResponse.getResponseSize() > 0L) {
                        cronetNativeReq = cronetNativeReq.newBuilder().addHeader("nt_response_size", "" + cronetResponse.getResponseSize()).build();
                    }

                    CronetReporter.reportResponse(cronetResponse, nativeRequest);
                    return cronetNativeReq;
                } finally {
                    CronetReporter.reportCronet(start, cronetResponse, originUrl, retryData, initType, readyMaxCount, netLevel, isAllowStreaming);
                }
            } else {
                try {
                    return chain.proceed(nativeRequest);
                } finally {
                    CronetReporter.reportOkHttp(start, nativeRequest, originUrl, initType, cronetReady, false);
                }
            }
        } else {
            return chain.proceed(nativeRequest);
        }
    }
}

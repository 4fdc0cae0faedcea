/*
 * OkHttp interceptor that sends a request through the Cronet engine when the engine is ready and
 * the recent Cronet failure count for the app's current foreground or background state does not
 * call for fallback; otherwise it passes the request down the OkHttp chain. On the Cronet path the
 * URL may first be rewritten to QUIC, an alternate host or https. Certain NetworkExceptions on GET
 * or HEAD lead to one retry with a changed scheme, an alternate host or a delay. Each failed
 * Cronet response adds a timestamp to a shared map whose size drives the fallback decision, and
 * entries older than five minutes are swept.
 */
package com.meituan.cronet.okhttp;

import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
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
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.chromium.meituan.net.NetworkException;

public final class CronetFallbackInterceptor implements Interceptor {
    /**
     * Failure records keyed by millisecond time and holding the original URL; only the map's size
     * is used, by shouldFallbackToHttp.
     */
    public static final ConcurrentHashMap<Long, String> foregroundTimestamps = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, String> backgroundTimestamps = new ConcurrentHashMap<>();
    /**
     * Time of the last sweep; it stays -1 until the first failure is recorded, and the periodic
     * sweeps in intercept run only once it is positive.
     */
    public static volatile long lastCleanupTime = -1L;


    /**
     * Sweeps expired entries, then stores the URL under the current time, bumping the key one
     * millisecond at a time until a free slot is found, so two failures at 1000 ms are stored at
     * 1000 and 1001 and both count.
     */
    public static void recordTimestamp(String url, boolean isForeground) {
        long timestamp = System.currentTimeMillis();
        cleanExpired(timestamp);
        if (isForeground) {
            while (foregroundTimestamps.putIfAbsent(timestamp, url) != null) {
                timestamp++;
            }
        } else {
            while (backgroundTimestamps.putIfAbsent(timestamp, url) != null) {
                timestamp++;
            }
        }

    }

    // Drops failure records older than five minutes
    public static void cleanExpired(long currentTime) {
        // Removing keys while iterating keySet is allowed for ConcurrentHashMap, whose iterators
        // are weakly consistent and do not throw ConcurrentModificationException.
        if (foregroundTimestamps.size() > 0) {
            for (Long key : foregroundTimestamps.keySet()) {
                // An entry exactly 300000 ms old already counts as expired.
                if (currentTime - key >= 300000L) {
                    foregroundTimestamps.remove(key);
                }
            }
        }
        if (backgroundTimestamps.size() > 0) {
            for (Long key : backgroundTimestamps.keySet()) {
                if (currentTime - key >= 300000L) {
                    backgroundTimestamps.remove(key);
                }
            }
        }
        lastCleanupTime = currentTime;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        Request nativeRequest = chain.request();
        HttpUrl urlKey = nativeRequest.url();
        if (urlKey != null && urlKey.url() != null) {
            String originUrl = urlKey.url().toString();
            boolean bForeground = AppUtil.isForeground();
            // Only the count for the current app state is used, so failures recorded in the
            // background do not push foreground requests to OkHttp, and the reverse.
            boolean urlAbnormal = CronetConfigManager.shouldFallbackToHttp(bForeground ? foregroundTimestamps.size() : backgroundTimestamps.size(), bForeground);
            boolean cronetReady = CronetManager.getInstance().isEngineReady();
            boolean isUseCronet = cronetReady && !urlAbnormal;
            int initType = CronetConfigManager.getInitStatus();
            int readyMaxCount = CronetConfigManager.getRetryCount();

            if (isUseCronet) {
                int netLevel = NetStatusHolder.getInstance().getStatus().getCode();
                // Only the first matching rewrite applies: QUIC injection, QUIC on an alternate
                // host, https on an image host, then forced https for plain http.
                if (CronetUtil.shouldInjectQuic(urlKey, readyMaxCount, netLevel)) {
                    nativeRequest = CronetUtil.rewriteToQuic(nativeRequest, (String)null);
                } else if (CronetUtil.shouldEnableQuic(urlKey, readyMaxCount, netLevel)) {
                    nativeRequest = CronetUtil.rewriteToQuic(nativeRequest, CronetConfigManager.pickAlternateHost(urlKey.host()));
                } else if (CronetConfigManager.isAutoUpgradeEnabled() && CronetConfigManager.isImgTlsHost(urlKey.host())) {
                    nativeRequest = CronetUtil.rewriteUrl(nativeRequest, "https", "images.cdn.example");
                } else if (CronetConfigManager.isForceHttpsEnabled() && "http".equals(urlKey.scheme())) {
                    nativeRequest = CronetUtil.rewriteUrl(nativeRequest, "https", null);
                }

                // The URL is recorded before any rewrite, and one random trace id is shared by the
                // first attempt and any retry.
                CronetManager.getInstance().recordRequestUrl(originUrl);
                RetryState retryData = new RetryState();
                String reqTraceID = UUID.randomUUID().toString();
                CronetResponse cronetResponse = null;
                CronetHttpRequest cronetRequest;
                try {
                    cronetRequest = new CronetHttpRequest(nativeRequest.url().url(), reqTraceID);
                    cronetRequest.setMethod(nativeRequest.method());
                    CronetUtil.copyHeaders(cronetRequest, nativeRequest.headers());
                    if (nativeRequest.body() != null) {
                        CronetUtil.writeRequestBody(cronetRequest, nativeRequest.headers(), nativeRequest.body());
                    }
                    // Failure is read from the returned response's getException rather than caught
                    // here.
                    cronetResponse = cronetRequest.execute(true);
                    IOException exception = cronetResponse.getException();
                    if (exception != null) {
                        // Hosts in the retry configuration rethrow the first failure at once, with
                        // no Cronet retry.
                        if (CronetConfigManager.isHostInRetryConfig(urlKey.url().getHost())) {
                            throw exception;
                        }

                        // Time spent on the first attempt; it feeds shouldRetry and is stored in
                        // the retry metrics.
                        long timeWaste = System.currentTimeMillis() - start;
                        if (exception instanceof NetworkException) {
                            NetworkException networkException = (NetworkException)exception;
                            int errorCode = networkException.getCronetInternalErrorCode();
                            // Retry flags: 1 = retry over https, 2 = backup IP, 4 = delayed retry
                            int retryConfig = 0;
                            // Retry is considered only for GET and HEAD; flags add up, e.g. a
                            // listed https code plus an alternate host plus a delay gives 1 + 2 +
                            // 4 = 7.
                            if (CronetConfigManager.shouldRetry(errorCode, timeWaste)
                                    && ("GET".equals(nativeRequest.method()) || "HEAD".equals(nativeRequest.method()))) {
                                String scheme = nativeRequest.url().scheme();
                                if ("https".equalsIgnoreCase(scheme) && CronetConfigManager.isCodeInList(errorCode)) {
                                    scheme = "https";
                                    retryConfig = 1;
                                }

                                String fallbackIP = null;
                                String host = nativeRequest.url().host();
                                if (CronetConfigManager.isCronetAllowedForHost(errorCode, host)) {
                                    fallbackIP = CronetConfigManager.pickAlternateHost(host);
                                    if (fallbackIP != null) {
                                        retryConfig += 2;
                                    }
                                }

                                int dnsPreType = 0;
                                if (CronetConfigManager.isPathEnabledInMap(errorCode)) {
                                    dnsPreType = CronetConfigManager.getRetryDelay(errorCode);
                                    retryConfig += 4;
                                }

                                if (retryConfig > 0) {
                                    // An interrupt during the delay restores the thread's
                                    // interrupt flag and surfaces the first network error instead
                                    // of retrying.
                                    if (dnsPreType > 0) {
                                        try {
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
                                    nativeRequest = CronetUtil.rewriteUrl(nativeRequest, scheme, fallbackIP);
                                    // The retry copies method and headers but writes no body; only
                                    // GET and HEAD reach this point.
                                    cronetRequest = new CronetHttpRequest(nativeRequest.url().url(), reqTraceID);
                                    cronetRequest.setMethod(nativeRequest.method());
                                    CronetUtil.copyHeaders(cronetRequest, nativeRequest.headers());
                                    cronetResponse = cronetRequest.execute(true);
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

                    // Responses whose only failure is a FileNotFoundException also reach this
                    // point and are turned into an OkHttp response.
                    Response cronetNativeReq = CronetUtil.buildResponse(cronetResponse, nativeRequest);
                    CronetReportHelper.requireCronetInstance(cronetResponse, nativeRequest);
                    return cronetNativeReq;
                } finally {
                    // Runs on success and on any throw: a response that still carries an exception
                    // adds a failure record, while a successful retry, or a throw before any
                    // response exists, adds none; otherwise a sweep runs once five minutes have
                    // passed since the last.
                    if (cronetResponse != null && cronetResponse.getException() != null) {
                        recordTimestamp(originUrl, bForeground);
                    } else if (lastCleanupTime > 0L) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastCleanupTime >= 300000L) {
                            cleanExpired(currentTime);
                        }
                    }

                    // Metrics are attached for every Cronet attempt, with the streaming flag fixed
                    // to false.
                    CronetReportHelper.attachMetricsToContext(start, cronetResponse, originUrl, retryData, initType, readyMaxCount, netLevel, false);
                }
            } else {
                Request tmpRequest = nativeRequest;
                // The OkHttp path can still upgrade plain http to https under its own switch.
                if (CronetConfigManager.isForceHttps4OkhttpEnabled() && "http".equals(urlKey.scheme())) {
                    tmpRequest = CronetUtil.rewriteUrl(nativeRequest, "https", null);
                }

                try {
                    return chain.proceed(tmpRequest);
                } finally {
                    // Only sweeping happens here; OkHttp failures never add failure records.
                    if (lastCleanupTime > 0L) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastCleanupTime >= 300000L) {
                            cleanExpired(currentTime);
                        }
                    }

                    // The report carries cronetReady and urlAbnormal, which show why Cronet was
                    // skipped.
                    CronetReportHelper.recordOkHttpRequest(start, tmpRequest, originUrl, initType, cronetReady, urlAbnormal);
                }
            }
        } else {
            // Without a usable URL the request goes straight down the chain, with no rewriting or
            // metrics.
            return chain.proceed(nativeRequest);
        }
    }
}

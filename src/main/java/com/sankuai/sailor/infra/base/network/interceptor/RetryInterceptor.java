/*
 * Retries requests that fail with an IOException, looping on the calling thread while a Horn
 * switch is on. A failure qualifies when the URL contains a configured whitelist entry and the
 * error message overlaps a configured message. SharkRetryConfig then keeps the per-URL attempt
 * count and supplies the delay to wait before the next attempt. Successes after at least one
 * retry, and each retry start, are reported as androidNetworkRetry events. The count is cleared on
 * a success after retries and on failures that do not qualify.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class RetryInterceptor implements Interceptor {
    /**
     * Both values are read once in the constructor, so later Horn changes do not reach an existing
     * instance.
     */
    public final SharkRetryConfig retryConfig;
    public final boolean retryEnabled;

    public RetryInterceptor() {
        HornConfigManager hornConfigManager = HornConfigManager.Holder.INSTANCE;
        this.retryConfig = hornConfigManager.getSharkRetryConfig();
        retryEnabled = hornConfigManager.isOpenNetworkRetry();
    }

    /**
     * Sends the tags to the monitor reporter first, then logs the same tags; a failure in the
     * logging step is swallowed.
     */
    public static void reportRetry(int retryDelay, String status, String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("retryDelay", retryDelay + "");
        map.put("url", url);
        ProviderRegistry.getInstance().getMonitorReporter().reportTags("androidNetworkRetry", map);
        try {
            if (!map.isEmpty()) {
                SailorUtils.logWarnWithTagCopy("RetryInterceptor",
                        "raptorKey:" + "androidNetworkRetry" + " tags:" + map);
            } else {
                SailorUtils.logWarnWithTagCopy("RetryInterceptor", "raptorKey:" + "androidNetworkRetry");
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        String url = request.url();
        while (true) {
            // 当前重试次数
            int currentCount = retryConfig.getCurrentRetryCount(url);
            // On a first attempt currentCount is 0, so the delay is looked up at index -1. Its
            // value feeds only the success log and report, which run only when currentCount > 0.
            int currentRetryDelay = retryConfig.getRetryDelayByCount(currentCount - 1);
            try {
                RawResponse response = chain.proceed(request);
                // success
                if (currentCount > 0) {
                    SailorUtils.logWarnWithTagCopy("RetryInterceptor", "请求成功 " + "retryCount=" + currentCount + " retryDelay=" + currentRetryDelay);
                    reportRetry(currentRetryDelay, "success", url);
                    // Clearing here means the next call for this URL starts from a zero count.
                    retryConfig.clearRetryCount(url);
                }
                return response;
            } catch (IOException e) {
                // error
                SailorUtils.logWarnWithTagCopy("RetryInterceptor", "error=" + e.getMessage() + " cause=" + e.getCause() + " url=" + url);
                // With the switch off or an empty URL, the code falls through to the no-retry path
                // below, which clears the count and rethrows.
                if (retryEnabled && !TextUtils.isEmpty(url)) {
                    String errorMessage = e.getMessage();
                    boolean needRetry = false;
                    // 是否符合重试的接口
                    List<String> retryExceptionMsgArray = retryConfig.retryExceptionMsgArray;
                    List<String> retryWhiteList = retryConfig.retryWhiteList;
                    for (String whiteListItem : retryWhiteList) {
                        // 同时满足 白名单
                        if (url.toLowerCase().contains(whiteListItem.toLowerCase())) {
                            // 异常
                            for (String item : retryExceptionMsgArray) {
                                // The match works in either direction: message "timeout" matches
                                // item "connect timeout", and message "Read timed out" matches
                                // item "timed out". Empty items and null or empty messages never
                                // match.
                                if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(errorMessage)
                                    && (item.contains(errorMessage) || errorMessage.contains(item))
                                ) {
                                    needRetry = true;
                                    break;
                                }
                            }
                        }
                        // 已经属于需要重试范围内
                        if (needRetry) {
                            break;
                        }
                    }
                    // 是否需要重试
                    if (needRetry) {
                        // 需要重试，，走重试逻辑
                        int retryDelay = retryConfig.nextRetry(url);
                        if (retryDelay > 0) {
                            SailorUtils.logWarnWithTagCopy("RetryInterceptor", "retry retryDelay=" + retryDelay + " error=" + e.getMessage() + " url="+url);
                            try {
                                // Sleeps on the calling thread, and "start" is reported only after
                                // the full wait. An interrupt cuts the wait short, keeps the
                                // interrupt status and rethrows the error, without that report.
                                Thread.sleep(retryDelay);
                                reportRetry(retryDelay, "start", url);
                                // retry
                                continue;
                            } catch (InterruptedException e1) {
                                Thread.currentThread().interrupt();
                                throw e;
                            }
                        } else {
                            SailorUtils.logWarnWithTagCopy("RetryInterceptor", "未重试 retryDelay=" + retryDelay);
                            throw e;
                        }
                    }
                }
                // 未命中重试条件，直接抛出
                SailorUtils.logWarnWithTagCopy("RetryInterceptor", "未重试 error=" + e.getMessage() + " cause=" + e.getCause() + " retrySwitch="+retryEnabled+" retryConfig="+retryConfig);
                // 清除当前次数
                retryConfig.clearRetryCount(url);
                throw e;
            }
        }
    }
}

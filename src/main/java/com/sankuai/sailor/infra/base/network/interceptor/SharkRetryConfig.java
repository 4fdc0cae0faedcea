/*
 * Holds retry settings parsed from JSON and counts retries per URL to hand out exponentially
 * growing delays. Callers ask nextRetry for the next delay, where -1 means stop, and
 * clearRetryCount resets a URL's count.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SharkRetryConfig {
    /**
     * Field defaults stay in place for keys missing from the JSON.
     */
    @SerializedName("retryErrorCodeArray")
    public List<Integer> retryErrorCodeArray = Collections.emptyList();
    @SerializedName("retryTimes")
    public int maxRetry = 3;
    @SerializedName("retryIntervalTime")
    public int intervalMs = 300;
    @SerializedName("retryWhiteList")
    public List<String> retryWhiteList = Collections.emptyList();
    @SerializedName("retryExceptionMsgArray")
    public List<String> retryExceptionMsgArray = Collections.emptyList();

    /**
     * Keyed by the full URL string, so concurrent requests to the same URL share one count.
     */
    private final ConcurrentHashMap<String, Integer> retryCountMap = new ConcurrentHashMap<>();

    public void clearRetryCount(String url) {
        try {
            retryCountMap.remove(url);
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("RetryInterceptor", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("nextRetry ")), e);
        }
    }

    public int getCurrentRetryCount(String url) {
        Integer currentRetryCount = retryCountMap.get(url);
        return currentRetryCount == null ? 0 : currentRetryCount;
    }

    /**
     * Count 0 gives intervalMs; counts 1 to maxRetry-1 give intervalMs times 2 to the power count,
     * since 2 << (count-1) equals that power; higher counts give -1. With the defaults this gives
     * 300, 600 and 1200, then -1.
     */
    public int getRetryDelayByCount(int currentRetryCount) {
        int retryDelay = 0;
        if (currentRetryCount == 0) {
            retryDelay = intervalMs;
        } else if (currentRetryCount < maxRetry) {
            int c = 2 << (currentRetryCount - 1);
            retryDelay = intervalMs * c;
        } else {
            retryDelay = -1;
        }
        return retryDelay;
    }

    // -1表示没命中重试规则
    public synchronized int nextRetry(final String url) {
        // Synchronized so reading the count and incrementing it happen as one step; a null url
        // makes the map throw, which is logged and leaves the result at -1.
        int retryDelay = -1;
        try {
            int currentRetryCount = getCurrentRetryCount(url);
            // At maxRetry the entry is removed and -1 is returned, so the following call starts
            // again at the first delay; a maxRetry of 0 or less yields -1 at once.
            if (currentRetryCount < maxRetry) {
                retryDelay = getRetryDelayByCount(currentRetryCount);
                retryCountMap.put(url, currentRetryCount + 1);
            } else {
                retryCountMap.remove(url);
            }
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("RetryInterceptor", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("nextRetry ")), e);
        }
        return retryDelay;
    }

    @NonNull
    @Override
    public String toString() {
        return "SharkRetryConfig{" +
                "retryErrorCodeArray='" + Arrays.toString(retryErrorCodeArray.toArray()) + '\'' +
                ", maxRetry='" + maxRetry + '\'' +
                ", intervalMs='" + intervalMs + '\'' +
                ", retryWhiteList='" + Arrays.toString(retryWhiteList.toArray()) + '\'' +
                ", retryExceptionMsgArray='" + Arrays.toString(retryExceptionMsgArray.toArray()) + '\'' +
                '}';
    }
}

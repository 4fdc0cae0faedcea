/*
 * Runs the fallback-host retry loop shared by the chain-based and standalone requesters.
 * executeWithRetries returns null unless the device is online, the URL has a host, ConfigStore
 * holds rules for this key, the failure code is retryable and a rule lists that host. It then
 * tries each backup host up to its retryCount through the subclass's requestWithHost and judges
 * each response with toResult. It records the attempts in a RequestMonitor, reports them through
 * retrofitClient, and moves a winning host to the front of the list.
 */
package com.meituan.phoenix.base;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.util.NetworkUtils;
import com.meituan.android.yoda.network.retrofit.YodaRetrofitClient;
import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix.data.ConfigStore;
import com.meituan.phoenix.data.RequestResult;
import com.meituan.phoenix.data.RouteEntry;
import com.meituan.phoenix.data.RouteEntry.RouteHost;
import com.meituan.phoenix.monitor.RequestMonitor;
import com.sankuai.statictunnel.common.ExceptionCodes;
import com.sankuai.meituan.retrofit2.HttpUrl2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class HostRetryRequester<Request, Executor, Response> {

    public final YodaRetrofitClient retrofitClient;
    public final String key;
    public final RetryCodes retryCodes;
    public final Context context;

    public HostRetryRequester(Context context, @NonNull RequestConfig requestConfig) {
        this.context = context;
        // key selects the route in ConfigStore, and the monitor sink comes from the same config.
        key = requestConfig.getKey();
        retrofitClient = new YodaRetrofitClient(context);
        retrofitClient.setMonitor(requestConfig.getMonitor());
        retryCodes = new RetryCodes();
    }

    /** 执行一次具体请求 */
    public abstract Response requestWithHost(Request originRequest, String replacedHost, Executor executor) throws IOException;

    /** 执行并按命中规则轮询 host，直到成功或全部失败。
     * 注意 失败时返回空，由调用方保持原生的请求结果。 */
    public final Object executeWithRetries(final int failErrorCode, final String originUrl,
                                                          final Request originRequest, Executor executor) throws IOException {
        if(!NetworkUtils.isNetworkConnected(context)) return null;
        if (TextUtils.isEmpty(originUrl)) return null;
        String originHost = HttpUrl2.parse(originUrl).host();
        if (TextUtils.isEmpty(originHost)) return null;

        final ConfigStore store = ConfigStore.getInstance();
        final RouteEntry entry = store.getRoute(key);

        if (entry == null || entry.rules == null || entry.rules.size() == 0)   return null;

        // Either the built-in codes or the route's own errorCodes strings can make a failure
        // retryable; for example, 404 qualifies only if errorCodes contains "404".
        if (retryCodes != null && !retryCodes.isRetryable(failErrorCode, entry.errorCodes)) return null;

        // 规则按 hosts 命中（按顺序找第一个）
        RouteEntry.RouteRule hitRule = null;
        // Rules are checked in list order, and the first one whose originHosts contains the exact
        // host wins; null rules are skipped.
        for (RouteEntry.RouteRule r : entry.rules) {
            if (r == null || r.originHosts == null) continue;
            if (r.originHosts.contains(originHost)) { hitRule = r; break; }
        }
        if (hitRule == null)  return null;

        // 采集监控数据
        RequestMonitor monitor = RequestMonitor.obtain();
        monitor.startTime = SystemClock.elapsedRealtime();
        monitor.failCode = failErrorCode;
        monitor.originHost = originHost;
        monitor.originUrl = originUrl;
        monitor.key = key;
        monitor.routeId = entry.id;

        // 确认命中，依次尝试候选 host
        List<RouteHost> hosts = hitRule.backupHosts;
        if (hosts == null || hosts.size() == 0)  return null;

        Response response = null;
        final long reqTime = SystemClock.elapsedRealtime();
        for (int i = 0; i < hosts.size(); i++) {
            RouteHost hr = hosts.get(i);
            if (hr == null || TextUtils.isEmpty(hr.host)) continue;
            int retry;
            // A host with a retryCount of zero or less is never tried, and the check after this
            // loop then clears response for it.
            for (retry = 0; retry < hr.retryCount; retry++) {
                long reqTime2 = SystemClock.elapsedRealtime();
                monitor.attemptCount++;
                IOException ioException;
                try {
                    response = requestWithHost(originRequest, hr.host, executor);
                    ioException = null;
                } catch (IOException e) {
                    response = null;
                    ioException = e;
                }
                // Integer.MAX_VALUE marks that no status code was read, so the failure is recorded
                // from the exception instead.
                int statusCode = Integer.MAX_VALUE;
                boolean isSuccessful = false;
                if(response!=null){
                    RequestResult requestResult = toResult(response);
                    isSuccessful = requestResult.success;
                    statusCode = requestResult.code;
                }
                if (!isSuccessful) {
                    monitor.failDurations.add(SystemClock.elapsedRealtime() - reqTime2);
                    monitor.failHosts.add(hr.host);
                    ArrayList<Integer> codes = monitor.failCodes;
                    // Each failed attempt adds exactly one entry to failDurations, failHosts and
                    // failCodes, so the three lists stay index-aligned.
                    if (response != null && statusCode != Integer.MAX_VALUE) {
                        codes.add(statusCode);
                    } else if (ioException != null) {
                        codes.add(ExceptionCodes.toErrorCode(ioException));
                    } else{
                        // 未知错误
                        codes.add(-598);
                    }
                } else {
                    monitor.successHost = hr.host;
                    monitor.success = true;
                    break;
                }
            }
            // 当前 host 的重试次数用尽仍未成功
            if (retry >= hr.retryCount) {
                response = null;
            }
            if (response != null) {
                // 成功，则移动最优解
                monitor.totalDuration = SystemClock.elapsedRealtime()-reqTime;
                // Example: with hosts A, B, C and a success on C at index 2, the list becomes C,
                // A, B, so C is tried first next time.
                if (i != 0 && hosts.size() > 1 && i >= 0 && i < hosts.size()) {
                    hosts.add(0, hosts.remove(i));
                }
                retrofitClient.report(monitor);
                // Reporting comes before the reset, so the report sees the filled-in fields.
                monitor.reset();
                return response;
            }
        }
        // 所有候选都失败了
        retrofitClient.report(monitor);
        monitor.reset();
        // Every path that reaches here has a null response, so callers keep their original result.
        return response;
    }

    /**
     * Subclasses decide success and supply the status code that is recorded for failures.
     */
    public abstract RequestResult toResult(@NonNull Response response);
}

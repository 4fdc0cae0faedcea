/*
 * Checks HTTP status codes, request parameters and response data against the rules loaded by
 * RequestMonitorStrategyManager, and reports failures to one registered callback. Every monitor
 * method does nothing unless monitoring is open and flag 4096 is enabled. It then loads the rules
 * lazily through checkInit before checking. Parameter and data failures are reported at once,
 * while status-code failures are counted per URL and code in urlCodeTable and reported only after
 * repeats.
 */
package com.meituan.banma.monitor.network;

import android.content.Context;
import android.util.SparseIntArray;

import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppRequestMonitor {

    private static final String TAG = "AppRequestMonitor";

    private static volatile AppRequestMonitor instance = null;
    private RequestMonitorStrategyManager strategies;
    /**
     * Stays false while the application context is missing or rule loading fails, so checkInit
     * runs init again on every later monitor call.
     */
    private boolean inited = false;

    private static final int MAX_REPEAT_COUNT = 5;

    /**
     * For each URL, the number of error results counted for each status code; a non-error result
     * for that URL drops its whole entry.
     */
    private HashMap<String, SparseIntArray> urlCodeTable = new HashMap<>();

    private AppRequestErrorCallback appRequestErrorCallback; //当前异常状态回传

    private AppRequestMonitor() {
    }

    private boolean checkInit() {
        if (!inited) {
            init();
        }
        return inited;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create a
     * single monitor.
     */
    public static AppRequestMonitor getInstance() {
        if (instance == null) {
            synchronized (AppRequestMonitor.class) {
                if (instance == null) {
                    instance = new AppRequestMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh strategy manager on each call, so inited reflects only the most recent load
     * attempt.
     */
    public void init() {
        Context context = BaseMonitorManager.getApplication();
        if (context != null) {
            strategies = new RequestMonitorStrategyManager();
            inited = strategies.init(context);
        }
    }

    /**
     * 监控http状态码
     * @param url 当前请求的url
     * @param code 状态码
     */
    public void monitorCode(String url, int code) {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(4096)) {
            if (!checkInit()) {
                return;
            }

            // Trace for one URL and error code: the first error stores 1 and the next four raise
            // it to 5. The sixth gives 6, which exceeds MAX_REPEAT_COUNT, so it fires onCodeError
            // and deletes the code. Because SparseIntArray.get returns 0 for a missing key,
            // counting then restarts from 1.
            RequestMonitorStrategyManager.CheckResult codeResult = strategies.checkCode(url, code);
            if (codeResult.isError) {
                SparseIntArray codeTable = urlCodeTable.get(url);
                if (codeTable == null) {
                    codeTable = new SparseIntArray();
                    codeTable.put(code, 1);
                    urlCodeTable.put(url, codeTable);
                } else {
                    int count = codeTable.get(code);
                    count++;
                    if (count > MAX_REPEAT_COUNT) {
                        if (appRequestErrorCallback != null) {
                            appRequestErrorCallback.onCodeError(url, code, String.format(Locale.CHINA, "request %s error code %d for %d times",
                                    url, code, MAX_REPEAT_COUNT));
                        }
                        codeTable.delete(code);
                    } else {
                        codeTable.put(code, count);
                    }
                }

            } else {
                // A non-error code clears the counts of every code for this URL, so only errors
                // with no accepted code between them add up.
                urlCodeTable.remove(url);
            }
        }
    }

    /**
     * 监控请求返回的数据
     * @param url 当前请求的url
     * @param cacheData 请求返回的数据
     */
    public void monitorData(String url, Object cacheData) {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(4096)) {
            if (!checkInit()) {
                return;
            }
            RequestMonitorStrategyManager.CheckResult dataResult = strategies.checkData(url, cacheData);
            // Failures found while no callback is set are dropped without a report.
            if (dataResult.isError && appRequestErrorCallback != null) {
                appRequestErrorCallback.onDataError(url, cacheData, dataResult.msg);
            }
        }
    }

    /**
     * 监控请求参数
     * @param url 当前请求的url
     * @param params 请求参数
     */
    public void monitorParams(String url, Map<String, Object> params) {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(4096)) {
            if (!checkInit()) {
                return;
            }
            RequestMonitorStrategyManager.CheckResult paramsResult = strategies.checkParams(url, params);
            if (paramsResult.isError && appRequestErrorCallback != null) {
                appRequestErrorCallback.onParamError(url, params, paramsResult.msg);
            }
        }
    }

    /**
     * Holds a single callback; a later call replaces the earlier one, and null turns reporting
     * off.
     */
    public void setAppRequestErrorCallback(AppRequestErrorCallback appRequestErrorCallback) {
        this.appRequestErrorCallback = appRequestErrorCallback;
    }

    public interface AppRequestErrorCallback {

        /**
         * 请求参数不合法时的回调, 其中errorMsg不可能为null
         */
        public void onParamError(String url, Map<String, Object> params, String errorMsg);

        /**
         * 请求数据不合法时的回调, 其中errorMsg不可能为null
         */
        public void onDataError(String url, Object cacheData, String errorMsg);

        /**
         * 请求状态码出错时的回调, 其中errorMsg不可能为null
         */
        public void onCodeError(String url, int code, String errorMsg);
    }
}

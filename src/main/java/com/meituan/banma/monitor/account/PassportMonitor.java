/*
 * Reports traffic to the URL prefixes in PASSPORT_BASE_URL_LIST, and reports login outcomes. The
 * error and response hooks drop anything outside that list, and everything when isDegrade is true.
 * Otherwise they build a PassportResult and tag a buildDabaiReporter event with the status code
 * and a host-plus-path key. Failed cases also go to ErrorReporter as JSON, and every result is
 * logged. The login methods emit loginError or loginSuccess events tagged with the module name.
 */
package com.meituan.banma.monitor.account;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.monitor.error.ErrorReporter;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

public class PassportMonitor {

    private static final String TAG = "PassportMonitor";

    // 支持网络监控的url列表
    private static final String[] PASSPORT_BASE_URL_LIST = new String[]{
            "https://passport.service.example/api/",
            "https://open.service.example/user/",
            "http://www.service.example/account/",
            "https://verify.service.example/v2/ext_api",
                    };

    /**
     * True when monitoring is closed or flag 8192 is off; every public method returns early when
     * this is true.
     */
    private static boolean isDegrade() {
        return !BanmaMonitorSP.isOpenMonitor() ||
                !BanmaMonitorSP.isFlagEnabled(8192);
    }

    private static boolean isPassportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String base : PASSPORT_BASE_URL_LIST) {
            if (url.startsWith(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上报Passport错误
     */
    public static void monitorPassportError(Request2 req, Throwable error) {
        if (req == null) {
            return;
        }
        String url = req.url();
        if (!isPassportUrl(url)) {
            return;
        }
        if (isDegrade()) {
            return;
        }
        Uri uri = Uri.parse(url);
        String uid = uri.getHost() + uri.getPath();
        PassportResult result = new PassportResult();
        result.url = url;
        // A ConversionException wraps the underlying exception, so its cause supplies the message
        // and class name that get reported.
        if (error instanceof ConversionException && error.getCause() != null) {
            error = error.getCause();
        }
        result.message = error.getMessage();
        if (TextUtils.isEmpty(result.type)) {
            result.type = error.getClass().getName();
        }
        if (TextUtils.isEmpty(result.data)) {
            result.data = Log.getStackTraceString(error);
        }
        // Without an Application, the event and error reports are skipped, but the result is still
        // logged below. The code tag stays at 0 on this path because no HTTP status is set.
        if (BaseMonitorManager.getApplication() != null) {
            ReportService.buildDabaiReporter()
                    .key("passportError")
                    .addTag("code", result.code)
                    .addTag("url", uid)
                    .report();
            ErrorReporter.report(TAG, "passportError", new Gson().toJson(result));
        }
        LogUtils.e(TAG, result);
    }

    private static boolean isSuccessfulHttp(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * 上报Passport请求结果
     */
    public static void monitorPassportResponse(Response resp) {
        if (resp == null) {
            return;
        }
        String url = resp.rawResponse.url();
        if (!isPassportUrl(url)) {
            return;
        }
        if (isDegrade()) {
            return;
        }
        Uri uri = Uri.parse(url);
        String uid = uri.getHost() + uri.getPath();
        PassportResult result = new PassportResult();
        result.url = url;
        // The status comes from the wrapper and the reason phrase from rawResponse. The body is
        // serialized to JSON whatever its type.
        result.code = resp.code();
        result.data = new Gson().toJson(resp.body());
        result.message = resp.rawResponse.reason();
        if (BaseMonitorManager.getApplication() != null) {
            String event;
            // 按HTTP返回码区分成功与失败上报
            if (isSuccessfulHttp(result.code)) {
                event = "passportSuccess";
            } else {
                event = "passportError";
                ErrorReporter.report(TAG, "passportError", new Gson().toJson(result));
            }
            ReportService.buildDabaiReporter()
                    .key(event)
                    .addTag("code", result.code)
                    .addTag("url", uid)
                    .report();
        }
        LogUtils.e(TAG, result);
    }

    /**
     * 上报登录错误，dynamic_detail模块不上报
     *
     * @param page    模块名称
     * @param message 错误信息
     */
    public static void monitorLoginError(String page, String message) {
        if (isDegrade()) {
            return;
        }
        if ("dynamic_detail".equals(page)) {
            return;
        }
        ReportService.buildDabaiReporter()
                .key("loginError")
                .addTag("module", page)
                .addTag("error", message)
                .report();
    }

    /**
     * 上报登录成功
     */
    public static void monitorLoginSuccess(String page) {
        if (isDegrade()) {
            return;
        }
        ReportService.buildDabaiReporter()
                .key("loginSuccess")
                .addTag("module", page)
                .report();
    }

    /**
     * Holds the fields that are serialized to JSON for ErrorReporter; toString lists every field
     * for the log line. The private constructor limits creation to PassportMonitor.
     */
    public static class PassportResult extends BaseBean {
        public String url;
        public int code;
        public String type;
        public String data;
        public String message;

        private PassportResult() {
        }

        @Override
        public String toString() {
            return "PassportResult{" +
                    "url='" + url + '\'' +
                    ", code=" + code +
                    ", type='" + type + '\'' +
                    ", data='" + data + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}

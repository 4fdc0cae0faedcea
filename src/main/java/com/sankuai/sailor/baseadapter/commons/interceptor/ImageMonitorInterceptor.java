/*
 * OkHttp interceptor that times each image request and, when an ImageMonitorConfig was registered
 * in ServiceLocator at construction, reports success size and duration or a failure code to
 * SailorMonitor. On an IOException it also gathers the current page's activity, intent data and
 * extras, runs network diagnosis, exception and DNS reports, then rethrows. On success it copies
 * request and response headers named in the horn whitelist into the current Picasso PerfMetrics
 * customizedExtra.
 */
package com.sankuai.sailor.baseadapter.commons.interceptor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.base.network.cat.CatNetError;
import com.sankuai.sailor.infra.base.network.cat.DnsReporter;
import com.sankuai.sailor.infra.base.network.util.HeaderUtils;
import com.sankuai.sailor.infra.commons.diagnose.NetDiagnose;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.squareup.picasso.ThreadReportContext;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片加载链路监控数据上报
 */
public final class ImageMonitorInterceptor implements Interceptor {

    /**
     * Read once in the constructor; if null, SailorMonitor reports and appendWifiSsid are skipped
     * for this instance's whole lifetime, even if a config is registered later.
     */
    public final ImageMonitorConfig monitorConfig;

    public ImageMonitorInterceptor() {
        monitorConfig = (ImageMonitorConfig) ServiceLocator.getInstance().getService(ImageMonitorConfig.class);
    }

    /**
     * Puts the WiFi name under wifi-ssid in the given object, or in a new one when passed null;
     * lookup errors are logged and swallowed.
     */
    public void appendWifiSsid(JSONObject extra) {
        if (monitorConfig != null) {
            if (extra == null) {
                extra = new JSONObject();
            }
            try {
                extra.put("wifi-ssid", NetWorkUtils.getWiFiName(PushLogger.getContext()));
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable("ImageMonitor", "Append wifi-ssid error", e);
            }
            extra.toString();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        ImageMonitorConfig config = monitorConfig;
        Request request = chain.request();
        final String url = request.url().toString();
        HeaderUtils.headersLength(request.headers());
        if (request.body() != null) {
            request.body().contentLength();
        }
        url.getBytes();
        long currentTimeMillis = System.currentTimeMillis();
        // Captured before proceed so the report names the page shown when the request started.
        String currentPageName = ActivityTracker.INSTANCE.getCurrentPageName();
        JSONObject extra = null;
        Response response;
        try {
            response = chain.proceed(request);
            // Milliseconds from before proceed until it returns.
            long responseDuration = System.currentTimeMillis() - currentTimeMillis;
            ResponseBody body = response.body();
            // OkHttp gives -1 for an unknown length, and a missing body counts as 0.
            final long responseByteSize = body != null ? body.contentLength() : 0L;
            // Bytes are divided by 1000 and rounded: 25,600 becomes 26, while -1 rounds to 0.
            long responseSize = Math.round(responseByteSize * 1.0 / 1000.0);
            if (config != null) {
                SailorMonitor.getInstance()
                        .reportImageLoadSuccess(currentPageName, url, responseSize, responseDuration);
            }
            response.code();
            appendWifiSsid(null);
        } catch (IOException ex) {
            // Three library codes are folded into 10000, then any failure while isNetworkConnected
            // returns false becomes -199, so a -596 error while offline is sent as -199.
            int errorCode = CatNetError.getErrorCode(ex);
            if (errorCode == -513 || errorCode == -597 || errorCode == -596) {
                errorCode = 10000;
            }
            if (!com.sankuai.common.utils.NetWorkUtils.isNetworkConnected(PushLogger.getContext())) {
                errorCode = -199;
            }
            SailorUtils.logWarnFormattedThrowable("ImageMonitor", "图片加载失败, responseDuration: {0}, url: {1}", ex,
                    System.currentTimeMillis() - currentTimeMillis, url);
            if (config != null) {
                String errorCodeStr = String.valueOf(errorCode);
                SailorMonitor.getInstance().reportImageLoadFailure(currentPageName, url, errorCodeStr);
            }
            // Builds a page description from the activity class name, then {data= and the intent
            // URI if present, then (extras=...) listing each extra as key:value followed by a
            // comma.
            try {
                StringBuilder builder = new StringBuilder();
                Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
                if (currentActivity != null) {
                    builder.append(currentActivity.getClass().getName());
                    Intent intent = currentActivity.getIntent();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            String data = uri.toString();
                            if (!TextUtils.isEmpty(data)) {
                                builder.append("{data=").append(data);
                            }
                        }
                        StringBuilder builder1 = new StringBuilder();
                        BaseBundle bundle = intent.getExtras();
                        if (bundle != null) {
                            for (String key : bundle.keySet()) {
                                builder1.append(key).append(":")
                                        .append(bundle.get(key)).append(",");
                            }
                        }
                        String extra1 = builder1.toString();
                        if (!TextUtils.isEmpty(extra1)) {
                            builder.append("(extras=").append(extra1).append(")");
                        }
                    }
                    // pageInfo is set only when a current activity exists; otherwise extra stays
                    // null and appendWifiSsid receives null.
                    JSONObject pageExtra = new JSONObject();
                    pageExtra.put("pageInfo", builder.toString());
                    extra = pageExtra;
                }
            } catch (Throwable th) {
                // Any Throwable while describing the page goes to LogUtils2.logCrash and does not
                // stop the IOException from being reported and rethrown.
                LogUtils2.logCrash(th);
            }
            appendWifiSsid(extra);
            NetDiagnose.getInstance().onException(PushLogger.getContext());
            ExceptionReporter.reportException(ImageMonitorInterceptor.class, ex);
            DnsReporter.reportDns(url);
            // Rethrowing hands the original exception to the caller after all reports are sent.
            throw ex;
        }

        // Copy the request/response headers listed in the horn config into the picasso report data
        Headers requestHeaders = request.headers();
        Headers responseHeaders = response.headers();
        // Header copying happens only when the current thread's report context holds a PerfMetrics
        // under picasso_report_data.
        ThreadReportContext picasso = ThreadReportContext.current();
        if (picasso != null) {
            Object reportData = picasso.getData().get("picasso_report_data");
            if (reportData instanceof com.squareup.picasso.PerfMetrics) {
                // The whitelist is a JSON object whose request and response arrays list header
                // names to copy.
                JSONObject headerConfig = HornConfigManager.Holder.INSTANCE.getHttpHeaderReportWhiteList();
                if (headerConfig != null) {
                    JSONArray requestKeys = headerConfig.optJSONArray("request");
                    JSONArray responseKeys = headerConfig.optJSONArray("response");
                    if (requestKeys != null || responseKeys != null) {
                        JSONObject reportHeaders = new JSONObject();
                        try {
                            // Each wanted name takes the first header whose name matches ignoring
                            // case, stored under the header's own spelling with OkHttp's last
                            // value for it; e.g. wanted content-type and Content-Type: image/webp
                            // give {"Content-Type":"image/webp"}.
                            if (requestHeaders != null && requestKeys != null && requestKeys.length() > 0) {
                                JSONObject matched = new JSONObject();
                                for (int i = 0; i < requestKeys.length(); i++) {
                                    String wanted = requestKeys.getString(i);
                                    for (String name : requestHeaders.names()) {
                                        if (name.equalsIgnoreCase(wanted)) {
                                            matched.put(name, requestHeaders.get(name));
                                            break;
                                        }
                                    }
                                }
                                // Empty matches add nothing, so requestHeaders appears only when
                                // at least one name matched.
                                if (matched.length() > 0) {
                                    reportHeaders.put("requestHeaders", matched);
                                }
                            }
                            // Response headers follow the same matching and are stored under
                            // responseHeaders.
                            if (responseHeaders != null && responseKeys != null && responseKeys.length() > 0) {
                                JSONObject matched = new JSONObject();
                                for (int i = 0; i < responseKeys.length(); i++) {
                                    String wanted = responseKeys.getString(i);
                                    for (String name : responseHeaders.names()) {
                                        if (name.equalsIgnoreCase(wanted)) {
                                            matched.put(name, responseHeaders.get(name));
                                            break;
                                        }
                                    }
                                }
                                if (matched.length() > 0) {
                                    reportHeaders.put("responseHeaders", matched);
                                }
                            }
                            // customizedExtra is overwritten only when some header matched;
                            // otherwise its earlier value stays.
                            if (reportHeaders.length() > 0) {
                                ((com.squareup.picasso.PerfMetrics) reportData).customizedExtra = reportHeaders.toString();
                            }
                        } catch (Exception ex) {
                            // An exception above skips the final assignment, so no headers are
                            // reported; only its message is logged.
                            SailorUtils.logWithTag("AddImageHeader", ex.getMessage());
                        }
                    }
                }
            }
        }
        return response;
    }

    /**
     * Empty marker type; registering an instance in ServiceLocator is what enables SailorMonitor
     * reporting.
     */
    public static class ImageMonitorConfig {

    }
}

/*
 * Reports a logout to three places. It packs the token, type and a JSON detail into
 * ReportLogoutParams and sends them through UserApi on a new named thread, with
 * LogoutReportCallback handling the reply. Then it reports a normal or abnormal logout to
 * LogoutMonitor according to type. Then, unless RollbackHornUtils disables the refresh-token
 * monitor, it sends a parameter map to MrnEngineHelper.reportLogout. The thread is started and not
 * awaited, so the later reports run without waiting for the request.
 */
package com.meituan.passport.oversea.utils;

import com.meituan.passport.oversea.monitor.MonitorFactory;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.TokenManager;
import com.meituan.passport.oversea.monitor.module.LogoutMonitor;
import com.meituan.passport.oversea.network.api.UserApi;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.ReportLogoutParams;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;

import java.util.HashMap;

import org.json.JSONObject;

public final class LogoutReporter {

    public static void reportLogout(final String token, final int type, @Nullable final LogoutInfo logoutInfo) {
        String detail;
        final ReportLogoutParams reportLogoutParams = new ReportLogoutParams();
        reportLogoutParams.token = token;
        reportLogoutParams.type = type;
        JSONObject detailJson = new JSONObject();
        try {
            // The caller info recorded in LogoutUtils goes out with the request, and
            // LogoutReportCallback clears it after a successful response.
            detailJson.put("methodDetail", LogoutUtils.getInstance().getCallerInfo());
            detailJson.put("isMainProcess", ProcessUtils.isMainProcess(PushLogger.getContext()));
            if (logoutInfo != null) {
                detailJson.put("componentName", logoutInfo.getComponentName());
                detailJson.put("logoutScenes", logoutInfo.getLogoutScene());
                detailJson.put("extraInfo", logoutInfo.getLogoutExtraInfo());
            }
            detail = detailJson.toString();
        } catch (Throwable ignored) {
            detail = null;
        }
        reportLogoutParams.detail = detail;
        JarvisExecutors.newNamedThread(new Runnable() {
            @Override
            public final void run() {
                Call<Void> call = UserApi.getInstance().reportLogout(reportLogoutParams);
                StringBuilder builder = new StringBuilder("logoutInfo = ");
                MrnUtils.logPassportEvent("ReportLogInfoUtils.requestResetToken",
                        builder.append(logoutInfo != null ? logoutInfo.toString() : "logoutInfo is null").toString(),
                        "token = " + token);
                // enqueue returns at once, and the outcome arrives in LogoutReportCallback.
                call.enqueue(new LogoutReportCallback());
            }
        }, "passport-reportUserLogoutInfo").start();
        // type 10000 is reported as a logout the user started himself
        if (type == 10000) {
            LogoutMonitor logoutMonitor = (LogoutMonitor) MonitorFactory.getInstance().createModule("passport_logout");
            LogoutMonitor.reportNormalLogout();
        } else {
            LogoutMonitor logoutMonitor = (LogoutMonitor) MonitorFactory.getInstance().createModule("passport_logout");
            LogoutMonitor.reportAbnormalLogout(token, logoutInfo);
        }
        // When the monitor is disabled the method ends here, after the request and the
        // LogoutMonitor report have already been issued.
        if (RollbackHornUtils.isRefreshTokenMonitorDisabled()) {
            return;
        }
        HashMap<String, Object> buildCommonParams = MrnEngineHelper.buildCommonParams();
        // Type 10000 picks the first state label and every other type the second, matching the
        // normal/abnormal split above.
        buildCommonParams.put("state", type == 10000 ? "主动踢登" : "被动踢登");
        // A null or empty token, component name, logout scene or native URL is sent as "-999".
        buildCommonParams.put("token", TextUtils.isEmpty(token) ? "-999" : token);
        buildCommonParams.put("componentName", logoutInfo != null && !TextUtils.isEmpty(logoutInfo.getComponentName()) ? logoutInfo.getComponentName() : "-999");
        buildCommonParams.put("logoutScenes", logoutInfo != null && !TextUtils.isEmpty(logoutInfo.getLogoutScene()) ? logoutInfo.getLogoutScene() : "-999");
        buildCommonParams.put("url", (logoutInfo == null || TextUtils.isEmpty(logoutInfo.getNativeUrl())) ? "-999" : logoutInfo.getNativeUrl());
        buildCommonParams.put("refreshTokenState", TokenManager.getInstance().getRefreshStatus());
        // isMTCP is "1" only when the extra info map has "is_mtcp_logout" equal to "1". A null
        // logoutInfo, a null map, a missing key or a value such as "true" all give "0".
        buildCommonParams.put("isMTCP", (logoutInfo == null || logoutInfo.getLogoutExtraInfo() == null || !"1".equals(logoutInfo.getLogoutExtraInfo().get("is_mtcp_logout"))) ? "0" : "1");
        MrnEngineHelper.reportLogout(buildCommonParams);
    }
}

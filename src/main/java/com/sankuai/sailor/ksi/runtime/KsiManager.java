/*
 * Starts the msi runtime for KSI at most once. It first passes msi an app-info object that
 * supplies the channel, app id, app name and the signed-in user's id. It then installs
 * KsiApiCallReporter as the call reporter. A failure in either step is caught and logged as a
 * warning instead of being thrown.
 */
package com.sankuai.sailor.ksi.runtime;

import android.content.Context;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.meituan.msi.init.MsiInit;
import com.meituan.msi.metrics.ApiReportDispatcher;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.ksi.runtime.report.KsiApiCallReporter;

public final class KsiManager {
    /**
     * Set before the attempt, so a failed init is only logged, and later calls return at once
     * without retrying.
     */
    public static volatile boolean initialized;

    public static void init(final Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            MsiInit.init(context.getApplicationContext(), new MsiInit.AppInfo() {
                @Override
                public final String getChannel() {
                    return PlatformInfo.getInstance().getChannel();
                }

                @Override
                public final String getAppId() {
                    // The value fetched here is discarded; the id returned is a fixed string.
                    ServiceProvider.getNetworkProviderConfig();
                    return "515";
                }

                @Override
                public final String getUUID() {
                    return "";
                }

                @Override
                public final String getAppName() {
                    return "keeta";
                }

                @Override
                public final String getUserId() {
                    // The user is read on each call rather than captured at init; with no
                    // signed-in user, the id is an empty string.
                    final User user = UserCenter.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext()).getUser();
                    return user != null ? user.id + "" : "";
                }
            });
            // Reached only if MsiInit.init returned normally, so a failed start leaves the
            // reporter unset.
            ApiReportDispatcher.setReporter(new KsiApiCallReporter());
        } catch (Throwable e) {
            com.dianping.codelog.Utils.SLLogger.warn("KSIManager", ArithmeticStringAndBufferSteps.appendMessage(e, new StringBuilder("init error: ")), e);
        }
    }
}

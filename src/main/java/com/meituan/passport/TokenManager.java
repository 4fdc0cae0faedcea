/*
 * Keeps the logged-in user's token fresh. When refresh config is off, scheduleTokenCheck runs
 * checkTokenExpiry through TaskScheduler.execute with a fixed 30-day threshold. When it is on, it
 * uses executeDelayed with the configured delay and interval. A token older than the threshold
 * starts a TokenRefreshTask thread that calls doRefreshToken. That method sends the token and
 * device id, writes a new token only if the user still holds the one sent, and reports results
 * through MrnEngineHelper and the refresh monitor. On an auth error code it triggers
 * negativeLogout.
 */
package com.meituan.passport;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.monitor.module.RefreshTokenMonitor;
import com.meituan.passport.oversea.network.api.UserApi;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.LoginUtils;
import com.meituan.passport.oversea.utils.RefreshTokenConfigHornUtil;
import com.meituan.passport.oversea.utils.TaskScheduler;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.TokenResult;
import com.meituan.passport.pojo.User;
import com.sankuai.android.jarvis.JarvisThreads;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class TokenManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile TokenManager instance;

    /**
     * Starts as "未刷新" (not refreshed) and becomes "刷新中" (refreshing) when a request is sent. It is
     * set to "刷新成功" only at the end of the success path, or to "刷新失败" on failure; volatile so
     * other threads see the latest value.
     */
    public volatile String refreshStatus = "未刷新";


    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }


    /**
     * The TokenManager argument is only handed to TokenRefreshTask; thresholdMs alone decides
     * whether to refresh.
     */
    public static void checkTokenExpiry(TokenManager t, long thresholdMs) {
        Context context = PushLogger.getContext();
        UserCenter userCenter = UserCenter.getInstance(context);
        User user = userCenter.getUser();
        // 判断需不需要刷新token
        if (user == null || TextUtils.isEmpty(user.token)) {
            MrnUtils.log("TokenManager.initToken", "user init: user is null", "return");
        } else {
            // Token age in ms. For example, a stored time 31 days ago gives 2,678,400,000, which
            // is at least the 30-day threshold of 2,592,000,000, so a refresh starts.
            long lastTokenUpdateTime = System.currentTimeMillis() - PassportStorage.getTokenUpdateTime();
            // Used only in the log messages; the comparison below uses thresholdMs, which comes
            // from a separate read of the config.
            Long refreshIntervalDays = RefreshTokenConfigHornUtil.isRefreshTokenEnabled() ? RefreshTokenConfigHornUtil.getTokenRefreshIntervalDays() : 30L;

            if (lastTokenUpdateTime >= thresholdMs) {
                MrnUtils.log("TokenManager.initToken", "token hasn't been updated for more than " + refreshIntervalDays + " days", "needs updating");
                TokenRefreshTask refreshTask = new TokenRefreshTask(t, user);
                JarvisThreads.newThread(refreshTask, "").start();
            } else {
                MrnUtils.log("TokenManager.initToken", "token's updated for less than " + refreshIntervalDays + " days", "needs no updating");
            }
        }
    }


    public final void scheduleTokenCheck() {
        if (RefreshTokenConfigHornUtil.isRefreshTokenEnabled()) {
            TaskScheduler.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    // 开关开启
                    Long tokenRefreshIntervalDays = RefreshTokenConfigHornUtil.getTokenRefreshIntervalDays();
                    // A Long multiplied by an int unboxes to long arithmetic, so large day counts
                    // do not overflow int; for example, 7 days gives 604,800,000 ms.
                    Long tokenRefreshIntervalMs = tokenRefreshIntervalDays * 24 * 60 * 60 * 1000;
                    checkTokenExpiry(TokenManager.this, tokenRefreshIntervalMs);
                }
            }, RefreshTokenConfigHornUtil.getTokenRefreshStartDelayMs());
        } else {
            // Config off: the 1000L keeps 2,592,000,000 ms from overflowing int, whose maximum is
            // 2,147,483,647.
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    // 开关关闭
                    checkTokenExpiry(TokenManager.this, 30 * 24 * 60 * 60 * 1000L);
                }
            });
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final void refreshToken(String token) {
        doRefreshToken(token);
    }

    // 用来获取刷新token状态
    public final String getRefreshStatus() {
        return refreshStatus;
    }

    public final void doRefreshToken(@NonNull final String token) {
        String deviceId = PassportSdkManager.getInstance().getTokenId();
        // These two values are only reported, not used for the request: 0 delay and 30 days when
        // refresh config is off.
        Long tokenRefreshStartDelayMs = RefreshTokenConfigHornUtil.isRefreshTokenEnabled() ? RefreshTokenConfigHornUtil.getTokenRefreshStartDelayMs() : 0L;
        Long tokenRefreshIntervalDays = RefreshTokenConfigHornUtil.isRefreshTokenEnabled() ? RefreshTokenConfigHornUtil.getTokenRefreshIntervalDays() : 30L;
        String errorCode = "-999";
        // "请求" (request) is reported with code -999 before the call is enqueued.
        MrnEngineHelper.reportRefreshToken("请求", errorCode, tokenRefreshStartDelayMs, tokenRefreshIntervalDays);
        refreshStatus = "刷新中";
        UserApi.getInstance().refreshToken(token, deviceId).enqueue(new ApiCallback<TokenResult>() {
            @Override
            public void onResponse(Call<TokenResult> call, Response<TokenResult> response) {
                MrnUtils.log("TokenManager.refreshToken", "request succeed", null);

                // An unusable reply, a status other than 1, an empty token or no current user
                // returns silently: refreshStatus stays "刷新中" and no success or failure is
                // reported.
                if (!response.f() || response.a() == null) {
                    return;
                }

                TokenResult tokenResult = response.a();
                if (tokenResult.status != 1 || TextUtils.isEmpty(tokenResult.token)) {
                    return;
                }

                UserCenter userCenter = UserCenter.getInstance(PushLogger.getContext());
                final User user = userCenter.getUser();
                if (user == null) {
                    return;
                }
                final String oldToken = user.token;

                // 更新token
                if (TextUtils.equals(token, oldToken)) {
                    updateToken(user, tokenResult.token, tokenResult.tkContext);
                }

                // createModule("refreshToken") is cast to RefreshTokenMonitor, so that key must
                // yield that type.
                RefreshTokenMonitor refreshTokenMonitor =
                        (RefreshTokenMonitor) MonitorFactory.getInstance().createModule("refreshToken");
                refreshTokenMonitor.reportSuccess();

                String success = "成功";
                MrnEngineHelper.reportRefreshToken(success, "-999", tokenRefreshStartDelayMs, tokenRefreshIntervalDays);
                refreshStatus = "刷新成功";
            }

            @Override
            public void onApiFailure(Call<TokenResult> call, @Nullable ApiException e) {
                MrnUtils.log("TokenManager.refreshToken", "refreshToken failed, exception message = ",
                        e != null ? e.getMessage() : "");
                RefreshTokenMonitor refreshTokenMonitor =
                        (RefreshTokenMonitor) MonitorFactory.getInstance().createModule("refreshToken");
                refreshTokenMonitor.reportFailure(e);
                String errorCode = "-999";
                String failed = "失败";
                if (e != null) {
                    errorCode = String.valueOf(e.code);
                }
                MrnEngineHelper.reportRefreshToken(failed, errorCode, tokenRefreshStartDelayMs, tokenRefreshIntervalDays);
                refreshStatus = "刷新失败";
                // A null exception stops after reporting, since there is no code to test.
                if (e == null) {
                    return;
                }

                // Only codes LoginUtils counts as auth errors log the user out; other failures
                // leave the status at "刷新失败".
                if (!LoginUtils.isAuthErrorCode(e.code)) {
                    return;
                }
                // The LogoutInfo carries the failing request's url and error code; NoOpCallback
                // means no dialog or other follow-up after this logout.
                LogoutInfo.NativeUrlData nativeUrlData = new LogoutInfo.NativeUrlData(call.request().url(), e.code);
                LogoutInfo logoutInfo = new LogoutInfo("com.meituan.passport.oversea.library", nativeUrlData, null);
                UserCenter.getInstance(PushLogger.getContext()).negativeLogout(logoutInfo, new NoOpCallback());
            }
        });
    }

    /**
     * Writes the new token and tkContext into the User, then saves it to both PassportStorage and
     * UserCenter; the log masks the token, and an empty token changes nothing.
     */
    private void updateToken(User user, String token, String tkContext) {
        if (TextUtils.isEmpty(token)) {
            MrnUtils.log("TokenManager.updateToken", "user is null", "return");
        } else {
            user.token = token;
            user.tkContext = tkContext;
            MrnUtils.log("TokenManager.updateToken", "token updates successfully, the new token is : ", "***");
            PassportStorage.updateUser(user);
            UserCenter.getInstance(PushLogger.getContext()).updateUserInfo(user);
        }
    }


}

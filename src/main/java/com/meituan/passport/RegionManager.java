/*
 * Switches the logged-in user's region on the server and reports the outcome through a
 * ResultCallback. switchRegion returns early when the target equals the current region or no token
 * exists. Otherwise it sends the token and device id. A returned token that differs from the one
 * sent is written into the captured User and pushed to UserCenter before success is reported.
 * Failures without a server code use -999.
 */
package com.meituan.passport;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.api.ResultCallback;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.network.api.UserApi;
import com.meituan.passport.oversea.plugin.I18nRegionHelper;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.pojo.SwitchRegionResult;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class RegionManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile RegionManager instance;

    public static RegionManager getInstance() {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new RegionManager();
                }
            }
        }
        return instance;
    }


    /**
     * 切换区域
     *
     * @param newRegion 要切换至的区域
     * @param callback  回调
     */
    public final void switchRegion(@NonNull final String newRegion, @NonNull final ResultCallback callback) {
        // This check runs before the login test, so even a logged-out user gets success, with no
        // request, when asking for the current region.
        if (TextUtils.equals(newRegion, I18nRegionHelper.getInstance().getRegion())) {
            MrnUtils.log("RegionManager.switchRegion", "switchRegion equals current region: " + newRegion, "success");
            callback.onSuccess();
            return;
        }

        final UserCenter userCenter = UserCenter.getInstance(PushLogger.getContext());
        final User user = userCenter.getUser();

        if (user == null || TextUtils.isEmpty(user.token)) {
            MrnUtils.log("RegionManager.switchRegion", "user is null or token is empty", "return");
            callback.onFailed(-999, "User not logged in");
            return;
        }

        // The sent token is kept so the reply can be compared with it; the same User object read
        // here is the one updated later.
        final String token = user.token;
        final String deviceId = PassportSdkManager.getInstance().getTokenId();
        MrnUtils.log("RegionManager.switchRegion", "switching to region", newRegion);

        UserApi.getInstance().switchRegion(token, deviceId, newRegion).enqueue(new ApiCallback<SwitchRegionResult>() {
            @Override
            public void onResponse(Call<SwitchRegionResult> call, Response<SwitchRegionResult> response) {
                MrnUtils.log("RegionManager.switchRegion", "request succeed", null);

                // A reply counts as usable only when f() is true and a() returns a body; otherwise
                // the call fails with -999.
                if (!response.f() || response.a() == null) {
                    callback.onFailed(-999, "Invalid response");
                    return;
                }

                final SwitchRegionResult switchRegionResult = response.a();

                // An empty returned token is a failure even though the server replied.
                if (TextUtils.isEmpty(switchRegionResult.token)) {
                    callback.onFailed(-999, "No token returned");
                    return;
                }

                // Only a changed token is written; an identical one skips the update and still
                // reports success.
                if (!TextUtils.equals(switchRegionResult.token, token)) {
                    updateToken(user, switchRegionResult.token, switchRegionResult.tkContext);
                }

                callback.onSuccess();
            }

            @Override
            public void onApiFailure(Call<SwitchRegionResult> call, @Nullable ApiException e) {
                // A null exception logs an empty message and fails with -999; otherwise its own
                // code and message go to the caller.
                MrnUtils.log("RegionManager.switchRegion", "switchRegion failed, exception message = ", e != null ? e.getMessage() : "");
                if (e == null) {
                    callback.onFailed(-999, "Unknown error");
                } else {
                    callback.onFailed(e.code, e.getMessage());
                }
            }
        });
    }

    /**
     * Changes the given User's token and tkContext in place, then hands it to
     * UserCenter.updateUserInfo; an empty token changes nothing.
     */
    private void updateToken(User user, String token, String tkContext) {
        if (TextUtils.isEmpty(token)) {
            MrnUtils.log("RegionManager.updateToken", "user is null or token is empty", "return");
        } else {
            user.token = token;
            user.tkContext = tkContext;
            MrnUtils.log("RegionManager.updateToken", "token updates successfully after region switch", "");
            UserCenter.getInstance(PushLogger.getContext()).updateUserInfo(user);
        }
    }


}

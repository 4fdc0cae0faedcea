/*
 * Base for passport API callbacks that runs a Yoda verification for risk-control error codes
 * before anything is shown. The constructor copies scene, login status and type from SceneInfo and
 * holds the activity weakly, so UI steps return without acting once it is collected. A failure
 * whose code LoginUtils marks special starts YodaConfirmHelper with the requestCode from the
 * exception data; its error, cancel and response outcomes call the subclass hooks, feed the
 * monitor modules and, outside FORGOT_PASSWORD, analytics. Other failures go to showError, and
 * responses to onSuccess.
 */
package com.meituan.passport.oversea.api;

import com.meituan.passport.oversea.monitor.MonitorFactory;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.handler.YodaConfirmHelper;
import com.meituan.passport.oversea.monitor.module.AntiAttackVerificationMonitor;
import com.meituan.passport.oversea.monitor.module.FirstVerificationMonitor;
import com.meituan.passport.oversea.monitor.module.SecondVerificationMonitor;
import com.meituan.passport.oversea.network.PassportUrls;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.LoginUtils;
import com.meituan.passport.oversea.utils.ProtocolTextUtils;
import com.meituan.passport.oversea.view.MessageType;
import com.meituan.passport.pojo.SceneInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.ref.WeakReference;

public abstract class BaseApiCallback<T> implements ApiCallback<T> {
    public final PassportAction scene;
    public final WeakReference<FragmentActivity> activityRef;
    /**
     * loginStatus and loginType are used only in the analytics reports.
     */
    public final int loginStatus;
    public final int loginType;

    public BaseApiCallback(FragmentActivity activity, SceneInfo sceneInfo) {
        activityRef = new WeakReference<>(activity);
        scene = sceneInfo.from;
        loginStatus = sceneInfo.loginStatus;
        loginType = sceneInfo.loginType;
    }

    /**
     * Runs when the user cancels verification; empty by default.
     */
    public void onVerifyCancel(ApiException exception) {
    }

    /**
     * error may be null when Yoda supplies none; empty by default.
     */
    public void onVerifyError(ApiException exception, @Nullable com.meituan.android.yoda.retrofit.Error error) {
    }

    /**
     * Called for every Yoda response, before monitors are told; the token argument receives Yoda's
     * responseCode, which can be empty.
     */
    public abstract void onYodaSuccess(@Nullable ApiException exception, String requestCode, String token);

    /**
     * Reports a failed verification to the monitor for the code: 101190 first, 101157 second,
     * 101258 anti-attack; any other code reports nothing. Called on error, on cancel and on an
     * empty response.
     */
    public static void dispatchVerification(BaseApiCallback callback, int code, String message) {
        PassportAction action = callback.scene;
        switch (code) {
            case 101190:
                ((FirstVerificationMonitor) MonitorFactory.getInstance().createModule("first_verification")).reportFailed(action, code, message);
                break;
            case 101157:
                ((SecondVerificationMonitor) MonitorFactory.getInstance().createModule("second_verification")).reportFailed(action, code, message);
                break;
            case 101258:
                ((AntiAttackVerificationMonitor) MonitorFactory.getInstance().createModule("anti_attack_verification")).reportFailed(action, code, message);
                break;
        }
    }

    @Override
    public void onApiFailure(Call<T> call, @Nullable ApiException exception) {
        final PassportAction action = PassportAction.FORGOT_PASSWORD;
        // 忘记密码场景不上报相关埋点
        final boolean trackForgotPassword = !scene.equals(action);
        // Special codes go to verification; a null exception and every other code take the else
        // branch.
        if (null != exception && LoginUtils.isSpecialLoginCode(exception.code)) {
            if (trackForgotPassword) {
                AnalyticsReporter.getInstance().trackRiskScenePv(loginStatus, loginType, exception.code);
            }
            final int code = exception.code;
            final String message = exception.getMessage();
            // Taken from the exception's data JSON and passed to startConfirm.
            final String requestCode = ProtocolTextUtils.getJsonString(exception.data, "requestCode");

            // Registered before the activity checks, so it happens even if the screen is already
            // gone.
            PassportUrls.registerYodaPlugin();
            if (activityRef == null) {
                return;
            }


            FragmentActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            YodaConfirmHelper helper = new YodaConfirmHelper(activity);
            // A result of -1 leaves the helper's style unset.
            int result = MapiUtils.getYodaThemeId(activity);
            if (result != -1) {
                helper.setStyleRes(result);
            }

            helper.startConfirm(requestCode, new YodaResponseListener() {

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    // A null error is logged as -999; the subclass still gets onVerifyError with
                    // the null, but analytics are skipped.
                    int errorCode = error != null ? error.code : -999;
                    String errorMsg = error != null ? error.message : "-999";
                    MrnUtils.logPassportEvent("PassportVerifyCallback.onFail", "YodaVerificationHandler onError code = " + errorCode, "onError msg = " + errorMsg);
                    BaseApiCallback.this.onVerifyError(exception, error);
                    dispatchVerification(BaseApiCallback.this, code, message);
                    if (error != null && trackForgotPassword) {
                        AnalyticsReporter.getInstance().trackRiskLoginResult(loginStatus, loginType, exception.code, String.valueOf(errorCode));
                    }

                }

                @Override
                public void onCancel(String requestCode) {
                    MrnUtils.logPassportEvent("PassportVerifyCallback.onFail", "YodaVerificationHandler onCancel", "");

                    BaseApiCallback.this.onVerifyCancel(exception);
                    dispatchVerification(BaseApiCallback.this, code, message);
                    if (trackForgotPassword) {
                        AnalyticsReporter.getInstance().trackRiskLoginResult(loginStatus, loginType, exception.code, "取消");
                    }

                }

                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    // Runs before the empty check, so the subclass sees empty codes too; an empty
                    // code then counts as a failure for monitors and analytics.
                    BaseApiCallback.this.onYodaSuccess(exception, requestCode, responseCode);
                    if (TextUtils.isEmpty(responseCode)) {
                        MrnUtils.logPassportEvent("PassportVerifyCallback.onFail", "responseCode is empty", "");
                        dispatchVerification(BaseApiCallback.this, code, message);
                        if (trackForgotPassword) {
                            AnalyticsReporter.getInstance().trackRiskLoginResult(loginStatus, loginType, exception.code, "-999");
                        }

                    } else {
                        // Same code-to-monitor mapping as dispatchVerification, here reporting
                        // success for the scene.
                        switch (code) {
                            case 101190:
                                ((FirstVerificationMonitor) MonitorFactory.getInstance().createModule("first_verification")).reportSuccess(scene);
                                break;
                            case 101157:
                                ((SecondVerificationMonitor) MonitorFactory.getInstance().createModule("second_verification")).reportSuccess(scene);
                                break;
                            case 101258:
                                ((AntiAttackVerificationMonitor) MonitorFactory.getInstance().createModule("anti_attack_verification")).reportSuccess(scene);
                                break;
                        }
                        if (trackForgotPassword) {
                            AnalyticsReporter.getInstance().trackRiskLoginResult(loginStatus, loginType, exception.code, "成功");
                        }

                    }
                }
            });
        } else {
            // 风控拒绝时上报
            if (ApiException.isRiskControlDenied(exception)) {
                MrnUtils.logPassportEvent("PassportVerifyCallback.onFail", "isRickControlDenied", "");
                if (trackForgotPassword) {
                    AnalyticsReporter.getInstance().trackRiskScenePv(loginStatus, loginType, exception.code);
                }
            }
            // Every non-special failure, a null exception included, reaches showError, which
            // subclasses may override.
            showError(call, exception);

        }
    }


    //子类不能覆盖
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // onSuccess receives every response handed to this callback, with no status check here.
        onSuccess(response);
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * Shows the message as an error toast through the activity's fragment manager; does nothing
     * for a null exception or a collected activity.
     */
    public void showError(Call<T> call, @Nullable ApiException exception) {
        if (exception == null || activityRef == null) {
            return;
        }
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        LoadingDialogUtil.showToast(activity.getSupportFragmentManager(), MessageType.ERROR,
                exception.getMessage());
    }
}

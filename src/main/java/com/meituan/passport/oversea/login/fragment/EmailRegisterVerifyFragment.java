/*
 * Runs the email sign-up verification code step: initData copies the email, ticket, username,
 * password, promotion channel and login type from the fragment arguments into public fields, and
 * the other methods read them. onCodeSent asks the server to send a code and records the returned
 * serial number, but if a countdown cached under a shared key still blocks a resend for this email
 * and ticket, it only resumes that countdown and reuses the cached serial number. onCodeEntered
 * submits the typed code with that serial number, so a code must have been sent or restored first.
 * A successful registration, and error code 101155, both lead through navigateToBindMobile to the
 * bind-mobile page and clear the cached countdown.
 */
package com.meituan.passport.oversea.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.api.BaseApiCallback;
import com.meituan.passport.oversea.countdown.AgainCountDownBean;
import com.meituan.passport.oversea.countdown.AgainCountDownCache;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.login.BaseVerifyCodeFragment;
import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.login.LoginParams;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.monitor.module.EmailSignupApplyMonitor;
import com.meituan.passport.oversea.monitor.module.EmailSignupLoginMonitor;
import com.meituan.passport.oversea.network.ApiRequest2;
import com.meituan.passport.oversea.network.api.EmailLoginApi;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.ProtocolTextUtils;
import com.meituan.passport.oversea.view.MessageType;
import com.meituan.passport.pojo.EmailVerifyCodeResult;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.rallavik.android.i18n.util.RTLUtil;

/**
 * <pre>
 *     desc   : 海外邮箱登录-注册 - 验证码页面
 * </pre>
 */

public class EmailRegisterVerifyFragment extends BaseVerifyCodeFragment {

    /**
     * Unlike the other fields, username and password are read straight from the argument keys
     * "username" and "password", not through LoginArgs.
     */
    public String username;
    public String password;
    public String email;
    public String channel;
    /**
     * Holds the ticket from the arguments; it is sent with both the code request and the
     * registration request and is part of the cached countdown entry.
     */
    public String token;
    /**
     * Set by onCodeSent, either from the server response or from the cached countdown entry; it
     * stays null if no code was sent or restored before onCodeEntered runs.
     */
    public String serialNumber;
    /**
     * Login type from the arguments, passed to every analytics call and forwarded to the
     * bind-mobile page.
     */
    public int scene;

    @Override
    public final void initData(Bundle bundle) {
        super.initData(bundle);
        // Without arguments every field keeps its default, so later requests send null values.
        if (getArguments() != null) {
            com.meituan.passport.oversea.login.LoginArgs arguments = new com.meituan.passport.oversea.login.LoginArgs(getArguments());
            email = arguments.getEmail();
            token = arguments.getTicket();
            username = getArguments().getString("username");
            password = getArguments().getString("password");
            channel = arguments.getPromotion();
            scene = arguments.getLoginType();
        }
    }

    @Override
    public final void onCodeSent(String sc, String pi) {
        //判断当前时间是否在倒计时
        final String passport_oversea_country_id = "passport_oversea_email_count_down_key";
        long currentTime = System.currentTimeMillis();
        // Describes the attempt being made now. Its serial number is empty because the server has
        // not issued one yet, and isResendBlocked compares it against the stored entry.
        AgainCountDownBean count = new AgainCountDownBean();
        count.email = email;
        count.token = token;
        count.serialNumber = "";
        count.sendTime = currentTime;
        if (AgainCountDownCache.isResendBlocked(passport_oversea_country_id, count)) {
            //禁止发送，恢复倒计时时间
            AgainCountDownBean againCountDownBean = AgainCountDownCache.get(passport_oversea_country_id);
            // The remaining time comes from the stored entry and the current send time, so
            // reopening the page part-way through a countdown continues it. The stored serial
            // number is restored so a code from the earlier send can still be submitted.
            long againCount = AgainCountDownCache.getRemainingMillis(againCountDownBean, count);
            startCountDown(againCount);
            serialNumber = againCountDownBean.serialNumber;
            return;
        }
        // Page exposure is tracked only when a request is actually sent, not when the countdown is
        // only resumed.
        AnalyticsReporter.getInstance().trackPageExposure(this.getActivity(), scene);
        SceneInfo sceneInfo = new SceneInfo(PassportAction.EMAIL_SIGNUP_APPLY, 1, 4);
        // sc and pi are empty on a resend click and carry sessionId and extend when onYodaSuccess
        // retries.
        Call<EmailVerifyCodeResult> requestEmailVerifyCodeCall = EmailLoginApi.getInstance().reportEmailVerify2(token, password, username, sc, pi);
        ApiRequest2 apiRequest = ApiRequest2.create();
        apiRequest.setCall(requestEmailVerifyCodeCall);
        apiRequest.setFragmentManager(getFragmentManager());
        apiRequest.setCallback(new BaseApiCallback<EmailVerifyCodeResult>(getActivity(), sceneInfo) {
            @Override
            public final void onSuccess(Response<EmailVerifyCodeResult> response) {


                // A non-2xx response or an empty body counts as a failure, and no countdown entry
                // is stored.
                if (!response.isSuccessful() || response.body() == null) {
                    ApiException exception = ApiException.emptyResponse();
                    ((EmailSignupApplyMonitor) MonitorFactory.getInstance().createModule("email_signup_apply")).reportFailure(exception);
                    return;
                }
                String serialNumberTemp = response.body().serialNumber;
                // The serial number is stored before the email check, so the field is updated even
                // when that check fails below.
                serialNumber = serialNumberTemp;
                String email = EmailRegisterVerifyFragment.this.email;
                String token = EmailRegisterVerifyFragment.this.token;
                //存储倒计时时间
                final long currentTime = System.currentTimeMillis();
                AgainCountDownBean bean = new AgainCountDownBean();
                bean.email = email;
                bean.token = token;
                bean.serialNumber = serialNumberTemp;
                bean.sendTime = currentTime;
                // A missing email in the response is reported as missing data and returns before
                // resendCode runs or the countdown is cached.
                if (TextUtils.isEmpty(response.body().email)) {
                    ApiException exception = ApiException.missingData();
                    ((EmailSignupApplyMonitor) MonitorFactory.getInstance().createModule("email_signup_apply")).reportFailure(exception);
                    return;
                }
                resendCode();
                // Caching the send time is what makes a later onCodeSent within the countdown
                // window resume instead of sending again.
                AgainCountDownCache.put(passport_oversea_country_id, bean);
                ((EmailSignupApplyMonitor) MonitorFactory.getInstance().createModule("email_signup_apply")).reportSuccess();
            }

            @Override
            public final void onApiFailure(Call<EmailVerifyCodeResult> call, @Nullable ApiException exception) {
                super.onApiFailure(call, exception);
                ((EmailSignupApplyMonitor) MonitorFactory.getInstance().createModule("email_signup_apply")).reportFailure(exception);
            }

            @Override
            public final void onYodaSuccess(@Nullable ApiException exception, String sessionId, String extend) {
                // Repeats the whole send with sessionId and extend as sc and pi, so the countdown
                // check runs again first.
                EmailRegisterVerifyFragment.this.onCodeSent(sessionId, extend);
            }
        });
        apiRequest.execute();
    }

    @Override
    public final void onCodeEntered(String code) {
        // Uses the serial number saved by onCodeSent; the channel is the promotion value from the
        // arguments.
        Call<User> emailLoginCall = EmailLoginApi.getInstance().emailRegister2(token, password, username, code, serialNumber, channel);
        ApiRequest2 apiRequest = ApiRequest2.create();
        apiRequest.setCall(emailLoginCall);
        apiRequest.setFragmentManager(getFragmentManager());
        apiRequest.setLoginType();
        apiRequest.setCallback(new ApiCallback<User>() {
            @Override
            public final void onResponse(Call<User> call, Response<User> response) {
                // On success the email is saved as the login number and the page moves on with the
                // returned user and an empty ticket. Clearing the countdown means a new sign-up
                // starts without a blocked resend.
                if (response.isSuccessful() && response.body() != null) {
                    AnalyticsReporter.getInstance().trackAccountView(scene, true);
                    User user = response.body();
                    PassportStorage.saveLoginNumberAsync(email);
                    navigateToBindMobile(EmailRegisterVerifyFragment.this, "", user);
                    AgainCountDownCache.remove("passport_oversea_email_count_down_key");
                    ((EmailSignupLoginMonitor) MonitorFactory.getInstance().createModule("email_signup_login")).reportSuccess();
                    // Analytics gets result code "1" for success and "-999" for an empty or
                    // unsuccessful response.
                    AnalyticsReporter.getInstance().trackLoginMv(scene, getActivity(), String.valueOf(1));

                } else {
                    ApiException apiException = ApiException.emptyResponse();
                    ((EmailSignupLoginMonitor) MonitorFactory.getInstance().createModule("email_signup_login")).reportFailure(apiException);
                    AnalyticsReporter.getInstance().trackLoginMv(scene, getActivity(), String.valueOf(-999));
                }
            }

            @Override
            public final void onApiFailure(Call<User> call, @Nullable ApiException exception) {
                ApiMonitor apiMonitor = (EmailSignupLoginMonitor) MonitorFactory.getInstance().createModule("email_signup_login");
                // A null exception is only reported, and the analytics step below then records
                // -999.
                if (exception == null) {
                    apiMonitor.reportFailure(exception);
                } else if (exception.code == 101270) {
                    apiMonitor.reportFailure(exception);
                    showInputCheckMessage(I18nStringUtil.getString("passport_verification_failed_desc"));
                } else if (exception.code == 101155) {
                    apiMonitor.reportSuccess();
                    String jsonString = ProtocolTextUtils.getJsonString(exception.data, "bindMobileTicket");
                    navigateToBindMobile(EmailRegisterVerifyFragment.this, jsonString, null);
                    AgainCountDownCache.remove("passport_oversea_email_count_down_key");
                } else if (exception.code == 101272) {
                    apiMonitor.reportFailure(exception);
                    AgainCountDownCache.remove("passport_oversea_email_count_down_key");
                    AgainCountDownCache.remove("passport_oversea_pre_check_count_down_key");
                    LoadingDialogUtil.showToast(getFragmentManager(), MessageType.ERROR, exception.getMessage());
                } else {
                    // Risk-control denials are tracked as well, before the usual failure report
                    // and toast.
                    if (ApiException.isRiskControlDenied(exception)) {
                        AnalyticsReporter.getInstance().trackRiskScenePv(1, scene, exception.code);
                    }
                    apiMonitor.reportFailure(exception);
                    LoadingDialogUtil.showToast(getFragmentManager(), MessageType.ERROR, exception.getMessage());
                }
                // 101155 is reported as 1 here to match the success path in onResponse; other
                // failures report their own code, or -999 when the exception is null.
                if (exception != null && exception.code == 101155) {
                    AnalyticsReporter.getInstance().trackLoginMv(scene, getActivity(), String.valueOf(1));
                } else {
                    String resultCode = String.valueOf(exception != null ? exception.code : -999);
                    AnalyticsReporter.getInstance().trackLoginMv(scene, getActivity(), resultCode);
                }

            }
        });
        apiRequest.execute();
    }

    @Override
    public final String getSentTipText() {
        String code = "passport_sent_verification_code_prefix_desc";
        // The address is wrapped as left-to-right so it still displays in order inside
        // right-to-left text.
        String address = RTLUtil.wrapLtr(email);
        return I18nStringUtil.getStringWithEmail(code, address);
    }

    @Override
    public final void onResendClick() {
        AnalyticsReporter.getInstance().trackPageClick(getActivity(), scene);
        // Resending goes through the same countdown check, so a click while a countdown is active
        // only restarts the remaining time.
        onCodeSent("", "");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The sign-up page view is tracked on every resume, not only on the first display.
        AnalyticsReporter.getInstance().trackSignUpPagePv(getActivity(), scene);
    }

    /**
     * Static and given the fragment, so the request callbacks can call it; it does nothing if the
     * fragment is no longer alive when the response arrives.
     */
    public static void navigateToBindMobile(EmailRegisterVerifyFragment emailRegisterVerifyFragment, String jsonString, User user) {
        if (!ActivityUtils2.isFragmentAlive(emailRegisterVerifyFragment)) {
            return;
        }
        // The verification page is popped before navigating, so going back from the bind-mobile
        // page skips it. Both nav controller lookups start from the verificationInput view.
        NavControllerLookup.findNavController(emailRegisterVerifyFragment.verificationInput).popBackStack();
        LoginParams loginParams = new LoginParams();
        loginParams.setTicket(jsonString);
        loginParams.setUser(user);
        // The ticket is empty after a direct success and is the bind-mobile ticket after 101155.
        // The user is null in the 101155 case.
        loginParams.setLoginStatus(true);
        loginParams.setLoginType(emailRegisterVerifyFragment.scene);
        loginParams.setEmail(emailRegisterVerifyFragment.email);
        loginParams.setPassword(emailRegisterVerifyFragment.password);
        Bundle loginBundle = loginParams.toBundle();
        NavControllerLookup.findNavController(emailRegisterVerifyFragment.verificationInput).navigate(LoginPage.BindMobilePhone.getPageId(), loginBundle);
    }
}

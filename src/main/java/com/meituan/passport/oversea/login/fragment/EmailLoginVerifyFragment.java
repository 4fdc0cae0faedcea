/*
 * Runs the second step of an email login: it requests an emailed verification code, shows the
 * countdown for resending it, and signs the user in with the code they type. onCodeSent either
 * resumes a countdown still stored in AgainCountDownCache under countDownKey or sends a new apply
 * request, which saves serialNumber and a fresh cache entry. verifyLogin sends the typed code
 * together with ticket and serialNumber, so the apply path or the cache must have set serialNumber
 * first. A request that comes back through onYodaSuccess is sent again with the returned data. The
 * user from the login response, or one pushed later by TokenChangeNotifier, is what
 * onActivityResult finally hands to UserCenter.
 */
package com.meituan.passport.oversea.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.CodelogUtils;
import com.meituan.passport.TokenChangeNotifier;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.api.BaseApiCallback;
import com.meituan.passport.oversea.countdown.AgainCountDownBean;
import com.meituan.passport.oversea.countdown.AgainCountDownCache;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.login.BaseVerifyCodeFragment;
import com.meituan.passport.oversea.monitor.ApiMonitor;
import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.network.ApiRequest2;
import com.meituan.passport.oversea.network.api.EmailLoginApi;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.pojo.EmailVerifyCodeResult;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.pojo.SetPasswordEvent;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.rallavik.android.i18n.util.RTLUtil;

import java.util.Observable;
import java.util.Observer;

public class EmailLoginVerifyFragment extends BaseVerifyCodeFragment {

    /**
     * Set by a successful login response and replaced by SetPasswordObserver when a new user
     * arrives; onActivityResult passes it to UserCenter.
     */
    public User user;

    /**
     * Read from the fragment arguments in initData and shown in the sent-code tip.
     */
    public String email;

    public String ticket;

    /**
     * Holds the serial number from the latest apply response, or from the cached countdown entry,
     * and is sent with every login request.
     */
    public String serialNumber;

    /**
     * Key for this email's entry in AgainCountDownCache, built once in initData.
     */
    public String countDownKey;

    public final SetPasswordObserver setPasswordObserver = new SetPasswordObserver();

    /**
     * Swaps in the user carried by a SetPasswordEvent so that a later onActivityResult logs in
     * that user; events with no user leave the current one in place.
     */
    private class SetPasswordObserver implements Observer {
        @Override
        public final void update(Observable observable, Object arg) {
            if (arg instanceof SetPasswordEvent) {
                User newUser = ((SetPasswordEvent) arg).user;
                if (newUser != null) {
                    user = newUser;
                }
            }
        }
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            com.meituan.passport.oversea.login.LoginArgs params = new com.meituan.passport.oversea.login.LoginArgs(getArguments());
            email = params.getEmail();
            ticket = params.getTicket();
        }
        // serialNumber has not been assigned yet at this point, so the key is built from its
        // initial value. Because the key is built only here, later changes to serialNumber leave
        // it unchanged.
        countDownKey = email + "_" + serialNumber + "_" + ticket;
    }

    @Override
    public final void initViews(View root, Bundle savedInstanceState) {
        super.initViews(root, savedInstanceState);
        com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackPagePv(getActivity());

    }

    @Override
    public final void onCodeEntered(String verificationCode) {
        // A typed code goes out with empty verification data; only a retry through onYodaSuccess
        // supplies real values.
        verifyLogin(verificationCode, "", "");
    }

    @Override
    public final String getSentTipText() {
        // The email is wrapped with RTLUtil.wrapLtr before it is inserted into the localized
        // prefix string.
        return com.meituan.passport.oversea.utils.I18nStringUtil.getStringWithEmail("passport_sent_verification_code_prefix_desc", RTLUtil.wrapLtr(email));
    }

    @Override
    public final void resendCode() {
        super.resendCode();
        com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackPageExposureEvent(getActivity(), 4, false);

    }

    @Override
    public final void onCodeSent(String requestCodeSuccess, String requestCodeFailure) {
        long startTime = System.currentTimeMillis();
        // The bean is stamped with the current time so that the cache can compare it against the
        // stored send time.
        final AgainCountDownBean againCountDownBean = new AgainCountDownBean();
        againCountDownBean.account = email;
        againCountDownBean.phoneCode = ticket;
        againCountDownBean.requestCodeSerialNumber = "";
        againCountDownBean.sendTime = startTime;
        // A countdown still running for this key is resumed instead of requesting a new code
        if (AgainCountDownCache.isResendBlocked(countDownKey, againCountDownBean)) {
            AgainCountDownBean againCountDownBeanCache = AgainCountDownCache.get(countDownKey);
            long leftMills = AgainCountDownCache.getRemainingMillis(againCountDownBeanCache, againCountDownBean);
            startCountDown(leftMills);
            // Restoring the serial number from the earlier send lets verifyLogin still match the
            // code that was sent earlier.
            serialNumber = againCountDownBeanCache.requestCodeSerialNumber;
        } else {
            com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackPageClickEvent(getActivity(), 4, false);
            final SceneInfo sceneInfo = new SceneInfo(PassportAction.EMAIL_SIGNUP_APPLY, 2, 4);
            // The request and response codes come from onYodaSuccess on a retry and are empty
            // strings when the resend button is tapped.
            final Call<EmailVerifyCodeResult> emailCallback = EmailLoginApi.getInstance().emailLoginApply2(ticket, requestCodeSuccess, requestCodeFailure);
            final ApiRequest2 request2 = ApiRequest2.create();
            request2.setCall(emailCallback);
            request2.setFragmentManager(getFragmentManager());
            request2.setCallback(new BaseApiCallback<EmailVerifyCodeResult>(getActivity(), sceneInfo) {
                @Override
                public final void onSuccess(Response response) {
                    if (response.isSuccessful() && response.body() != null) {
                        EmailVerifyCodeResult apiResult = (EmailVerifyCodeResult) response.body();
                        // serialNumber is assigned even when it comes back empty; only the check
                        // below decides whether a countdown is cached.
                        serialNumber = apiResult.serialNumber;
                        long newStartTime = System.currentTimeMillis();
                        final AgainCountDownBean newAgainCountDownBean = new AgainCountDownBean();
                        newAgainCountDownBean.account = email;
                        newAgainCountDownBean.phoneCode = ticket;
                        newAgainCountDownBean.requestCodeSerialNumber = serialNumber;
                        // The cached send time is the moment the response arrived, not the start
                        // time taken before the request.
                        newAgainCountDownBean.sendTime = newStartTime;
                        if (!TextUtils.isEmpty(apiResult.serialNumber)) {
                            // resendCode runs the base class's resend handling and then records an
                            // exposure event.
                            resendCode();
                            // Caching the entry makes a later onCodeSent for the same key resume
                            // this countdown instead of sending a new request.
                            AgainCountDownCache.put(countDownKey, newAgainCountDownBean);
                            ((ApiMonitor) MonitorFactory.getInstance().createModule("email_login_apply")).reportSuccess();
                        } else {
                            ApiException e = ApiException.missingData();
                            ((ApiMonitor) MonitorFactory.getInstance().createModule("email_login_apply")).reportFailure(e);
                        }
                    } else {
                        ApiException e = ApiException.emptyResponse();
                        ((ApiMonitor) MonitorFactory.getInstance().createModule("email_login_apply")).reportFailure(e);
                    }
                }

                @Override
                public final void onYodaSuccess(@Nullable ApiException previous, String yodaData, String sessionID) {
                    // Re-entering onCodeSent checks the countdown cache again before sending, and
                    // the request then carries the passed verification's request and response codes.
                    onCodeSent(yodaData, sessionID);
                }

                @Override
                public final void onApiFailure(Call<EmailVerifyCodeResult> call, @Nullable ApiException ex) {
                    super.onApiFailure(call, ex);
                    ((ApiMonitor) MonitorFactory.getInstance().createModule("email_login_apply")).reportFailure(ex);
                }
            });
            request2.execute();
        }
    }

    @Override
    public final void onResendClick() {
        com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackLoginButtonClickEvent(getActivity(), 4, false);
        // Empty codes mean no extra verification data; the cache check inside still stops a new
        // request while a countdown is running.
        onCodeSent("", "");
    }

    /**
     * Signs in with the typed code, ticket and serialNumber. On the first try requestCodeSuccess
     * and requestCodeFailure are empty, and on a retry they hold the values from onYodaSuccess.
     */
    public final void verifyLogin(final String code, String requestCodeSuccess, String requestCodeFailure) {
        Call<User> emailLoginCallback = EmailLoginApi.getInstance().emailLogin2(ticket, code, serialNumber, requestCodeSuccess, requestCodeFailure);
        SceneInfo sceneInfo = new SceneInfo(PassportAction.EMAIL_VERIFY_LOGIN, 2, 4);
        ApiRequest2 request2 = ApiRequest2.create();
        request2.setCall(emailLoginCallback);
        request2.setFragmentManager(getFragmentManager());
        request2.setLoginType();
        request2.setCallback(new BaseApiCallback<User>(getActivity(), sceneInfo) {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful() && response.body() != null) {
                    PassportStorage.saveLoginNumberAsync(email);
                    user = (User) response.body();
                    // Both branches hand the user to UserCenter with type 4. The first branch
                    // calls loginSuccessWithoutNotify and shows a toast with 1000 and an
                    // EmailVerifyFinishListener callback. The second branch calls loginSuccess and
                    // shows the save-password success dialog.
                    if (com.airbnb.lottie.utils.b.isNonBrRegion()) {
                        UserCenter.getInstance(PushLogger.getContext()).loginSuccessWithoutNotify(user, 4);
                        LoadingDialogUtil.showToastWithCallback(getFragmentManager(), com.meituan.passport.oversea.view.MessageType.CORRECT, com.meituan.passport.oversea.utils.I18nStringUtil.getString("passport_login_success_tip"), 1000, new EmailVerifyFinishListener(EmailLoginVerifyFragment.this));
                    } else {
                        UserCenter.getInstance(PushLogger.getContext()).loginSuccess(user, 4);
                        LoadingDialogUtil.showSuccessAndSavePassword(getFragmentManager(), com.meituan.passport.oversea.utils.I18nStringUtil.getString("passport_login_success_tip"), getActivity(), null);
                    }
                    // Both countdown entries are cleared so that a later login flow does not
                    // resume a countdown from this one.
                    AgainCountDownCache.remove(countDownKey);
                    AgainCountDownCache.remove("passport_oversea_pre_check_count_down_key");
                    ((ApiMonitor) MonitorFactory.getInstance().createModule("email_verify_login")).reportSuccess();
                    com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackCheckPlatformSuccess(4, 1, false);
                    com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackLogin(getActivity(), 4, String.valueOf(1), false);
                } else {
                    ApiException e = ApiException.emptyResponse();
                    ((ApiMonitor) MonitorFactory.getInstance().createModule("email_verify_login")).reportFailure(e);
                    com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackLogin(getActivity(), 4, String.valueOf(-999), false);
                }
            }

            @Override
            public void onYodaSuccess(@Nullable ApiException previous, String yodaData, String sessionID) {
                // The same typed code is sent again with the data from onYodaSuccess, so the user
                // does not retype it.
                verifyLogin(code, yodaData, sessionID);
            }

            @Override
            public void showError(Call<User> call, @Nullable ApiException ex) {
                // Code 101270 gives an inline message under the input; every other non-null error
                // except 101155 gives an error toast.
                if (ex != null && ex.code == 101270) {
                    showInputCheckMessage(com.meituan.passport.oversea.utils.I18nStringUtil.getString("passport_verification_failed_desc"));
                } else if (ex != null && ex.code == 101155) {
                    // Navigation is done only while the fragment is alive. The countdown entries
                    // below are still cleared when it is not.
                    if (ActivityUtils2.isFragmentAlive(EmailLoginVerifyFragment.this)) {
                        NavControllerLookup.findNavController(verificationInput).popBackStack();
                        CodelogUtils.redirectToBindMobile(getActivity(), ex, email);
                    }
                    AgainCountDownCache.remove(countDownKey);
                    AgainCountDownCache.remove("passport_oversea_pre_check_count_down_key");
                } else if (ex != null) {
                    if (ApiException.isRiskControlDenied(ex)) {
                        com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackRiskScenePv(2, 4, ex.code);
                    }
                    LoadingDialogUtil.showToast(getFragmentManager(), com.meituan.passport.oversea.view.MessageType.ERROR, ex.getMessage());
                }
                // Error 101155 is reported as "1", the same value a successful login reports. Any
                // other error reports its own code, and a null error reports -999. For example,
                // code 101270 becomes "101270".
                String errCode = ex != null && ex.code == 101155 ? String.valueOf(1) : String.valueOf(ex != null ? ex.code : -999);
                com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackLogin(getActivity(), 4, errCode, false);
            }

            @Override
            public void onApiFailure(Call<User> call, @Nullable ApiException ex) {
                super.onApiFailure(call, ex);
                ApiMonitor monitor = (ApiMonitor) MonitorFactory.getInstance().createModule("email_verify_login");
                // The monitor counts 101155 as a success, which matches the "1" that showError
                // reports for it.
                if (ex != null && ex.code == 101155) {
                    monitor.reportSuccess();
                } else {
                    monitor.reportFailure(ex);
                }
            }
        });
        request2.execute();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                // Request code 101 logs in the current user field, which may have been replaced by
                // SetPasswordObserver, and then closes the activity.
                UserCenter.getInstance(PushLogger.getContext()).loginSuccess(user, 4);
                ActivityUtils2.finishActivity(getActivity());
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is added here and removed in onDestroy, so TokenChangeNotifier delivers
        // events to this fragment only between those two callbacks.
        TokenChangeNotifier.getInstance().addObserver(setPasswordObserver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TokenChangeNotifier.getInstance().deleteObserver(setPasswordObserver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.meituan.passport.oversea.utils.AnalyticsReporter.getInstance().trackPageLogin(getActivity());

    }
}

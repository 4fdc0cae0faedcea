/*
 * Drives the phone-number verification step that finishes a login or registration, in one of two
 * flows. It uses the force-bind flow when the arguments carry a mobile token ticket, and otherwise
 * a bind/change flow keyed by the current user's token. onCodeSent either asks the server for a
 * code or resumes a pending resend countdown from AgainCountDownCache, and onCodeEntered submits
 * the typed code. On success the user is logged in through UserCenter, a success dialog or toast
 * is shown, and that flow's countdown entry is cleared. The public fields are shared state:
 * initData fills them, and the network callbacks and the token observer update them.
 */
package com.meituan.passport.oversea.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.utils.b;
import com.dianping.base.push.pushservice.PushLogger;
import com.facebook.react.views.image.d;
import com.google.android.datatransport.runtime.backends.k;
import com.meituan.passport.UserCenter;
import com.meituan.passport.TokenChangeNotifier;
import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.api.ApiCallback;
import com.meituan.passport.oversea.countdown.AgainCountDownBean;
import com.meituan.passport.oversea.countdown.AgainCountDownCache;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.login.BaseVerifyCodeFragment;
import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.monitor.module.BindMobileApplyMonitor;
import com.meituan.passport.oversea.monitor.module.BindMobileMonitor;
import com.meituan.passport.oversea.monitor.module.ChangeMobileApplyMonitor;
import com.meituan.passport.oversea.monitor.module.ChangeMobileMonitor;
import com.meituan.passport.oversea.network.ApiRequest2;
import com.meituan.passport.oversea.network.api.MobilePhoneBindApi;
import com.meituan.passport.oversea.plugin.I18nRegionHelper;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.view.CheckDialog;
import com.meituan.passport.oversea.view.MessageType;
import com.meituan.passport.pojo.MobilePhoneVerifyCodeResult;
import com.meituan.passport.pojo.SavePasswordBean;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.pojo.SetPasswordEvent;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.rallavik.android.i18n.util.RTLUtil;

import java.util.Observable;
import java.util.Observer;

public class MobilePhoneVerifyFragment extends BaseVerifyCodeFragment {

    /**
     * The force-bind and ordinary flows keep their resend countdowns under separate cache keys, so
     * a pending code in one flow does not block or resume the other.
     */
    private static final String MOBILE_BIND_COUNT_DOWN_KEY = "passport_oversea_phone_mobile_bind_count_down_key";
    private static final String MOBILE_FORCE_BIND_COUNT_DOWN_KEY = "passport_oversea_phone_mobile_force_bind_count_down_key";
    /**
     * Sent back with the code in the third-party force-bind and ordinary verify calls. onCodeSent
     * restores it from a cached countdown bean, and saveCountDown writes it into a non-local bean.
     */
    public String verifyId;
    public String phone;
    public String countryCode;
    public String successTip;
    public int scene;
    /**
     * A non-empty value switches the fragment into force-bind mode (see initData), and the
     * non-third-party force calls send it instead of verifyId.
     */
    public String mobileToken;
    public boolean isForceBind;
    public boolean isRegister;
    public User user;
    public boolean needSavePassword;
    public String userName;
    public String password;
    /**
     * Checked and cleared in onActivityResult before logging in, so a repeated result for request
     * 101 does not log the user in twice.
     */
    public boolean waitingForLoginResult = false;
    /**
     * Replaces the held user whenever a SetPasswordEvent carries a non-null user, so later verify
     * calls send that user's token and region. It is registered in onCreate and removed in
     * onDestroy.
     */
    public final Observer userObserver = new Observer() {
        @Override
        public final void update(Observable observable, Object o) {
            if (o instanceof SetPasswordEvent) {
                SetPasswordEvent event = (SetPasswordEvent) o;
                User user = event.user;
                if (user != null) {
                    MobilePhoneVerifyFragment.this.user = user;
                }
            }
        }
    };

    @Override
    public final void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            k arg = new k(getArguments());
            mobileToken = arg.getTicket();
            isForceBind = !TextUtils.isEmpty(mobileToken);
            phone = arg.getPhoneNumber();
            countryCode = arg.getCountryCode();
            isRegister = arg.getLoginStatus();
            needSavePassword = arg.getPasswordStatus();
            successTip = I18nStringUtil.getString(isRegister ? "passport_register_success_tip" : "passport_login_success_tip");
            user = arg.getUser();
            scene = arg.getLoginType();
            userName = arg.getEmail();
            password = arg.getPassword();
        }
    }

    @Override
    public final void onCodeEntered(String vc) {
        // Picks one of three verify requests: third-party force bind (scene plus verifyId), plain
        // force bind (mobileToken), or ordinary bind (user token plus verifyId).
        if (isForceBind) {
            // When d.isThirdPartyScene(scene) holds, verification goes by scene and verifyId. Otherwise it goes by
            // mobileToken alone.
            if (d.isThirdPartyScene(scene)) {
                Call<User> call = MobilePhoneBindApi.getInstance().thirdForceMobilePhoneVerify2(scene, verifyId, phone, countryCode, vc);
                ApiRequest2 apiRequest2 = ApiRequest2.create();
                apiRequest2.setCall(call);
                apiRequest2.setFragmentManager(getFragmentManager());
                apiRequest2.setCallback(new ApiCallback<User>() {
                    @Override
                    public final void onApiFailure(Call<User> call, @Nullable ApiException exception) {
                        reportBindMobileError(MobilePhoneVerifyFragment.this, exception);
                        // A failed call is both reported to the bind monitor and shown to the user
                        // through handleVerifyError.
                        handleVerifyError(MobilePhoneVerifyFragment.this, exception);
                    }

                    @Override
                    public final void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            AnalyticsReporter.getInstance().trackToggleView(scene, isRegister);
                            ((BindMobileMonitor) MonitorFactory.getInstance().createModule("bind_mobile")).reportSuccess();
                            int isNewUser = response.body().newreg;
                            // The server's newreg flag overrides the tip chosen in initData:
                            // newreg 0 gives the login tip and any other value gives the register
                            // tip, even when isRegister was false.
                            successTip = I18nStringUtil.getString(isNewUser == 0 ? "passport_login_success_tip" : "passport_register_success_tip");
                            onLoginSuccess(MobilePhoneVerifyFragment.this, response.body(), MOBILE_FORCE_BIND_COUNT_DOWN_KEY);
                        } else {
                            // A non-successful or empty response is only reported to the monitor;
                            // no message is shown and handleVerifyError is not called.
                            reportBindMobileError(MobilePhoneVerifyFragment.this, ApiException.emptyResponse());
                        }
                    }
                });
                apiRequest2.execute();
            } else {
                Call<User> call = MobilePhoneBindApi.getInstance().forceMobilePhoneVerify2(mobileToken, phone, countryCode, vc);

                ApiRequest2 apiRequest2 = ApiRequest2.create();
                apiRequest2.setCall(call);
                apiRequest2.setFragmentManager(getFragmentManager());
                apiRequest2.setCallback(new ApiCallback<User>() {
                    @Override
                    public final void onApiFailure(Call<User> call, @Nullable ApiException exception) {
                        reportBindMobileError(MobilePhoneVerifyFragment.this, exception);
                        handleVerifyError(MobilePhoneVerifyFragment.this, exception);
                    }

                    @Override
                    public final void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            AnalyticsReporter.getInstance().trackToggleView(scene, isRegister);
                            ((BindMobileMonitor) MonitorFactory.getInstance().createModule("bind_mobile")).reportSuccess();
                            // The server's user is stored before branching, so every loginSuccess
                            // call below receives the freshly verified account.
                            user = response.body();

                            // Only for scene 4, and only while the rollback switch does not
                            // disable the adaptor, is userName saved as the login number in the
                            // background.
                            if (!RollbackHornUtils.isBREmailLoginAdaptorDisabled() && scene == 4) {
                                PassportStorage.saveLoginNumberAsync(userName);
                            }
                            // There are three outcomes here. When b.isNonBrRegion() is false, login is
                            // notified and no password is offered for saving. When it is true and
                            // needSavePassword is set, login is notified and saving is offered.
                            // Otherwise login is recorded without notifying, and a 1000 ms toast
                            // is followed by CountDownFinishListener.
                            if (!b.isNonBrRegion()) {
                                UserCenter.getInstance(getContext()).loginSuccess(user, scene);
                                LoadingDialogUtil.showSuccessAndSavePassword(getFragmentManager(), successTip, getActivity(), null);
                            } else if (needSavePassword) {
                                UserCenter.getInstance(getContext()).loginSuccess(user, scene);
                                SavePasswordBean savePasswordBean = new SavePasswordBean(userName, password, isRegister);
                                LoadingDialogUtil.showSuccessAndSavePassword(getFragmentManager(), successTip, getActivity(), savePasswordBean);
                            } else {
                                UserCenter.getInstance(getContext()).loginSuccessWithoutNotify(user, scene);
                                LoadingDialogUtil.showToastWithCallback(getFragmentManager(), MessageType.CORRECT, successTip, 1000, new CountDownFinishListener(MobilePhoneVerifyFragment.this));
                            }
                            // Clearing the force-bind countdown means a later visit requests a
                            // fresh code instead of resuming this one.
                            AgainCountDownCache.remove(MOBILE_FORCE_BIND_COUNT_DOWN_KEY);
                            // The value 1 passed here marks success, in contrast to the error code
                            // or -999 that handleVerifyError passes.
                            AnalyticsReporter.getInstance().trackCheckPlatformSuccess(scene, 1, isRegister);
                        } else {
                            reportBindMobileError(MobilePhoneVerifyFragment.this, ApiException.emptyResponse());
                        }
                    }
                });
                apiRequest2.execute();
            }
        } else {
            // Without a user the token and region fall back to empty strings. The region is set on
            // the helper before the call is built.
            final String token = user != null ? user.token : "";
            final String region = user != null ? user.registerRegion : "";
            I18nRegionHelper.getInstance().setRegion(region);
            Call<User> call = MobilePhoneBindApi.getInstance().mobilePhoneVerify2(token, verifyId, phone, countryCode, vc);
            ApiRequest2 apiRequest2 = ApiRequest2.create();
            apiRequest2.setCall(call);
            apiRequest2.setFragmentManager(getFragmentManager());
            apiRequest2.setCallback(new ApiCallback<User>() {
                @Override
                public final void onApiFailure(Call<User> call, @Nullable ApiException exception) {
                    handleVerifyError(MobilePhoneVerifyFragment.this, exception);
                    ChangeMobileMonitor monitor = (ChangeMobileMonitor) MonitorFactory.getInstance().createModule("change_mobile");
                    monitor.setLoginType(scene);
                    monitor.reportFailure(exception);
                }

                @Override
                public final void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ((ChangeMobileMonitor) MonitorFactory.getInstance().createModule("change_mobile")).reportSuccess();
                        // The ordinary flow clears MOBILE_BIND_COUNT_DOWN_KEY, not the force-bind
                        // key.
                        onLoginSuccess(MobilePhoneVerifyFragment.this, response.body(), MOBILE_BIND_COUNT_DOWN_KEY);
                    } else {
                        // As in the force paths, an empty or unsuccessful response is only
                        // reported to the monitor, with no message to the user.
                        ApiException exception = ApiException.emptyResponse();
                        ChangeMobileMonitor monitor = (ChangeMobileMonitor) MonitorFactory.getInstance().createModule("change_mobile");
                        monitor.setLoginType(scene);
                        monitor.reportFailure(exception);
                    }
                }
            });
            apiRequest2.execute();
        }
    }

    @Override
    public final String getSentTipText() {
        // With countryCode "86" and phone "12345", the text gets "+86 12345". An empty or null
        // countryCode leaves the bare phone, and wrapLtr keeps the number in order inside
        // right-to-left text.
        String phoneWithAreaCode = phone;
        if (!TextUtils.isEmpty(countryCode))
            phoneWithAreaCode = "+" + countryCode + " " + phoneWithAreaCode;
        return I18nStringUtil.getStringWithEmail("passport_sent_verification_code_prefix_desc", RTLUtil.wrapLtr(phoneWithAreaCode));
    }

    @Override
    public final void onCodeSent(String token, String uuid) {
        // Builds a bean describing the current request and asks the cache whether a resend is
        // still blocked for it. If it is blocked, the cached verifyId and remaining time are
        // reused and no request is sent; otherwise a send-code request goes out.
        if (isForceBind) {
            AgainCountDownBean countDownBean;
            if (d.isThirdPartyScene(scene)) {
                // The third-party bean carries an empty verifyId and no mobileToken, while the
                // other force-bind bean carries mobileToken. Either way, this bean is what
                // isResendBlocked and getRemainingMillis compare against the cached one.
                countDownBean = createCountDownBean(countryCode, phone, "");
            } else {
                long nowTime = System.currentTimeMillis();
                countDownBean = new AgainCountDownBean();
                countDownBean.countryCode = countryCode;
                countDownBean.phone = phone;
                countDownBean.mobileToken = mobileToken;
                countDownBean.sendTime = nowTime;
            }

            if (AgainCountDownCache.isResendBlocked(MOBILE_FORCE_BIND_COUNT_DOWN_KEY, countDownBean)) {
                AgainCountDownBean requestCountDownBean = AgainCountDownCache.get(MOBILE_FORCE_BIND_COUNT_DOWN_KEY);
                long remainingTime = AgainCountDownCache.getRemainingMillis(requestCountDownBean, countDownBean);
                // Reusing the cached verifyId lets a code sent earlier still be verified after the
                // screen is reopened.
                verifyId = requestCountDownBean.verifyId;
                startCountDown(remainingTime);
            } else {
                AnalyticsReporter.getInstance().trackClickB(scene, isRegister);

                if (d.isThirdPartyScene(scene)) {
                    // The second SceneInfo argument is 1 for registration and 2 otherwise. The
                    // third-party and plain force paths differ in the API call and in the callback
                    // class that handles the reply.
                    SceneInfo sceneInfo = new SceneInfo(PassportAction.BIND_MOBILE, isRegister ? 1 : 2, scene);
                    Call<MobilePhoneVerifyCodeResult> call = MobilePhoneBindApi.getInstance().thirdForceBindMobilePhone2(scene, mobileToken, phone, countryCode, token, uuid);
                    ApiRequest2 request = ApiRequest2.create();
                    request.setCall(call);
                    request.setFragmentManager(getFragmentManager());
                    request.setCallback(new ForceBindMobileCallback(MobilePhoneVerifyFragment.this, getActivity(), sceneInfo));
                    request.execute();
                } else {
                    SceneInfo sceneInfo = new SceneInfo(PassportAction.BIND_MOBILE, isRegister ? 1 : 2, scene);
                    Call<MobilePhoneVerifyCodeResult> call = MobilePhoneBindApi.getInstance().forceBindMobilePhone2(mobileToken, phone, countryCode, token, uuid);
                    ApiRequest2 request = ApiRequest2.create();
                    request.setCall(call);
                    request.setFragmentManager(getFragmentManager());
                    request.setCallback(new ForceBindMobileMonitorCallback(MobilePhoneVerifyFragment.this, getActivity(), sceneInfo));
                    request.execute();
                }
            }
        } else {
            AgainCountDownBean countDownBean = createCountDownBean(countryCode, phone, "");
            if (AgainCountDownCache.isResendBlocked(MOBILE_BIND_COUNT_DOWN_KEY, countDownBean)) {
                AgainCountDownBean requestCountDownBean = AgainCountDownCache.get(MOBILE_BIND_COUNT_DOWN_KEY);
                long remainingTime = AgainCountDownCache.getRemainingMillis(requestCountDownBean, countDownBean);
                verifyId = requestCountDownBean.verifyId;
                startCountDown(remainingTime);
            } else {
                AnalyticsReporter.getInstance().trackClickB(scene, isRegister);
                // The ordinary flow sends the SDK token id together with the user's own token, and
                // it sets the region before the call just as the verify step does.
                String tokenId = PassportSdkManager.getInstance().getTokenId();
                final String token2 = user != null ? user.token : "";
                final String region = user != null ? user.registerRegion : "";
                I18nRegionHelper.getInstance().setRegion(region);
                // This flow is tagged CHANGE_MOBILE, whereas both force-bind paths are tagged
                // BIND_MOBILE.
                SceneInfo sceneInfo = new SceneInfo(PassportAction.CHANGE_MOBILE, isRegister ? 1 : 2, scene);
                Call<MobilePhoneVerifyCodeResult> call = MobilePhoneBindApi.getInstance().bindMobilePhone2(token2, tokenId, phone, countryCode, token, uuid);
                ApiRequest2 request = ApiRequest2.create();
                request.setCall(call);
                request.setFragmentManager(getFragmentManager());
                request.setCallback(new ChangeMobileCallback(MobilePhoneVerifyFragment.this, getActivity(), sceneInfo));
                request.execute();
            }
        }
    }

    @Override
    public final void onResendClick() {
        // Resend goes through onCodeSent with an empty token and uuid, so the countdown check runs
        // again before any new request.
        onCodeSent("", "");
        AnalyticsReporter.getInstance().trackClickF(scene, isRegister);
    }

    /**
     * Restarts the resend timer with resendCode, then caches a bean under countDownKey. A local
     * bean holds mobileToken and no verifyId; otherwise the bean holds the current verifyId, so
     * verifyId must already be set for a later resume to verify.
     */
    public final void saveCountDown(String countDownKey, boolean isLocal) {
        resendCode();
        AgainCountDownBean countDownBean;
        if (isLocal) {
            long nowTime = System.currentTimeMillis();
            countDownBean = new AgainCountDownBean();
            countDownBean.countryCode = countryCode;
            countDownBean.phone = phone;
            countDownBean.mobileToken = mobileToken;
            countDownBean.sendTime = nowTime;
        } else {
            countDownBean = createCountDownBean(countryCode, phone, verifyId);
        }
        AgainCountDownCache.put(countDownKey, countDownBean);
    }

    /**
     * Each of these three helpers is static and takes the fragment, so callbacks can report with
     * the fragment's scene as the login type.
     */
    public static void reportBindMobileError(MobilePhoneVerifyFragment fragment, ApiException exception) {
        BindMobileMonitor monitor = (BindMobileMonitor) MonitorFactory.getInstance().createModule("bind_mobile");
        monitor.setLoginType(fragment.scene);
        monitor.reportFailure(exception);
    }

    public static void reportChangeMobileApplyError(MobilePhoneVerifyFragment fragment, ApiException exception) {
        ChangeMobileApplyMonitor monitor = (ChangeMobileApplyMonitor) MonitorFactory.getInstance().createModule("change_mobile_apply");
        monitor.setLoginType(fragment.scene);
        monitor.reportFailure(exception);
    }

    public static void reportBindMobileApplyError(MobilePhoneVerifyFragment fragment, ApiException exception) {
        BindMobileApplyMonitor monitor = (BindMobileApplyMonitor) MonitorFactory.getInstance().createModule("bind_mobile_apply");
        monitor.setLoginType(fragment.scene);
        monitor.reportFailure(exception);
    }

    /**
     * Code 101270 shows an inline message, while 101278 and 101279 open a non-cancelable dialog
     * offering to log in instead. Every other code shows an error toast, and risk-control denials
     * are also tracked. Any non-null exception is then tracked with its own code; a null one is
     * tracked with -999 and shows nothing.
     */
    public static void handleVerifyError(MobilePhoneVerifyFragment fragment, ApiException exception) {
        if (exception != null) {
            switch (exception.code) {
                case 101270:
                    fragment.showInputCheckMessage(I18nStringUtil.getString("passport_verification_failed_desc"));
                    break;
                case 101278:
                case 101279:
                    // The force-bind flag is read before the dialog is built and is passed to the
                    // right-button listener.
                    final boolean mobileForceBound = fragment.isForceBind;
                    FragmentActivity activity = fragment.getActivity();
                    // The dialog is skipped when the activity is gone or finishing, so no dialog
                    // is attached to a closing screen. The tracking call after the switch still
                    // runs.
                    if (activity != null && !activity.isFinishing()) {
                        final CheckDialog dialog = CheckDialog.newInstance(activity.getSupportFragmentManager());
                        dialog.disableCancelable();
                        dialog.setTitleText(I18nStringUtil.getString("passport_mobile_already_sign_up"));
                        String alertMessage = exception.getMessage();
                        dialog.setContentText(alertMessage);
                        dialog.setLeftText(I18nStringUtil.getString("passport_cancel"));
                        dialog.setRightText(I18nStringUtil.getString("passport_to_log_in"));
                        dialog.setLeftClickListener(new MobileOccupiedClickListener(fragment));
                        dialog.setRightClickListener(new NextStepClickListener(fragment, mobileForceBound));
                        dialog.showIfNotAdded();
                    }
                    break;
                default:
                    if (ApiException.isRiskControlDenied(exception)) {
                        AnalyticsReporter.getInstance().trackRiskScenePv(1, fragment.scene, exception.code);
                    }
                    LoadingDialogUtil.showToast(fragment.getFragmentManager(), MessageType.ERROR, exception.getMessage());
                    break;
            }
            AnalyticsReporter.getInstance().trackCheckPlatformSuccess(fragment.scene, exception.code, fragment.isRegister);
        } else {
            AnalyticsReporter.getInstance().trackCheckPlatformSuccess(fragment.scene, -999, fragment.isRegister);
        }
    }

    /**
     * Order matters here: the user is stored first so that loginSuccess receives it, then the
     * success dialog is shown and the countdown is cleared. Unlike the plain force path, a
     * SavePasswordBean is always passed, built from whatever userName and password initData
     * stored, even if they are null.
     */
    public static void onLoginSuccess(MobilePhoneVerifyFragment fragment, User userData, String countDownKey) {
        fragment.user = userData;
        UserCenter.getInstance(fragment.getContext()).loginSuccess(fragment.user, fragment.scene);
        SavePasswordBean savePasswordBean = new SavePasswordBean(fragment.userName, fragment.password, fragment.isRegister);
        LoadingDialogUtil.showSuccessAndSavePassword(fragment.getFragmentManager(), fragment.successTip, fragment.getActivity(), savePasswordBean);
        AgainCountDownCache.remove(countDownKey);
        AnalyticsReporter.getInstance().trackCheckPlatformSuccess(fragment.scene, 1, fragment.isRegister);
    }

    /**
     * A null exception shows nothing.
     */
    public static void showErrorMessage(MobilePhoneVerifyFragment fragment, ApiException exception) {
        if (exception != null) {
            LoadingDialogUtil.showToast(fragment.getFragmentManager(), MessageType.ERROR, exception.getMessage());
        }
    }

    /**
     * Stamps sendTime with the current clock, so the resend window is measured from creation. No
     * mobileToken is set on this bean.
     */
    public static AgainCountDownBean createCountDownBean(String countryCode, String phone, String verifyId) {
        long nowTime = System.currentTimeMillis();
        AgainCountDownBean countDownBean = new AgainCountDownBean();
        countDownBean.countryCode = countryCode;
        countDownBean.phone = phone;
        countDownBean.verifyId = verifyId;
        countDownBean.sendTime = nowTime;
        return countDownBean;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 101 while a login result is awaited. It logs in with scene 4,
        // not with the fragment's scene, and then closes the activity.
        if (requestCode == 101 && waitingForLoginResult) {
            waitingForLoginResult = false;
            UserCenter.getInstance(PushLogger.getContext()).loginSuccess(user, 4);
            ActivityUtils2.finishActivity(getActivity());
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the observer does not outlive the fragment.
        TokenChangeNotifier.getInstance().addObserver(userObserver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TokenChangeNotifier.getInstance().deleteObserver(userObserver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume records a page view tagged with the scene and the registration flag.
        AnalyticsReporter.getInstance().trackCustomPv(scene, "c_sailor_c_dt4tc7hf", isRegister);
    }
}

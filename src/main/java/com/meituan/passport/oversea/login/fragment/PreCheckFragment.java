/*
 * Email-first entry screen of the login flow. The user enters an email, and a pre-check request
 * returns a ticket plus isSignUp, isNormal and hasPassword flags. Navigation then picks the
 * register, code-verify or password page from those flags. initData restores state, initViews
 * builds the form, privacy footer and optional Facebook and Google buttons, and onClick drives the
 * confirm and third-party paths. A successful pre-check is cached under a count-down key so a
 * repeat confirm can skip the network. Third-party clicks and onDetach clear that cache.
 */
package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.monitor.MonitorFactory;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dianping.nvlbservice.NvTypeMappings;
import com.dianping.nvnetwork.CommonUtils2;
import com.dianping.nvnetwork.tunnel2.CallbackHolder;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.oversea.LoginTypeNames;
import com.meituan.passport.oversea.PassportAction;
import com.meituan.passport.oversea.PassportUIConfig;
import com.meituan.passport.oversea.api.BaseApiCallback;
import com.meituan.passport.oversea.checker.CheckMode;
import com.meituan.passport.oversea.checker.InputCheckerGroup;
import com.meituan.passport.oversea.checker.PassportInputChecker;
import com.meituan.passport.oversea.countdown.AgainCountDownBean;
import com.meituan.passport.oversea.countdown.AgainCountDownCache;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.login.LoginParams;
import com.meituan.passport.oversea.login.PhoneLoginHelper;
import com.meituan.passport.oversea.monitor.module.UserRiskCheckMonitor;
import com.meituan.passport.oversea.network.ApiRequest2;
import com.meituan.passport.oversea.network.api.EmailLoginApi;
import com.meituan.passport.oversea.network.api.I18nServiceApi;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.ProtocolTextUtils;
import com.meituan.passport.oversea.utils.ThirdTypeDialogUtils;
import com.meituan.passport.oversea.view.ItemGroup;
import com.meituan.passport.oversea.view.PassportConfirmButton;
import com.meituan.passport.oversea.view.PassportImageTextView;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.pojo.PreCheckResult;
import com.meituan.passport.pojo.SceneInfo;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.Date;

public class PreCheckFragment extends BasePassportFragment implements View.OnClickListener {
    /**
     * Created in initViews. The confirm path reads and trims its text, and goToNextStep uses it to
     * find the nav controller.
     */
    public PassportInput emailInput;
    public TextView privacyText;
    /**
     * Built in initViews; onClick calls validateStrict on it, so a click must not arrive before
     * views are set up.
     */
    public InputCheckerGroup inputChecker;
    /**
     * Stays false until the first confirm click, so typing before then never triggers rechecks or
     * error tips.
     */
    public boolean hasClickedConfirm;
    /**
     * Value 2 shows the last-used marker on the Facebook button and 1 on the Google button. Zero
     * is never saved to state.
     */
    public int loginType;
    /**
     * A non-empty value prefills the email input and enables the confirm button in initViews.
     */
    public String email;
    public String countryCode;
    public String phoneNumber;
    /**
     * Only loaded from and written to saved state in this class.
     */
    public boolean privacyChecked;

    @Override
    public final int getLayoutId() {
        return PassportLayoutIds.passport_login_fragment_precheck;
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // Arguments are read first. Each saved-state key then overrides its field only when
        // present, so a restored fragment keeps argument values for keys that were never saved.
        if (getArguments() != null) {
            com.meituan.passport.oversea.login.LoginArgs reader =
                    new com.meituan.passport.oversea.login.LoginArgs(getArguments());
            loginType = reader.getLoginType();
            email = reader.getEmail();
            phoneNumber = reader.getPhoneNumber();
            countryCode = reader.getCountryCode();
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("extra_key_login_type")) {
                loginType = savedInstanceState.getInt("extra_key_login_type");
            }
            if (savedInstanceState.containsKey("extra_key_email")) {
                email = savedInstanceState.getString("extra_key_email");
            }
            if (savedInstanceState.containsKey("extra_key_country_code")) {
                countryCode = savedInstanceState.getString("extra_key_country_code");
            }
            if (savedInstanceState.containsKey("extra_key_phone_number")) {
                phoneNumber = savedInstanceState.getString("extra_key_phone_number");
            }
            if (savedInstanceState.containsKey("extra_key_privacy_check_status")) {
                privacyChecked = savedInstanceState.getBoolean("extra_key_privacy_check_status");
            }
        }
    }

    @Override
    public final void initViews(View contentView, Bundle savedInstanceState) {
        TextView title = contentView.findViewById(ViewIds.pre_title);
        title.setText(I18nStringUtil.getString("login_login_sign_up"));

        this.emailInput = contentView.findViewById(ViewIds.pre_email_input);
        this.emailInput.setHint(I18nStringUtil.getString("passport_email_hint"));

        PassportInputCheckView emailInputTips = contentView.findViewById(ViewIds.pre_email_input_tips);
        LinearLayout bottomTipsLayout = contentView.findViewById(ViewIds.privacy_lin);
        // With privacy shown, the footer becomes visible and the user protocol is fetched. Without
        // it, the footer is simply hidden and no request is made.
        if (PassportUIConfig.isShowPrivacy()) {
            bottomTipsLayout.setVisibility(View.VISIBLE);
            bottomTipsLayout.setOnClickListener(this);
            privacyText = contentView.findViewById(ViewIds.privacy_tv);
            if (privacyText != null) {
                ProtocolTextUtils.bindProtocolText(privacyText, null, new CallbackHolder(this));
            }
            PassportSdkManager.getInstance().checkUserState();
            I18nServiceApi i18nServiceApi = I18nServiceApi.getInstance();
            String regionCode = PassportSdkManager.getInstance().getRegionCode();
            String country = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
            // The protocol request carries the SDK login type mapped through
            // NvTypeMappings.typeToIndex, the SDK region code and the current locale as a language
            // tag, for example "en-US".
            Call call = i18nServiceApi.fetchUserProtocol(NvTypeMappings.typeToIndex(
                    PassportSdkManager.getInstance().getLoginType()), regionCode, country);
            ApiRequest2 request = ApiRequest2.create();
            request.setCall(call);
            request.setFragmentManager(getFragmentManager());
            request.setCallback(new UserProtocolCallback(this));
            request.executeWithLoading(false);
        } else {
            bottomTipsLayout.setVisibility(View.GONE);
        }

        PassportConfirmButton confirmBtn = contentView.findViewById(ViewIds.pre_confirm_btn);
        confirmBtn.setText(I18nStringUtil.getString("passport_continue"));

        TextView dividerText = contentView.findViewById(ViewIds.pre_divider_text);
        dividerText.setText(I18nStringUtil.getString("passport_or"));

        View underline = contentView.findViewById(ViewIds.pre_underline);

        PassportImageTextView facebookBtn = contentView.findViewById(ViewIds.pre_facebook_btn);
        PassportImageTextView googleBtn = contentView.findViewById(ViewIds.pre_google_btn);
        TextView facebookMarker = contentView.findViewById(ViewIds.facebook_marker);
        TextView googleMarker = contentView.findViewById(ViewIds.google_marker);
        PhoneLoginHelper.setupPhoneLoginButton(contentView, getActivity());

        boolean showFaceBook = ThirdTypeDialogUtils.showFacebookThirdType();
        boolean showGoogle = ThirdTypeDialogUtils.showGoogleThirdType();

        // && binds tighter than ||, so an enabled phone login alone enters this branch. Trace:
        // phone login on, showFaceBook and showGoogle both false → this branch hides both buttons
        // and markers, but the underline stays visible. The low-UI flag counts only together with
        // at least one third-party type.
        if (PhoneLoginHelper.isPhoneLoginEnabled(getContext()) || PassportUIConfig.hasLowUiFlags()
                && (showFaceBook || showGoogle)) {
            if (showFaceBook) {
                facebookBtn.setText(I18nStringUtil.getString("passport_facebook_btn"));
                facebookBtn.setOnClickListener(this);
                // Only loginType 2 gets the Facebook last-used marker; any other value hides it.
                if (loginType == 2) {
                    facebookMarker.setVisibility(View.VISIBLE);
                    facebookMarker.setText(I18nStringUtil.getString("passport_last_used"));
                } else {
                    facebookMarker.setVisibility(View.GONE);
                }
            } else {
                facebookBtn.setVisibility(View.GONE);
                facebookMarker.setVisibility(View.GONE);
            }

            if (showGoogle) {
                googleBtn.setText(I18nStringUtil.getString("passport_google_btn"));
                googleBtn.setOnClickListener(this);
                // Only loginType 1 gets the Google last-used marker.
                if (loginType == 1) {
                    googleMarker.setVisibility(View.VISIBLE);
                    googleMarker.setText(I18nStringUtil.getString("passport_last_used"));
                } else {
                    googleMarker.setVisibility(View.GONE);
                }
            } else {
                googleBtn.setVisibility(View.GONE);
                googleMarker.setVisibility(View.GONE);
            }

        } else {
            // The log records the low-UI flag and the third-party type description to explain why
            // the section is hidden. Then the underline, both buttons and both markers are
            // removed.
            MrnUtils.log("PreCheckFragment.initViews",
                    "showThirdParty() = " + PassportUIConfig.hasLowUiFlags(),
                    ThirdTypeDialogUtils.describeThirdTypes());
            underline.setVisibility(View.GONE);
            facebookBtn.setVisibility(View.GONE);
            googleBtn.setVisibility(View.GONE);
            facebookMarker.setVisibility(View.GONE);
            googleMarker.setVisibility(View.GONE);
        }

        this.inputChecker = new InputCheckerGroup();
        // register returns the id that the change listener below uses to recheck this one input.
        final int inputId = inputChecker.register(emailInputTips,
                new PassportInputChecker(emailInput, CheckMode.EMPTY_AND_FORMAT));

        // Live rechecking starts only after the first confirm click sets hasClickedConfirm. Edits
        // before that leave the tips untouched.
        emailInput.setOnInputChangeListener(new PassportInput.InputChangeListener() {
            @Override
            public final void onInputChanged() {
                if (hasClickedConfirm) {
                    inputChecker.recheckById(inputId, CheckMode.EMPTY_AND_FORMAT);
                }
            }
        });

        confirmBtn.setOnClickListener(this);
        // The item group reports input state to ConfirmButtonListener, which restyles the confirm
        // button as the email changes.
        ItemGroup itemGroup = new ItemGroup(new ConfirmButtonListener(confirmBtn));
        emailInput.setItemGroup(itemGroup);
        // A prefilled email styles the button as enabled right away rather than waiting for a
        // group state change.
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            confirmBtn.applyStyle(true);
        }
    }

    /**
     * Called from the asynchronous pre-check callback and from the cached-result path. It returns
     * silently when ActivityUtils2.isFragmentAlive is false, so a late response after the fragment
     * is gone does not navigate.
     */
    public final void goToNextStep(AgainCountDownBean cache) {
        if (!ActivityUtils2.isFragmentAlive(this)) {
            return;
        }

        Bundle extras = new Bundle();
        // Only isNormal travels in the extras; the other flags decide the page here and are not
        // passed on.
        extras.putBoolean("isNormal", cache.isNormal);

        LoginParams loginParams = new LoginParams();
        loginParams.setTicket(cache.userTicket);
        loginParams.setEmail(cache.email);
        // This path always uses login type 4, whichever page is chosen.
        loginParams.setLoginType(4);
        loginParams.setExtras(extras);

        // The bundle is built once before branching, and every destination gets the same ticket,
        // email and extras.
        Bundle loginBundle = loginParams.toBundle();
        // When b.isNonBrRegion() is true, an existing account with a password goes to the password page and
        // one without goes to code verification. Otherwise every existing account goes to code
        // verification, and sign-up gets the promotion flag.
        if (com.airbnb.lottie.utils.b.isNonBrRegion()) {
            if (cache.isSignUp) {
                // Each navigation reports a login start for the type name of 1. The password page
                // passes a different method label from the code-verification pages.
                NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailRegister.getPageId(), loginBundle);
                MrnEngineHelper.reportStartLogin(LoginTypeNames.getName(1), "验证码");
            } else {
                if (!cache.hasPassword) {
                    NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailLoginVerify.getPageId(), loginBundle);
                    MrnEngineHelper.reportStartLogin(LoginTypeNames.getName(1), "验证码");
                } else {
                    NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailLogin.getPageId(), loginBundle);
                    MrnEngineHelper.reportStartLogin(LoginTypeNames.getName(1), "密码");
                }
            }
        } else {
            if (cache.isSignUp) {
                loginBundle.putString("arg_promotion", "true");
                NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailRegisterVerify.getPageId(), loginBundle);
                MrnEngineHelper.reportStartLogin(LoginTypeNames.getName(1), "验证码");
            } else {
                NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailLoginVerify.getPageId(), loginBundle);
                MrnEngineHelper.reportStartLogin(LoginTypeNames.getName(1), "验证码");
            }
        }
    }

    /**
     * ydToken and ydId are empty on the first call. onYodaSuccess calls this again with the tokens
     * it receives. Each call creates a new request and callback and runs it with execute.
     */
    public final void requestPreCheck(final String email, String ydToken, String ydId) {
        String tokenId = PassportSdkManager.getInstance().getTokenId();
        // The scene tags this request as PRE_CHECK with the values -999 and 4, for the callback's
        // handling.
        final SceneInfo sceneInfo = new SceneInfo(PassportAction.PRE_CHECK, -999, 4);
        Call<PreCheckResult> call = EmailLoginApi.getInstance().checkEmail2(email, tokenId, ydToken, ydId);
        ApiRequest2 request = ApiRequest2.create();
        request.setCall(call);
        request.setFragmentManager(getFragmentManager());
        request.setCallback(new BaseApiCallback<PreCheckResult>(getActivity(), sceneInfo) {

            @Override
            public final void onSuccess(Response<PreCheckResult> response) {
                // A reply counts only when it is HTTP-successful with a non-null body. Otherwise
                // an empty-response error goes to the user_risk_check monitor and nothing
                // navigates.
                if (response.isSuccessful() && response.body() != null) {
                    PreCheckResult preCheckData = response.body();
                    // The sign-up flag is tracked before the ticket check, so it is recorded even
                    // when the ticket turns out empty.
                    AnalyticsReporter.getInstance().trackLoginStatus(PreCheckFragment.this.getActivity(), preCheckData.isSignUp);
                    String userTicket = preCheckData.userTicket;
                    boolean isSignUp = preCheckData.isSignUp;
                    boolean isNormal = preCheckData.isNormal;
                    boolean hasPassword = preCheckData.hasPassword;
                    long time = new Date().getTime();
                    final AgainCountDownBean cache = new AgainCountDownBean();
                    cache.email = email;
                    cache.userTicket = userTicket;
                    cache.sendTime = time;
                    cache.isSignUp = isSignUp;
                    cache.isNormal = isNormal;
                    cache.hasPassword = hasPassword;
                    // Only a non-empty ticket is treated as success. Such a result is stored under
                    // the pre-check key, where a later confirm can reuse it, and then drives
                    // navigation. Trace: body with userTicket "" → a missing-data failure is
                    // reported and the user stays on this screen.
                    if (!TextUtils.isEmpty(userTicket)) {
                        ((UserRiskCheckMonitor) MonitorFactory.getInstance().createModule("user_risk_check")).reportSuccess();
                        AgainCountDownCache.put("passport_oversea_pre_check_count_down_key", cache);
                        goToNextStep(cache);
                    } else {
                        ApiException error = ApiException.missingData();
                        ((UserRiskCheckMonitor) MonitorFactory.getInstance().createModule("user_risk_check")).reportFailure(error);
                    }
                } else {
                    ApiException error = ApiException.emptyResponse();
                    ((UserRiskCheckMonitor) MonitorFactory.getInstance().createModule("user_risk_check")).reportFailure(error);
                }
            }

            @Override
            public final void onApiFailure(Call<PreCheckResult> call, @Nullable ApiException error) {
                // The base class handles the failure first, then the error, which may be null, is
                // reported to the monitor.
                super.onApiFailure(call, error);
                ((UserRiskCheckMonitor) MonitorFactory.getInstance().createModule("user_risk_check")).reportFailure(error);
            }

            @Override
            public final void onYodaSuccess(@Nullable ApiException error, String ydToken, String ydId) {
                // The retry keeps the original email and swaps in the new tokens, so the pre-check
                // runs again with the verification result.
                requestPreCheck(email, ydToken, ydId);
            }
        });
        request.execute();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult calls of both third-party buttons.
        // Those results go to CommonUtils2.handleActivityResult, and every other code goes to the
        // base class.
        if (requestCode == 1) {
            CommonUtils2.handleActivityResult(getActivity(), requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        // AopHelper.onViewClicked has already run when a null view returns here.
        if (view == null) {
            return;
        }

        int viewId = view.getId();
        if (viewId == ViewIds.pre_confirm_btn) {
            // Validation runs before hasClickedConfirm is set, and the flag is set even when
            // validation fails, so later edits recheck live either way.
            boolean valid = inputChecker.validateStrict();
            hasClickedConfirm = true;
            if (valid) {
                MrnEngineHelper.reportStartLogin(LoginTypeNames.getName(1), "All");
                // A null emailInput yields "", and a null text stays null instead of being
                // trimmed.
                String userName = emailInput != null ? emailInput.getText() : "";
                userName = userName != null ? userName.trim() : null;
                long timestamp = System.currentTimeMillis();
                AgainCountDownBean cache = new AgainCountDownBean();
                cache.email = userName;
                cache.userTicket = "";
                cache.sendTime = timestamp;
                cache.isSignUp = false;
                cache.isNormal = false;
                cache.hasPassword = false;
                // The fresh bean only carries the email and time for the block check. When the
                // check reports a block, the stored pre-check result replaces it and no request is
                // sent.
                if (AgainCountDownCache.isPreCheckBlocked(cache)) {
                    cache = AgainCountDownCache.get("passport_oversea_pre_check_count_down_key");
                    goToNextStep(cache);
                } else {
                    requestPreCheck(userName, "", "");
                }
            }
            // Status 1 is tracked on every confirm click, valid or not; the third-party buttons
            // use 2 and 3.
            AnalyticsReporter.getInstance().trackStatus(getActivity(), 1);
        } else if (viewId == ViewIds.pre_facebook_btn) {
            Intent intent = CommonUtils2.getPassportIntent(getContext(), "global_mt_app_group_facebook");
            Context context = getContext();
            // The intent is started only when a context exists, the intent is non-null and some
            // activity resolves it. Otherwise the click still clears the caches and tracks status
            // 2.
            if (context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(intent, 1);
            }
            // Both count-down entries are dropped whether or not the intent started, so a later
            // confirm cannot reuse a stored pre-check result.
            AgainCountDownCache.remove("passport_oversea_email_count_down_key");
            AgainCountDownCache.remove("passport_oversea_pre_check_count_down_key");
            AnalyticsReporter.getInstance().trackStatus(getActivity(), 2);
        } else if (viewId == ViewIds.pre_google_btn) {
            Intent intent = CommonUtils2.getPassportIntent(getContext(), "global_mt_app_group_google");
            Context context = getContext();
            if (context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
                startActivityForResult(intent, 1);
            }
            AgainCountDownCache.remove("passport_oversea_email_count_down_key");
            AgainCountDownCache.remove("passport_oversea_pre_check_count_down_key");
            AnalyticsReporter.getInstance().trackStatus(getActivity(), 3);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Detaching clears both count-down entries, so a stored pre-check result does not outlive
        // this fragment.
        AgainCountDownCache.remove("passport_oversea_email_count_down_key");
        AgainCountDownCache.remove("passport_oversea_pre_check_count_down_key");
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsReporter.getInstance().trackCustom(getActivity());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Zero and null values are skipped, so on restore initData keeps the argument values for
        // them. privacyChecked is always written.
        if (loginType != 0) {
            outState.putInt("extra_key_login_type", loginType);
        }
        if (email != null) {
            outState.putString("extra_key_email", email);
        }
        if (countryCode != null) {
            outState.putString("extra_key_country_code", countryCode);
        }
        if (phoneNumber != null) {
            outState.putString("extra_key_phone_number", phoneNumber);
        }
        outState.putBoolean("extra_key_privacy_check_status", privacyChecked);
    }
}

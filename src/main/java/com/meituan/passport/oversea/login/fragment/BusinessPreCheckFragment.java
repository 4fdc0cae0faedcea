/*
 * Collects an email address, checks it against the server, and opens one of three pages based on
 * the reply: registration, email-code login or password login. initData fills the email,
 * loginType, phoneNumber and countryCode fields from the arguments and then from any saved state.
 * initViews reads the email field to prefill the input, so that field must be set before it runs,
 * as initData does. requestPreCheck sends the request, caches the result as an AgainCountDownBean
 * and hands it to navigateNext. onDetach clears that cache, and onSaveInstanceState writes the
 * fields back under the keys that initData reads.
 */
package com.meituan.passport.oversea.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.passport.oversea.login.LoginArgs;
import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.oversea.PassportAction;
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
import com.meituan.passport.oversea.monitor.module.UserRiskCheckMonitor;
import com.meituan.passport.oversea.network.ApiRequest2;
import com.meituan.passport.oversea.network.api.EmailLoginApi;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.view.ItemGroup;
import com.meituan.passport.oversea.view.PassportConfirmButton;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.pojo.PreCheckResult;
import com.meituan.passport.pojo.SceneInfo;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

/**
 * 邮箱预校验页面
 * <p>
 * 根据校验结果跳转：
 * 1. 邮箱未注册，跳转注册
 * 2. 已注册且绑定密码，跳转账密登录
 * 3. 已注册且未绑定密码，跳转邮箱验证码登录
 */
public class BusinessPreCheckFragment extends BasePassportFragment {

    public LinearLayout keyboardHotArea;

    public TextView registerTitle;

    public TextView emailHintText;

    public PassportInput emailInput;

    public PassportConfirmButton confirmButton;

    public PassportInputCheckView emailCheckView;

    public InputCheckerGroup inputChecker;

    public String email;

    public int loginType;

    public String phoneNumber;

    public String countryCode;

    public boolean isRequesting = false;


    @Override
    public final int getLayoutId() {
        return PassportLayoutIds.passport_login_fragment_business_precheck;
    }


    @Override
    public final void initData(Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so after the fragment is recreated any
        // restored value replaces the value from the arguments.
        if (getArguments() != null) {
            LoginArgs argsParam = new LoginArgs(getArguments());
            loginType = argsParam.getLoginType();
            email = argsParam.getEmail();
            phoneNumber = argsParam.getPhoneNumber();
            countryCode = argsParam.getCountryCode();
        }

        if (savedInstanceState != null) {
            // These keys match the ones onSaveInstanceState writes; a missing key leaves the value
            // from the arguments in place.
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
        }
    }


    @Override
    public final void initViews(View parentView, Bundle savedInstanceState) {
        ImageView logoImage = parentView.findViewById(ViewIds.logo_img);
        registerTitle = parentView.findViewById(ViewIds.register_title_tv);
        emailHintText = parentView.findViewById(ViewIds.email_hint_tv);
        emailInput = parentView.findViewById(ViewIds.email_input);
        emailCheckView = parentView.findViewById(ViewIds.email_check_view);
        confirmButton = parentView.findViewById(ViewIds.pre_check_confirm_btn);
        keyboardHotArea = parentView.findViewById(ViewIds.keyboard_hot_area_ll);

        // A non-empty optional key from the SDK manager replaces the title text; an empty or null
        // one leaves the layout's own title.
        String optionalKey = PassportSdkManager.getInstance().getOptionalKey();
        if (!TextUtils.isEmpty(optionalKey)) {
            registerTitle.setText(optionalKey);
        }
        emailHintText.setText(I18nStringUtil.getString("passport_enter_email_desc"));
        emailInput.setHint(I18nStringUtil.getString("passport_email_hint"));
        confirmButton.setText(I18nStringUtil.getString("passport_continue"));

        inputChecker = new InputCheckerGroup();
        // The index that register returns names this checker's slot in the group, and the change
        // listener needs it to check the right field.
        int emailIndex = inputChecker.register(emailCheckView, new PassportInputChecker(emailInput, CheckMode.EMPTY_AND_FORMAT));
        emailInput.setOnInputChangeListener(new BusinessInputChangeListener(this, emailIndex));

        // The ItemGroup gets a listener tied to this fragment and is attached to the email input.
        ItemGroup itemGroup = new ItemGroup(new BusinessButtonStateListener(this));
        emailInput.setItemGroup(itemGroup);
        confirmButton.setOnClickListener(new BusinessConfirmClickListener(this));
        keyboardHotArea.setOnClickListener(new BusinessEmailFocusListener(this));

        // A prefilled email raises no input change, so applyStyle(true) is called here directly on
        // the confirm button.
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            confirmButton.applyStyle(true);
        }
    }

    /**
     * The email field is overwritten with the current input text, so navigateNext and
     * onSaveInstanceState later see the email that was actually sent. The two Yoda values are
     * passed to checkEmail2 unchanged; onYodaSuccess calls this method again with fresh ones.
     */
    public final void requestPreCheck(String mYodaToken, String mYodaVCode) {
        email = emailInput.getText();
        String tokenId = PassportSdkManager.getInstance().getTokenId();
        // The SceneInfo tags the callback with the PRE_CHECK action.
        final SceneInfo sceneInfo = new SceneInfo(PassportAction.PRE_CHECK, -999, 4);
        Call<PreCheckResult> call = EmailLoginApi.getInstance().checkEmail2(email, tokenId, mYodaToken, mYodaVCode);
        ApiRequest2 request = ApiRequest2.create();
        request.setCall(call);
        request.setFragmentManager(getFragmentManager());
        request.setCallback(new BaseApiCallback<PreCheckResult>(getActivity(), sceneInfo) {
            @Override
            public final void onSuccess(Response response) {
                // The body is treated as a PreCheckResult only when f() is true and a() is
                // non-null; otherwise an emptyResponse error is reported and the user stays on
                // this page.
                if (response.f() && response.a() != null) {
                    PreCheckResult preCheckResult = (PreCheckResult) response.a();
                    AnalyticsReporter.getInstance().trackLoginStatus(BusinessPreCheckFragment.this.getActivity(), preCheckResult.isSignUp);
                    // The bean joins the server reply with the email that was sent and the send
                    // time in epoch milliseconds.
                    AgainCountDownBean againCountDownBean = new AgainCountDownBean();
                    againCountDownBean.email = email;
                    againCountDownBean.userTicket = preCheckResult.userTicket;
                    againCountDownBean.sendTime = System.currentTimeMillis();
                    againCountDownBean.isSignUp = preCheckResult.isSignUp;
                    againCountDownBean.isNormal = preCheckResult.isNormal;
                    againCountDownBean.hasPassword = preCheckResult.hasPassword;
                    // A non-empty userTicket is required to move on. With one, success is
                    // reported, the bean is cached under the pre-check key and navigation starts;
                    // without one, a missingData failure is reported and nothing else happens.
                    if (!TextUtils.isEmpty(preCheckResult.userTicket)) {
                        ((UserRiskCheckMonitor) MonitorFactory.getInstance().createModule("user_risk_check")).reportSuccess();
                        AgainCountDownCache.put("passport_oversea_pre_check_count_down_key", againCountDownBean);
                        navigateNext(againCountDownBean);
                    } else {
                        // 当 服务端未返回 userTicket 的时候，认为异常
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
                // The base class handles the error first, and only then is the failure passed to
                // the risk-check monitor.
                super.onApiFailure(call, error);
                ((UserRiskCheckMonitor) MonitorFactory.getInstance().createModule("user_risk_check")).reportFailure(error);
            }

            @Override
            public final void onYodaSuccess(@Nullable ApiException error, String yodaToken, String yodaVCode) {
                // The whole request is rerun with the new token and code, and the input is read
                // again, so an email edited in the meantime is what gets sent.
                requestPreCheck(yodaToken, yodaVCode);
            }
        });
        request.execute();
    }

    /**
     * The reply arrives asynchronously, so this returns silently if the fragment is no longer
     * alive or if there is no bean.
     */
    public final void navigateNext(AgainCountDownBean againCountDownBean) {
        if (!ActivityUtils2.isFragmentAlive(this)) {
            return;
        }
        if (againCountDownBean == null) {
            return;
        }
        // 判断该邮箱是否已注册
        Bundle bundle = new Bundle();
        // isNormal travels in the extras bundle, and the ticket and email are set on LoginParams.
        bundle.putBoolean("isNormal", againCountDownBean.isNormal);
        LoginParams params = new LoginParams();
        params.setTicket(againCountDownBean.userTicket);
        params.setEmail(email);
        params.setExtras(bundle);
        // isSignUp is checked first and wins over hasPassword. For example, isSignUp=true goes to
        // EmailRegister whatever hasPassword is; false with hasPassword=false goes to
        // EmailLoginVerify; false with hasPassword=true goes to EmailLogin.
        if (againCountDownBean.isSignUp) {
            // 该邮箱未注册，跳转注册页面
            NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailRegister.getPageId(), params.toBundle());
        } else if (!againCountDownBean.hasPassword) {
            // 邮箱注册但未设密, 跳转登录页面
            NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailLoginVerify.getPageId(), params.toBundle());
        } else {
            // 邮箱已注册已设密, 跳转登录页面
            NavControllerLookup.findNavController(emailInput).navigate(LoginPage.EmailLogin.getPageId(), params.toBundle());
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Both cache keys are removed, so a cached bean does not outlive this fragment's
        // attachment.
        AgainCountDownCache.remove("passport_oversea_email_count_down_key");
        AgainCountDownCache.remove("passport_oversea_pre_check_count_down_key");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume, including a return from a later page, not only the first
        // display.
        AnalyticsReporter.getInstance().trackCustom(getActivity());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A loginType of 0 and null strings are not written. On restore, initData then finds no
        // key and keeps the argument value, or 0 for loginType.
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
    }
}

/*
 * Screen that asks for a phone number after login or registration and forwards everything it
 * received to the phone verification page. initData copies the incoming arguments into fields and
 * saves the user unless a bind token forces binding. initViews sets the phone input's default
 * country code and wires three actions. A skip action finishes login, a country picker replies
 * through a local broadcast, and a confirm button validates the number before navigating. A
 * navigation listener adjusts the activity toolbar on one page. That listener, the broadcast
 * receiver and a countdown cache entry are released in onDestroyView and onDetach.
 */
package com.meituan.passport.oversea.login.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.datatransport.runtime.backends.k;
import com.google.gson.Gson;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.bean.CountryDataBean;
import com.meituan.passport.oversea.checker.CheckMode;
import com.meituan.passport.oversea.checker.InputCheckerGroup;
import com.meituan.passport.oversea.checker.PhoneNumberChecker;
import com.meituan.passport.oversea.countdown.AgainCountDownCache;
import com.meituan.passport.oversea.library.DrawableResources;
import com.meituan.passport.oversea.library.OverseaStringIds;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.login.LoginParams;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.CountryCodeUtil;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.KeyboardUtil;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.utils.SchemeJumpUtil;
import com.meituan.passport.oversea.utils.SpannableBuilder;
import com.meituan.passport.oversea.view.ItemGroup;
import com.meituan.passport.oversea.view.PassportConfirmButton;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.oversea.view.PassportMobilePhoneInput;
import com.meituan.passport.oversea.view.PassportToolbar;
import com.meituan.passport.pojo.SavePasswordBean;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.navigation.NavController;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.meituan.navigation.common.NavDestination;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BindMobilePhoneFragment extends BasePassportFragment {
    public User user;
    public boolean isRegister;
    public String username;
    public String password;

    /**
     * Set in initData from getPasswordStatus and forwarded as the password status to the verify
     * page; the skip button's visibility depends on forceBind, not on this flag.
     */
    public boolean canSkip = true;
    /**
     * True when a non-empty bind token arrived. It hides the skip action, prevents initData from
     * saving the user, and picks which countdown cache key onDetach removes.
     */
    public boolean forceBind;
    public String bindToken;

    public CountryInfoBroadcastReceiver countryInfoReceiver;
    public PassportMobilePhoneInput mobileInput;
    public PassportInputCheckView mobileInputCheckView;
    public PassportConfirmButton confirmButton;
    public int sourceType;
    public String successTip;

    /**
     * False until the first confirm tap, so typing shows no format errors before then; a country
     * change sets it back to false.
     */
    public boolean phoneValidationRequested;

    /**
     * When true, initViews focuses the phone input and opens the keyboard.
     */
    public boolean fromMobileOccupiedDialog;

    @Override
    public final int getLayoutId() {
        return PassportLayoutIds.passport_login_fragment_bind_mobile_phone;
    }

    @Override
    public final void initData(final Bundle savedInstanceState) {
        // Without arguments every field keeps its default, including canSkip true, forceBind false
        // and sourceType 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            k args = new k(bundle);
            this.bindToken = args.getTicket();
            this.user = args.getUser();
            isRegister = args.getLoginStatus();
            canSkip = args.getPasswordStatus();
            username = args.getEmail();
            password = args.getPassword();
            // Chosen once here and shown later by the success dialog that the skip action opens.
            successTip = isRegister ? I18nStringUtil.getString("passport_register_success_tip") : I18nStringUtil.getString("passport_login_success_tip");

            // A null or empty token both count as no forced binding.
            this.forceBind = !TextUtils.isEmpty(bindToken);
            if (this.forceBind) {
                //强制绑定时不在这里保存用户
            } else {
                if (this.user != null) {
                    PassportStorage.saveUser(this.user);
                }
            }
            sourceType = args.getLoginType();

            // Read directly from the bundle, with false when the key is absent.
            fromMobileOccupiedDialog = bundle.getBoolean("from_dialog_when_mobile_occupied", false);

        }
    }

    @Override
    public final void initViews(final View rootView, final Bundle savedInstanceState) {
        TextView titleView = rootView.findViewById(ViewIds.tv_bind_mobile_phone_title);
        TextView hintView = rootView.findViewById(ViewIds.tv_bind_mobile_phone_subtitle);
        this.mobileInput = rootView.findViewById(ViewIds.pmpi_mobile_phone_input);
        this.mobileInputCheckView = rootView.findViewById(ViewIds.picv_mobile_phone_input);
        this.confirmButton = rootView.findViewById(ViewIds.bt_bind_mobile_phone_confirm);
        TextView skipView = rootView.findViewById(ViewIds.tv_skip);

        titleView.setText(I18nStringUtil.getString("passport_add_phone_number"));
        hintView.setText(I18nStringUtil.getString("passport_add_phone_number_tip"));

        // With the rollback switch on, the default code is fixed: +966 for region SA and +852 for
        // every other region. Otherwise it is looked up from the region code.
        if (RollbackHornUtils.isBREmailLoginAdaptorDisabled()) {
            if ("SA".equals(PassportSdkManager.getInstance().getRegionCode())) {
                this.mobileInput.setCountryCode("+966");
            } else {
                this.mobileInput.setCountryCode("+852");
            }

        }else{
            this.mobileInput.setCountryCode(CountryCodeUtil.getCountryCode(PassportSdkManager.getInstance().getRegionCode()));
        }
        this.mobileInput.setHint(I18nStringUtil.getString("passport_phone_input_placeholder"));

        // Focus and keyboard run 100 ms after posting, and only if no keyboard is showing by then;
        // the inner PassportInput is checked before posting because its text field is used.
        if (fromMobileOccupiedDialog && this.mobileInput.getPassportInput() != null) {
            this.mobileInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!KeyboardUtil.isKeyboardShowing(getActivity())) {
                        mobileInput.requestFocus();
                        KeyboardUtil.showKeyboard(getContext(), mobileInput.getPassportInput().getEtInputText());
                    }
                }
            }, 100);
        }


        this.confirmButton.setText(I18nStringUtil.getString("passport_continue"));

        SpannableBuilder skipSpannableBuilder = SpannableBuilder.create(skipView);
        skipSpannableBuilder.appendStyled(I18nStringUtil.getString("passport_phone_skip_now"), SpannableBuilder.underlineSpan());
        skipSpannableBuilder.apply();

        // Skipping completes login with the current user and opens the success dialog, which also
        // receives the username, password and register flag for saving; the click is tracked after
        // both.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AopHelper.onViewClicked(view);
                UserCenter.getInstance(getContext()).loginSuccess(BindMobilePhoneFragment.this.user, 4);
                SavePasswordBean savePasswordBean = new SavePasswordBean(username, password, isRegister);
                LoadingDialogUtil.showSuccessAndSavePassword(getFragmentManager(), successTip, getActivity(), savePasswordBean);

                AnalyticsReporter.getInstance().trackToggleClick(sourceType, isRegister);
            }
        });
        if (this.forceBind) {
            //当为强制绑定场景的时候，不允许用户跳过
            skipView.setVisibility(View.GONE);
        } else {
            // The skip button's exposure is tracked only when it is shown.
            skipView.setVisibility(View.VISIBLE);
            AnalyticsReporter.getInstance().trackToggleAlt(sourceType, isRegister);
        }


        this.mobileInput.setCountryCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AopHelper.onViewClicked(view);

                AnalyticsReporter.getInstance().trackCountryCodeClick(sourceType, isRegister);

                // The receiver is registered at most once, on the first tap with a context, and
                // stays registered until onDetach, so reopening the picker reuses it.
                if (getContext() != null && BindMobilePhoneFragment.this.countryInfoReceiver == null) {

                    // 注册广播接收器,接收用户选择的区号
                    IntentFilter intentFilter = new IntentFilter("country_info");
                    BindMobilePhoneFragment.this.countryInfoReceiver = new CountryInfoBroadcastReceiver(BindMobilePhoneFragment.this);
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(BindMobilePhoneFragment.this.countryInfoReceiver, intentFilter);
                }
                HashMap<String, String> params = new HashMap<>();
                // CountryInfoBroadcastReceiver compares the reply's from field against this class
                // name, so replies meant for other screens are ignored.
                params.put("from", BindMobilePhoneFragment.this.getClass().getName());
                params.put("noTitleBar", "true");
                String scheme = SchemeJumpUtil.getH5Url(OverseaStringIds.passport_choose_country_code_url_path, getActivity());
                SchemeJumpUtil.openScheme(getContext(), scheme, params);
            }
        });

        final InputCheckerGroup inputChecker = new InputCheckerGroup();
        // The checker is tied to the check view that shows its result; checkId lets the input
        // listener recheck just this entry.
        final int checkId = inputChecker.register(mobileInputCheckView, new PhoneNumberChecker(mobileInput));
        mobileInput.setOnInputChangeListener(new PassportInput.InputChangeListener() {
            @Override
            public void onInputChanged() {
                // Rechecks emptiness and format on every change, but only after a confirm tap has
                // asked for validation.
                if (phoneValidationRequested) {
                    inputChecker.recheckById(checkId, CheckMode.EMPTY_AND_FORMAT);
                }
            }
        });
        // The phone input is given this group, and the group's callback restyles the confirm
        // button with the state it reports.
        final ItemGroup buttonStateHelper = new ItemGroup(new ItemGroup.OnGroupStateListener() {
            @Override
            public void onStateChanged(final boolean changed) {
                confirmButton.applyStyle(changed);
            }
        });

        mobileInput.setInputStatus(buttonStateHelper);

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AopHelper.onViewClicked(view);
                // Set before validating, so later edits are rechecked live even when this tap
                // fails validation.
                phoneValidationRequested = true;
                if (inputChecker.validateAll()) {
                    final String bindToken = BindMobilePhoneFragment.this.bindToken;
                    final User user = BindMobilePhoneFragment.this.user;
                    final String phoneNumber = mobileInput.getPhoneNumber();
                    final String countryCode = mobileInput.getCountryCode();

                    // Navigation is skipped if the fragment is no longer alive; the confirm click
                    // is still tracked below whether or not validation passed.
                    if (ActivityUtils2.isFragmentAlive(BindMobilePhoneFragment.this)) {
                        final int targetId = LoginPage.MobilePhoneVerify.getPageId();
                        // Everything read in initData is forwarded to the MobilePhoneVerify page,
                        // together with the entered phone number and country code.
                        LoginParams loginParams = new LoginParams();
                        loginParams.setTicket(bindToken);
                        loginParams.setPhoneNumber(phoneNumber);
                        loginParams.setCountryCode(countryCode);
                        loginParams.setUser(user);
                        loginParams.setLoginStatus(isRegister);
                        loginParams.setPasswordStatus(canSkip);
                        loginParams.setLoginType(sourceType);
                        loginParams.setEmail(username);
                        loginParams.setPassword(password);
                        final Bundle bundle = loginParams.toBundle();
                        NavControllerLookup.findNavController(confirmButton).navigate(targetId, bundle);
                    }
                }
                AnalyticsReporter.getInstance().trackConfirmClick(sourceType, isRegister);
            }
        });
        // The controller is kept so that onDestroyView can remove the same listener instance added
        // here.
        NavController mNavController = NavControllerLookup.findNavController(rootView);
        mNavController.addOnDestinationChangedListener(navigationListener);
        this.navController = mNavController;

    }

    private NavController navController;

    /**
     * The listener is removed before the view is torn down, so later destination changes no longer
     * reach this fragment's toolbar code.
     */
    @Override
    public void onDestroyView() {
        if (navController != null) {
            navController.removeOnDestinationChangedListener(navigationListener);
            navController = null;
        }
        super.onDestroyView();
    }

    /** A listener of this page that hands the page on to its toolbar's click listener (BindMobileClickListener). */
    public abstract class ClickHolder implements NavController.OnDestinationChangedListener {
        public final BindMobilePhoneFragment fragment = BindMobilePhoneFragment.this;
    }

    /**
     * Final, so the instance added in initViews is exactly the one removed in onDestroyView.
     */
    public final NavController.OnDestinationChangedListener navigationListener = new ClickHolder() {
        @Override
        public void onDestinationChanged(@NonNull NavDestination destination) {
            // Destinations without a label are ignored because the page is resolved from its label
            // text.
            if (destination.getLabel() == null) {
                return;
            }
            LoginPage currentPage =
                    LoginPage.fromString(destination.getLabel().toString());
            // Only the page whose LoginPage ordinal is 6 changes the toolbar. It gets the back
            // icon and a click listener built from this holder, and the help button is hidden
            // unless the rollback switch is on.
            if (currentPage.ordinal() == 6) {
                if (ActivityUtils2.isActivityAlive(getActivity())) {
                    PassportToolbar toolbar = getActivity().findViewById(ViewIds.activity_toolbar);
                    if (toolbar != null) {
                        toolbar.setBackImage(DrawableResources.passport_back);
                        if (!RollbackHornUtils.isBREmailLoginAdaptorDisabled()) {
                            toolbar.hideHelpButton();
                        }
                        toolbar.setOnClickListener(new BindMobileClickListener(this));
                    }
                }
            }
        }
    };

    /**
     * The receiver is unregistered before super.onDetach, while getContext still returns the host
     * context. The countdown entry for the current mode, forced or normal, is removed afterwards.
     */
    @Override
    public final void onDetach() {
        if (countryInfoReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(countryInfoReceiver);
            countryInfoReceiver = null;
        }
        super.onDetach();
        if (forceBind) {
            AgainCountDownCache.remove("passport_oversea_phone_mobile_force_bind_count_down_key");
        }else {
            AgainCountDownCache.remove("passport_oversea_phone_mobile_bind_count_down_key");
        }
    }

    public static class CountryInfoBroadcastReceiver extends BroadcastReceiver {

        /**
         * Weak, so the local broadcast registration does not keep the fragment reachable; a
         * cleared reference turns the broadcast into a no-op.
         */
        public final WeakReference<BindMobilePhoneFragment> fragmentRef;

        public CountryInfoBroadcastReceiver(final BindMobilePhoneFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (context == null || intent == null || intent.getAction() == null) {
                return;
            }
            if (!TextUtils.equals(intent.getAction(), "country_info")) {
                return;
            }
            BindMobilePhoneFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // The data extra holds JSON; any parse failure leaves countryDataBean null, and the
            // broadcast is then ignored.
            String data = bundle.getString("data");
            CountryDataBean countryDataBean = null;
            try {
                countryDataBean = new Gson().fromJson(data, CountryDataBean.class);
            } catch (Exception ignored) {

            }


            // A reply whose from differs from this fragment's class name was sent for another
            // screen.
            if (countryDataBean == null || !TextUtils.equals(countryDataBean.from, fragment.getClass().getName())) {
                return;
            }
            // A new country code empties the number and resets validation, so no stale error stays
            // from a number typed under the old code.
            fragment.mobileInput.setCountryCode(countryDataBean.code);
            fragment.mobileInput.setPhoneNumber("");
            fragment.phoneValidationRequested = false;
            fragment.mobileInputCheckView.clear();
        }

    }


    /**
     * Reports a page view on every resume, not only the first display, tagged with the source type
     * and register flag.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsReporter.getInstance().trackCustomPv(sourceType, "c_sailor_c_prkx0133", isRegister);
    }

}

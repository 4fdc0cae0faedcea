/*
 * Collects a username and password for an email registration and then moves to the email
 * verification page. initData takes the email and ticket from the arguments and keeps them in
 * countryCode and scene. onSubmit creates the input checker if there is none yet and validates
 * both inputs. When validation passes, it packs the ticket, email, privacy choice, login type 4
 * and the credentials into the bundle for the next page. The first input is checked only for
 * format. The password input is checked for format and spaces each time it changes.
 */
package com.meituan.passport.oversea.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.checker.CheckMode;
import com.meituan.passport.oversea.checker.PassportInputChecker;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.login.LoginParams;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.view.PassportInput;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.sankuai.meituan.navigation.NavControllerLookup;

public class EmailRegisterFragment extends AbstractBaseRegisterFragment {
    public String username;
    public String password;
    public String scene;
    public boolean isNormal ;
    public PassportInput firstInput;
    public PassportInput secondInput;
    public PassportInputCheckView firstInputCheckView;
    public PassportInputCheckView secondInputCheckView;
    public LinearLayout usernameLayout;

    @Override
    public final void initData(Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            com.meituan.passport.oversea.login.LoginArgs params = new com.meituan.passport.oversea.login.LoginArgs(this.getArguments());
            this.countryCode = params.getEmail();
            this.scene = params.getTicket();
            // Bundle.getBoolean returns false when the key is missing, so a missing flag hides the
            // username row.
            this.isNormal = this.getArguments().getBoolean("isNormal");
        }

    }

    @Override
    public final void buildFirstInputView(View root) {
        usernameLayout = root.findViewById(ViewIds.username_lin);
        firstInput = root.findViewById(ViewIds.first_input);
        firstInputCheckView = root.findViewById(ViewIds.first_input_check_view);
        firstInput.setHint(I18nStringUtil.getString("passport_username_hint"));
        // The username row is shown only in the normal flow, but firstInput is found and given a
        // hint in both cases.
        if (isNormal){
            usernameLayout.setVisibility(View.VISIBLE);
        }else {
            usernameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void buildSecondInputView(View root) {
        secondInput = root.findViewById(ViewIds.second_input);
        secondInputCheckView = root.findViewById(ViewIds.second_input_check_view);
        secondInput.setHint(I18nStringUtil.getString("passport_password_hint"));
    }

    @Override
    public final void onSubmit() {
        // The checker is created here if needed. If creating it throws, the error is logged, and
        // the method returns when there is still no checker, so nothing is validated or navigated.
        if (inputChecker == null) {
            try {
                initInputChecker();
            } catch (Exception e) {
                MrnUtils.logError("EmailRegisterFragment.clickButtonAction", "e = ", e.getMessage());
            }
            if (inputChecker == null) {
                return;
            }
        }
        if (!termsAccepted) {
            // The first submit turns on live rechecking of the first input; before any submit,
            // typing in it triggers no check.
            termsAccepted = true;
        }

        // Validation runs before the view null check, so its result is still reported to analytics
        // on every submit that has its views.
        boolean isValid = inputChecker.validateAll();
        if (firstInput != null && secondInput != null && confirmButton != null) {
            if (isValid) {
                Bundle passportRegisterBundle = new Bundle();
                username = firstInput.getText();
                password = secondInput.getText();
                passportRegisterBundle.putString("password", password);
                // Only the username is trimmed; the password is passed exactly as typed.
                passportRegisterBundle.putString("username", username.trim());
                LoginParams loginParams = new LoginParams();
                loginParams.setTicket(scene);
                loginParams.setEmail(countryCode);
                // The privacy checkbox state is passed on as the string "true" or "false".
                loginParams.setPromotion(String.valueOf(privacyChecked));
                loginParams.setLoginType(4);
                loginParams.setExtras(passportRegisterBundle);
                Bundle data = loginParams.toBundle();
                NavControllerLookup.findNavController(confirmButton)
                        .navigate(LoginPage.EmailRegisterVerify.getPageId(), data);
            }
            AnalyticsReporter.logClickEventV(getActivity(), isValid, !privacyChecked);
        }

    }

    @Override
    public final void onInputTextChanged(String buttonName) {
        AnalyticsReporter.trackButtonClick(getActivity(), buttonName);
    }

    @Override
    public final void initButtonStateListener() {
        super.initButtonStateListener();
        // Needs secondInput, which buildSecondInputView finds, to exist before this runs.
        secondInput.setItemGroup(buttonStateHelper);
    }

    @Override
    public final void initInputChecker() {
        super.initInputChecker();
        // The registration id returned here is kept so that the change listener can recheck only
        // this input.
        final int firstId = inputChecker.register(firstInputCheckView, new PassportInputChecker(this.firstInput, CheckMode.FORMAT));
        firstInput.setOnInputChangeListener(new PassportInput.InputChangeListener() {
            @Override
            public void onInputChanged() {
                if (termsAccepted) {
                    inputChecker.recheckById(firstId, CheckMode.FORMAT);
                }
            }
        });
        final int secondId = inputChecker.register(secondInputCheckView, new PassportInputChecker(this.secondInput, CheckMode.FORMAT_AND_SPACE));
        secondInput.setOnInputChangeListener(new PassportInput.InputChangeListener() {
            @Override
            public void onInputChanged() {
                // The password is rechecked on every change, whether or not termsAccepted is set.
                inputChecker.recheckById(secondId, CheckMode.FORMAT_AND_SPACE);
            }
        });
    }

    @Override
    public final void updatePrivacyIcon() {
        super.updatePrivacyIcon();
        AnalyticsReporter.logClickEventVIII(getActivity(), !privacyChecked);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsReporter.logCustomPvEventIV(getActivity());
    }
}

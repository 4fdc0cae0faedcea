/*
 * Base screen for registration on the email register layout. initViews finds the shared views,
 * sets localized texts, wires the promotion toggle and the sign-up button, then lets subclasses
 * build the two input rows before it creates the button-state group and the input checker. The
 * agreement line is built as clickable spans from two parallel arrays taken from
 * PassportSdkManager: one supplies the link text and the other is handed to each link. The
 * promotion checkbox state is kept in privacyChecked. It survives view recreation because
 * onDestroyView writes it into the fragment's arguments and the end of initViews reads it back.
 * Subclasses supply submission and text-change handling.
 */
package com.meituan.passport.oversea.login.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.oversea.PassportUIConfig;
import com.meituan.passport.oversea.checker.InputCheckerGroup;
import com.meituan.passport.oversea.library.ColorIds;
import com.meituan.passport.oversea.library.DrawableResources;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.SpannableBuilder;
import com.meituan.passport.oversea.utils.SpannableHelper;
import com.meituan.passport.oversea.view.ItemGroup;
import com.meituan.passport.oversea.view.PassportConfirmButton;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.util.RTLUtil;

public abstract class AbstractBaseRegisterFragment extends BasePassportFragment {

    public TextView registerTitleView;
    public TextView signUpWithEmailView;
    public PassportConfirmButton confirmButton;
    public LinearLayout privacyLayout;
    public TextView privacyTextView;
    public LinearLayout privacyPromotionLayout;
    public ImageView privacyPromotionImage;
    public InputCheckerGroup inputChecker;
    public String countryCode;

    public ItemGroup buttonStateHelper;



    /**
     * Starts checked; only a tap on the promotion row or a saved false under save.promotion.state
     * turns it off.
     */
    public boolean privacyChecked = true;
    public boolean termsAccepted;

    /**
     * Final, so every subclass inflates the same email register layout and must provide views with
     * the ids looked up in initViews.
     */
    @Override
    public final int getLayoutId() {
        return PassportLayoutIds.passport_login_fragment_email_register;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {

    }

    @Override
    public void initViews(final View rootView, final Bundle savedInstanceState) {
        this.registerTitleView = rootView.findViewById(ViewIds.register_title_tv);
        this.signUpWithEmailView = rootView.findViewById(ViewIds.sign_up_with_email_tv);
        this.confirmButton = rootView.findViewById(ViewIds.passport_confirm_btn);
        this.privacyTextView = rootView.findViewById(ViewIds.privacy_tv);
        this.privacyLayout = rootView.findViewById(ViewIds.privacy_lin);
        this.privacyPromotionLayout = rootView.findViewById(ViewIds.privacy_promotion_ll);
        this.privacyPromotionImage = rootView.findViewById(ViewIds.privacy_promotion_img);


        // Each tap flips the flag and redraws the icon; updatePrivacyIcon dereferences
        // privacyPromotionImage, which is assigned just above.
        this.privacyPromotionLayout.setOnClickListener(view -> {
            AopHelper.onViewClicked(view);
            this.privacyChecked = !this.privacyChecked;
            updatePrivacyIcon();
        });
        final TextView privacyPromotionTextView = rootView.findViewById(ViewIds.privacy_promotion_tv);

        privacyPromotionTextView.setText(I18nStringUtil.getString("passport_promotion_description"));

        this.registerTitleView.setText(I18nStringUtil.getString("passport_finish_signing_up"));

        // An empty formatted string hides the view instead of showing a blank line; otherwise the
        // same string is built a second time and shown.
        if (TextUtils.isEmpty(I18nStringUtil.getStringWithEmail("passport_sign_up_with_email", RTLUtil.wrapLtr(this.countryCode)))) {
            this.signUpWithEmailView.setVisibility(View.GONE);
        } else {
            this.signUpWithEmailView.setVisibility(View.VISIBLE);
            this.signUpWithEmailView.setText(I18nStringUtil.getStringWithEmail("passport_sign_up_with_email", RTLUtil.wrapLtr(this.countryCode)));
        }

        this.confirmButton.setText(I18nStringUtil.getString("passport_sign_up"));

        this.confirmButton.setOnClickListener(v -> {
            AopHelper.onViewClicked(v);
            onSubmit();
        });
        int loginType = PassportSdkManager.getInstance().getLoginType();
        // The promotion row is shown only when the SDK reports login type 2; when hidden,
        // privacyChecked still keeps its value.
        if (loginType == 2) {
            privacyPromotionLayout.setVisibility(View.VISIBLE);
        } else {
            privacyPromotionLayout.setVisibility(View.GONE);
        }
        String[] countryCodeArray = PassportSdkManager.getInstance().getCountryCodes();
        String[] languageCodeArray = PassportSdkManager.getInstance().getLanguageCodes();
        // Taking this early return skips the input rows, the button group, the checker and the
        // agreement text, so those are not set for this view; the return happens only while the
        // activity is alive.
        if ((countryCodeArray == null || languageCodeArray == null || countryCodeArray.length != languageCodeArray.length) && ActivityUtils2.isActivityAlive(getActivity())) {
            ActivityUtils2.showToast(getActivity());
            //两个数组不一致时，后面按下标取值会越界
            return;
        }
        MrnUtils.logPassportEvent("AbstractBaseRegisterFragment.initViews", "buildFirstInputView and so on", "");
        // Subclasses build their rows before initButtonStateListener and initInputChecker run, so
        // buttonStateHelper and inputChecker are still unset inside buildFirstInputView and
        // buildSecondInputView.
        buildFirstInputView(rootView);

        buildSecondInputView(rootView);

        initButtonStateListener();

        initInputChecker();

        // In domestic-check mode the agreement row is hidden and none of its spans are built.
        if (PassportUIConfig.isDomesticCheck()) {
            privacyLayout.setVisibility(View.GONE);
        } else {
            privacyLayout.setVisibility(View.VISIBLE);


            String[] countryCodes = PassportSdkManager.getInstance().getCountryCodes();
            String[] languageCodes = PassportSdkManager.getInstance().getLanguageCodes();
            SpannableBuilder privacySpannableBuilder = SpannableBuilder.create(privacyTextView);
            privacySpannableBuilder.setTextSize(14);

            privacySpannableBuilder.appendStyled(I18nStringUtil.getString("passport_agreement_prefix_description"), new SpannableHelper.NoUnderlineSpan(), SpannableBuilder.foregroundSpan(ColorUtils.parseColor("#70000000", 0)));
            privacySpannableBuilder.appendStyled(" ");
            int counts = countryCodes.length;
            // Entries are joined like a spoken list. For three entries A, B, C the text is prefix,
            // A, symbol, B, joined word, C, with spaces between them. Two entries get only the
            // joined word, and one entry gets no joiner.
            for (int index = 0; index < counts; index++) {
                // Each entry of the first array becomes underlined link text, and its
                // AgreementClickableSpan receives the entry at the same index of the second array,
                // so the index must be valid in both.
                privacySpannableBuilder.appendStyled(countryCodes[index], new AgreementClickableSpan(this, languageCodes[index]), SpannableBuilder.foregroundSpan(getResources().getColor(ColorIds.passport_confirm_black_color)), SpannableBuilder.underlineSpan());
                if (index < counts - 1) {
                    if (index == counts - 2) {
                        privacySpannableBuilder.appendStyled(" ");
                        privacySpannableBuilder.appendStyled(I18nStringUtil.getString("passport_agreement_joined_string"));
                        privacySpannableBuilder.appendStyled(" ");
                    } else {
                        privacySpannableBuilder.appendStyled(" ");
                        privacySpannableBuilder.appendStyled(I18nStringUtil.getString("passport_agreement_joined_symbol"));
                        privacySpannableBuilder.appendStyled(" ");
                    }
                }
            }
            // A closing period is added only when the current locale's language is English; if the
            // environment or its locale is null, no period is added.
            if(I18nEnvironment.getCurrent() != null && I18nEnvironment.getCurrent().getLocale() != null) {
                if (TextUtils.equals("en", I18nEnvironment.getCurrent().getLocale().getLanguage())) {
                    privacySpannableBuilder.appendStyled(".");
                }
            }

            // The spans react to taps only once LinkMovementMethod is set, and the transparent
            // highlight removes the default tap background on the links.
            privacySpannableBuilder.apply();
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setHighlightColor(Color.TRANSPARENT);
        }

        // Restores the choice saved by onDestroyView; only false needs handling because the field
        // already starts true.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("save.promotion.state")) {
                if (!args.getBoolean("save.promotion.state", true)) {
                    this.privacyChecked = false;
                    updatePrivacyIcon();
                }
            }
        }
    }

    public abstract void buildFirstInputView(View rootView);

    public abstract void buildSecondInputView(View rootView);

    /**
     * The group's callback restyles the confirm button with the enabled state it reports; the null
     * check covers a callback arriving when no button is bound.
     */
    public void initButtonStateListener() {
        this.buttonStateHelper = new ItemGroup(enabled -> {
            if (this.confirmButton != null) {
                this.confirmButton.applyStyle(enabled);
            }
        });
    }

    public void initInputChecker() {
        this.inputChecker = new InputCheckerGroup();
    }

    public abstract void onInputTextChanged(String message);

    public abstract void onSubmit();

    /**
     * Must run after initViews, since it dereferences privacyPromotionImage.
     */
    public void updatePrivacyIcon() {
        if (privacyChecked) {
            this.privacyPromotionImage.setImageDrawable(getResources().getDrawable(DrawableResources.passport_email_register_privacy_checked));
        } else {
            this.privacyPromotionImage.setImageDrawable(getResources().getDrawable(DrawableResources.passport_email_register_privacy_unchecked));
        }
    }

    /**
     * Stores the promotion state in the arguments bundle, which stays with the fragment instance
     * across view teardown, so a rebuilt view restores it at the end of initViews.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean("save.promotion.state", privacyChecked);
        }
    }
}

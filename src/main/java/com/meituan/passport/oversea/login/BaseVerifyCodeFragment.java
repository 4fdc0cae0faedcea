/*
 * Base screen for entering a verification code. It binds the shared layout, wires the code input
 * to three listener classes, and manages the resend line beneath the input. The resend line
 * switches between two states: updateResendText draws a clickable resend link, and startCountDown
 * replaces it with a countdown that updates every second and restores the link when it finishes.
 * Subclasses plug in through the empty hooks onCodeEntered, onCodeSent and onResendClick, and
 * through getSentTipText. resendCode starts the default countdown. The needFocus flag, set in
 * initData, lets a countdown focus the input and open the keyboard one time.
 */
package com.meituan.passport.oversea.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.oversea.library.PassportLayoutIds;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.KeyboardUtil;
import com.meituan.passport.oversea.utils.SpannableBuilder;
import com.meituan.passport.oversea.view.PassportInputCheckView;
import com.meituan.passport.oversea.view.PassportVerificationInputView;
import com.sankuai.common.utils.ColorUtils;

import java.util.HashMap;

/**
 * 验证码输入页面基类
 */

public abstract class BaseVerifyCodeFragment extends BasePassportFragment{
    public TextView codeText;
    public TextView emailTipText;
    public PassportVerificationInputView verificationInput;
    public TextView resendCodeText;
    public PassportInputCheckView inputCheckView;
    /**
     * Only one timer is kept at a time. startCountDown cancels the previous timer before replacing
     * it, and onDestroy cancels the last one.
     */
    public CountDownTimer countDownTimer;
    /**
     * The delayed focus task in startCountDown clears this flag when it acts, so the keyboard is
     * opened at most once each time the flag is set to true.
     */
    public boolean needFocus = false;

    @Override
    public final int getLayoutId() {
        return PassportLayoutIds.passport_login_fragment_base_verify_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        needFocus = true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        codeText = view.findViewById(ViewIds.verification_code_tv);
        emailTipText = view.findViewById(ViewIds.send_email_tv);
        verificationInput = view.findViewById(ViewIds.verification_input_view);
        resendCodeText = view.findViewById(ViewIds.send_again_code_tv);
        inputCheckView = view.findViewById(ViewIds.verification_check_view);
        codeText.setText(I18nStringUtil.getString("passport_enter_verification_code"));
        emailTipText.setText(getSentTipText());
        // Calls the onCodeSent hook once with empty code and email right after the views are
        // bound. The base version does nothing.
        onCodeSent("","");
        // The three listeners hold this fragment and read verificationInput and inputCheckView
        // directly, so those fields must be assigned before any input event arrives.
        verificationInput.setInputListener(new VerifyInputListener(this));
        verificationInput.setOnClickListener(new VerifyCodeClickListener(this));
        verificationInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
        // The screen starts in the clickable state. No countdown runs until startCountDown is
        // called.
        updateResendText();
    }

    public void onCodeEntered(String input) {}

    /**
     * 获取提示验证码已发送文案
     */
    public String getSentTipText(){
        return I18nStringUtil.getString("passport_sent_verification_code_prefix_desc");
    }

    @CallSuper
    public void resendCode() {
        // A non-positive timeout selects the default countdown length of 59,999 ms.
        startCountDown(-1);
    }


    /**
     * 展示提示验证码已发送的tip文本
     */
    public void onCodeSent(String code,String email) {
    }

    @CallSuper
    public final void startCountDown(long timeoutMills) {
        HashMap<String, String> resendTextMap = new HashMap<String, String>(){{
            put("VERIFY_GET_CODE_FILED", I18nStringUtil.getString("passport_get_code_failed"));
            put("VERIFY_SEND_AGAIN", I18nStringUtil.getString("passport_send_verification_code_again"));
                }};
        if (resendTextMap.size() < 2) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        final int color = ColorUtils.parseColor("#33000000", 0);
        // Ticks every 1000 ms. With timeoutMills of -1 the length is 59,999 ms, so the first tick
        // shows 60S.
        countDownTimer = new CountDownTimer(timeoutMills <= 0 ? 60000 - 1 : timeoutMills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SpannableBuilder spanBuilder = SpannableBuilder.create(resendCodeText);
                spanBuilder.setTextSize(14);
                spanBuilder.appendStyled(resendTextMap.get("VERIFY_GET_CODE_FILED"));
                spanBuilder.appendStyled(" ");
                // The shown seconds round up. For example, 59999 ms gives 59 + 1 = 60S and 999 ms
                // gives 0 + 1 = 1S, so the label never reads 0S.
                spanBuilder.appendStyled(resendTextMap.get("VERIFY_SEND_AGAIN") + " ("
                                + (millisUntilFinished/1000 + 1) + "S)", SpannableBuilder.foregroundSpan(color), SpannableBuilder.underlineSpan());
                spanBuilder.apply();
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the clickable resend link is restored.
                updateResendText();
            }
        };
        countDownTimer.start();

        // This task runs 100 ms after the timer starts. Focus and keyboard are applied only while
        // needFocus is still true and no keyboard is already showing.
        verificationInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needFocus && !KeyboardUtil.isKeyboardShowing(getActivity())) {
                    needFocus = false;
                    verificationInput.requestFocus();
                    KeyboardUtil.showKeyboard(getContext(), verificationInput);
                }
            }
        }, 100L);
    }

    public final void updateResendText() {
        HashMap<String, String> resendTextMap = new HashMap<String, String>(){{
            put("VERIFY_GET_CODE_FILED", I18nStringUtil.getString("passport_get_code_failed"));
            put("VERIFY_SEND_AGAIN", I18nStringUtil.getString("passport_send_verification_code_again"));
        }};
        if (resendTextMap.size() < 2) {
            return;
        }
        final int color = ColorUtils.parseColor("#E0000000", 0);
        // Tapping the resend part calls onResendClick, which is empty here. The countdown text
        // built in startCountDown has no click span, so resend can't be tapped while the countdown
        // runs.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                onResendClick();
            }
        };
        SpannableBuilder spanBuilder = SpannableBuilder.create(resendCodeText);
        spanBuilder.setTextSize(14);
        spanBuilder.appendStyled(resendTextMap.get("VERIFY_GET_CODE_FILED"));
        spanBuilder.appendStyled(" ");
        spanBuilder.appendStyled(resendTextMap.get("VERIFY_SEND_AGAIN"),
                clickableSpan, SpannableBuilder.foregroundSpan(color));
        spanBuilder.apply();
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan. A highlight
        // color of 0 means no highlight is painted on the tapped span.
        resendCodeText.setMovementMethod(LinkMovementMethod.getInstance());
        resendCodeText.setHighlightColor(0);
    }

    public void onResendClick() {
    }

    public final void showInputCheckMessage(String message) {
        // A null or empty message hides the check view. A non-empty message only sets the text;
        // the view's visibility is not changed here.
        if (TextUtils.isEmpty(message)) {
            inputCheckView.setVisibility(View.GONE);
        } else {
            inputCheckView.setSingleText(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which write to resendCodeText, after
        // the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

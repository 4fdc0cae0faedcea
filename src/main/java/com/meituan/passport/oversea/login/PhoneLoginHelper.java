/*
 * Sets up the button that switches to phone login and shows it only when phone login is enabled.
 */
package com.meituan.passport.oversea.login;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.utils.I18nStringUtil;
import com.meituan.passport.oversea.utils.PassportConfigUtils;
import com.meituan.passport.oversea.utils.RollbackHornUtils;
import com.meituan.passport.oversea.view.PassportImageTextView;

/**
 * 手机号登录
 */
public final class PhoneLoginHelper {
    /**
     * 密码登录手机号登录按钮
     */
    public static void setupPhoneLoginButton(View view, FragmentActivity activity) {
        PassportImageTextView loginButton = view.findViewById(ViewIds.pre_switch_btn);
        if (isPhoneLoginEnabled(activity)) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }
        // The text and click listener are set even when the button is hidden, so showing it later
        // needs no further setup.
        loginButton.setText(I18nStringUtil.getString("passport_phone_btn"));
        loginButton.setOnClickListener(new PhoneLoginClickListener(activity));
    }

    public static boolean isPhoneLoginEnabled(Context context) {
        // The RollbackHornUtils switch takes priority: when it disables login type switching,
        // phone login is off regardless of what PassportConfigUtils returns.
        if (RollbackHornUtils.isLoginTypeSwitchingDisabled()) {
            return false;
        }
        return PassportConfigUtils.isPhoneLoginEnabled(context);
    }
}

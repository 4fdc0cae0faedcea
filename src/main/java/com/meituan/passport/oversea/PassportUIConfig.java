/*
 * Holds the login UI options as static fields shared by every caller, read and written directly.
 * Updater sets the flags, custom UI and risk-check skip, and each setter writes its field at once.
 * isDomesticCheck returns the saved skipRiskCheck only while the rollback switch disables
 * login-type switching; otherwise it is true for any region code other than HK.
 */
package com.meituan.passport.oversea;

import android.text.TextUtils;

import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.RollbackHornUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PassportUIConfig {
    /**
     * Bit mask read by isFlagAllowed: a set bit refuses the matching flag.
     */
    public static int uiFlags;
    public static boolean skipRiskCheck;
    public static boolean customUi;
    // 登录方式: 默认 1, 切换后为 2
    public static int loginMode = 1;

    // 隐私协议行: 默认展示
    public static boolean showPrivacy = true;

    public static boolean isShowPrivacy() {
        return showPrivacy;
    }

    public static int getLoginMode() {
        return loginMode;
    }

    public static Updater newUpdater() {
        return new Updater();
    }

    public static boolean isCustomUi() {
        return customUi;
    }

    public static boolean isDomesticCheck() {
        if (RollbackHornUtils.isLoginTypeSwitchingDisabled()) {
            return skipRiskCheck;
        }
        return !TextUtils.equals(PassportSdkManager.getInstance().getRegionCode(), "HK");
    }

    public static void switchLoginMode() {
        loginMode = 2;
    }

    public static void enableCustomUi() {
        customUi = true;
    }

    public static boolean hasLowUiFlags() {
        // True unless both low bits are set: uiFlags 0, 1 or 2 gives true, 3 or 7 gives false.
        return (uiFlags & 3) < 3;
    }

    public static boolean isFlagAllowed(@ThirdType int flag) {
        // Example: with uiFlags 3, flags 1 and 2 are refused; with uiFlags 0 every flag is
        // allowed.
        return (flag & uiFlags) == 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ThirdType {
    }

    public static final class Updater {
        /**
         * true clears every bit so all login ways are allowed; false sets the two low bits.
         */
        public final void setUiFlagsByBool(boolean showLoginWay) {
            if (showLoginWay) {
                uiFlags = 0;
                return;
            }
            uiFlags = 3;
        }

        public final void setUiFlags(@ThirdType int flags) {
            uiFlags = flags;
        }

        public final void setCustomUi(boolean custom) {
            customUi = custom;
        }

        public final void enableSkipRiskCheck() {
            skipRiskCheck = true;
        }

        /**
         * The setters above take effect at once, so there is nothing left to commit.
         */
        public final void apply() {
        }
    }

}

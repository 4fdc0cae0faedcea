/*
 * Test-tool dialog for hiding the Google and Facebook login entries, plus checks that decide
 * whether each entry shows. The static selected array holds the dialog's checked state.
 * ThirdTypeChoiceListener updates it, and ThirdTypeConfirmClickListener turns it into UI flags.
 * Index 0 stands for flag 1 (Google) and index 1 for flag 2 (Facebook).
 */
package com.meituan.passport.oversea.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meituan.passport.oversea.PassportUIConfig;

public final class ThirdTypeDialogUtils {
    public static final String[] ThirdTypeNames = {"隐藏Google", "隐藏Facebook"};
    /**
     * Rebuilt on every showThirdTypeDialog call and null before the first call.
     */
    public static boolean[] selected;

    public static void showThirdTypeDialog(Context ctx, DialogInterface.OnDismissListener listener) {
        // An item starts checked when its flag is not allowed.
        selected = new boolean[]{
                !PassportUIConfig.isFlagAllowed(1),
                !PassportUIConfig.isFlagAllowed(2)
        };
        new AlertDialog.Builder(ctx)
                .setMultiChoiceItems(ThirdTypeNames, selected, new ThirdTypeChoiceListener())
                .setPositiveButton("确定", new ThirdTypeConfirmClickListener())
                .setNegativeButton("取消", new CancelDialogListener())
                .setOnDismissListener(listener)
                .create()
                .show();
    }

    /**
     * Shown only when flag 2 is allowed and the Horn switch is on; the Google check below works
     * the same way with flag 1.
     */
    public static boolean showFacebookThirdType() {
        //展示FB入口
        return PassportUIConfig.isFlagAllowed(2) && HornSwitchUtil.shouldShowFacebookLogin;
    }

    public static boolean showGoogleThirdType() {
        //展示google入口
        return PassportUIConfig.isFlagAllowed(1) && HornSwitchUtil.shouldShowGoogleLogin;
    }

    /**
     * One-line status string carrying all four inputs of the two checks.
     */
    public static String describeThirdTypes() {
        return "showThirdType(Facebook) = " + PassportUIConfig.isFlagAllowed(2) +
                ", showThirdType(Google) = " + PassportUIConfig.isFlagAllowed(1) +
                ", showFacebookHorn = " + HornSwitchUtil.shouldShowFacebookLogin +
                ", showGoogleHorn = " + HornSwitchUtil.shouldShowGoogleLogin;
    }
}

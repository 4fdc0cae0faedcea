/*
 * Shows and hides two PassportLoadingDialog instances through a FragmentManager, each found again
 * by its own tag. The loading dialog under "passport-loading" is added by showLoading and stays
 * until dismissLoading removes it. The toast under "passport-toast" dismisses itself after a
 * delay. Both reuse an existing dialog under their tag instead of stacking a second one, and both
 * commit with state loss allowed so they also work after the host has saved its state.
 * showSuccessAndSavePassword pairs a success toast with a password-save task started after the
 * same 2000 ms.
 */
package com.meituan.passport.oversea.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.oversea.library.DrawableResources;
import com.meituan.passport.oversea.view.MessageType;
import com.meituan.passport.oversea.view.PassportLoadingDialog;
import com.meituan.passport.oversea.view.TipType;
import com.meituan.passport.pojo.SavePasswordBean;

public final class LoadingDialogUtil {

    /**
     * Only the dialog under "passport-loading" is dismissed; a toast under the other tag stays up.
     */
    public static void dismissLoading(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        Fragment existDialog = fm.findFragmentByTag("passport-loading");
        if (existDialog instanceof DialogFragment && existDialog.isAdded()) {
            ((DialogFragment) existDialog).dismissAllowingStateLoss();
        }
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public static void showToast(final FragmentManager fm, MessageType messageType, String text) {
        showToastWithCallback(fm, messageType, text, 2000, null);
    }

    /**
     * With no manager the callback still runs, immediately, so callers waiting on onFinish
     * continue even though nothing was shown.
     */
    public static void showToastWithCallback(final FragmentManager fm, MessageType messageType, String text, int durationMillis, OnFinishCallback onFinishCallback) {
        if (fm == null) {
            if (onFinishCallback != null) {
                onFinishCallback.onFinish();
            }
            return;
        }
        MrnUtils.logPassportEvent("LoadingManager.showLTipDialog", "text = " + text, "");
        Fragment fragment = fm.findFragmentByTag("passport-toast");
        // Only a newly created dialog receives this text and icon. If a toast already sits under
        // the tag, it keeps its old content and just gains another dismiss timer.
        if (!(fragment instanceof PassportLoadingDialog)) {
            Bundle bundle = new Bundle();
            // messageType must be non-null, since switching on a null enum throws. Every type
            // other than CORRECT gets the failure icon.
            switch (messageType) {
                default:
                    bundle.putInt("drawableId", DrawableResources.passport_failed);
                    bundle.putString("loadingText", text);
                    break;
                case CORRECT:
                    bundle.putInt("drawableId", DrawableResources.passport_success);
                    bundle.putString("loadingText", text);
                    break;
            }
            fragment = PassportLoadingDialog.newInstance(bundle);
        }
        if (!fragment.isAdded()) {
            fm.beginTransaction().add(fragment, "passport-toast").commitAllowingStateLoss();
        }
        // Each call posts its own timer on the main looper. Two 2000 ms toasts at 0 and 1500 ms
        // share one dialog, which closes at 2000 ms; at 3500 ms the second timer finds nothing to
        // dismiss and just runs its callback.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment existDialog = fm.findFragmentByTag("passport-toast");
                if (existDialog instanceof DialogFragment && existDialog.isAdded()) {
                    ((DialogFragment) existDialog).dismissAllowingStateLoss();
                }
                if (onFinishCallback != null) {
                    onFinishCallback.onFinish();
                }
            }
        }, durationMillis);
    }

    public static void showSuccessAndSavePassword(final FragmentManager fm, String text, FragmentActivity activity, SavePasswordBean savePasswordBean) {
        showToast(fm, MessageType.CORRECT, text);
        if (activity == null) {
            return;
        }
        // The save task waits the same 2000 ms as the toast, so it starts about when the toast
        // closes; with no activity only the toast is shown.
        new Handler(Looper.getMainLooper()).postDelayed(new SavePasswordRunnable(savePasswordBean, activity), 2000);
    }


    public static void showLoading(FragmentManager fm, TipType type, String tipText) {
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag("passport-loading");
        if (!(fragment instanceof PassportLoadingDialog)) {
            Bundle bundle = new Bundle();
            // For LOGGING, tipText is ignored and the translated "passport_logging_in" text is
            // used; every other type shows tipText as given.
            bundle.putString("loadingText", type == TipType.LOGGING ? I18nStringUtil.getString("passport_logging_in") : tipText);
            fragment = PassportLoadingDialog.newInstance(bundle);
        }
        // A dialog that is already added is left alone, so repeated calls add no duplicates and it
        // keeps its original text.
        if (!fragment.isAdded()) {
            fm.beginTransaction().add(fragment, "passport-loading").commitAllowingStateLoss();
        }
    }

}

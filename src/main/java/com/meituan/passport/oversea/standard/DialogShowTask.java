/*
 * Wraps a logout dialog request as a Runnable: run casts the held activity to FragmentActivity and
 * passes its fragment manager and the type code to LogoutDialogHelper.
 */
package com.meituan.passport.oversea.standard;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.LogoutDialogHelper;

public final class DialogShowTask implements Runnable {
    public final Activity activity;
    public final int type;

    public DialogShowTask(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        // Any exception, including a failed cast, is swallowed, so run never throws to whatever
        // executes it.
        try {
            LogoutDialogHelper.getInstance().showLogoutDialog(((FragmentActivity) activity).getSupportFragmentManager(), type, false);
        } catch (Exception ignored) {
        }
    }
}

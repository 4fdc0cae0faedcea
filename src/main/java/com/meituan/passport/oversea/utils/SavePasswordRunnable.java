/*
 * Saves an email and password through LoginPasswordHelper and then finishes the activity. The
 * activity is finished on every path: at once when the bean, its email or its password is null or
 * empty, and otherwise from the callback, whether saving succeeds or fails.
 */
package com.meituan.passport.oversea.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.login.LoginPasswordHelper;
import com.meituan.passport.oversea.utils.LoginPasswordUtils.LoginPasswordCallback;
import com.meituan.passport.pojo.SavePasswordBean;

public final class SavePasswordRunnable implements Runnable {

    /**
     * The activity that every path of run finishes.
     */
    public final FragmentActivity activity;

    public final SavePasswordBean savePasswordBean;

    public SavePasswordRunnable(SavePasswordBean savePasswordBean, FragmentActivity fragmentActivity) {
        this.savePasswordBean = savePasswordBean;
        this.activity = fragmentActivity;
    }

    @Override
    public final void run() {
        SavePasswordBean savePasswordBean = this.savePasswordBean;
        if (savePasswordBean == null || TextUtils.isEmpty(savePasswordBean.email) || TextUtils.isEmpty(this.savePasswordBean.password)) {
            ActivityUtils2.finishActivity(this.activity);
        } else {
            // Finishing waits for this callback, so the activity stays open while the save is in
            // progress; isSignUp is passed through from the bean unchanged.
            LoginPasswordHelper.getInstance().savePassword(this.activity, this.savePasswordBean.email, this.savePasswordBean.password, this.savePasswordBean.isSignUp, new LoginPasswordCallback() {
                @Override
                public final void onFailure(Object result) {
                    String message = (String) result;
                    ActivityUtils2.finishActivity(SavePasswordRunnable.this.activity);
                }

                @Override
                public final void onSuccess() {
                    ActivityUtils2.finishActivity(SavePasswordRunnable.this.activity);
                }
            });
        }
    }
}

/*
 * Closes a countdown-driven OverTimeRemindPushDialog and silences its alerts once the countdown
 * ends. It dismisses the dialog only while it is showing and, when it sits on an Activity, only
 * while that Activity is alive. It then stops the dialog's countdown controller and all voice and
 * vibration.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.sankuai.sailor.homepage.api.model.ProgressAnimationController;
import com.sankuai.sailor.homepage.util.VoiceUtils;

public final class CountdownCallback {

    public final OverTimeRemindPushDialog dialog;

    public CountdownCallback(OverTimeRemindPushDialog dialog) {
        this.dialog = dialog;
    }

    final public void onCountdownFinished() {
        if (this.dialog.isShowing()) {
            // The dialog's context wraps the host; its base context is checked as an Activity
            // before dismissing, so a finishing or destroyed host is left alone.
            Context context = ((ContextWrapper) this.dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        this.dialog.dismiss();
                    } catch (Exception e) {
                        // the window may already be detached
                    }
                }
            } else {
                try {
                    this.dialog.dismiss();
                } catch (Exception e) {
                    // the window may already be detached
                }
            }
        }

        // This runs whether or not the dialog was dismissed above, so the countdown stops even
        // when the dialog was already hidden.
        ProgressAnimationController countdown = this.dialog.countdown;
        if (countdown != null) {
            countdown.stop();
        }

        VoiceUtils.stopAllVoiceAndVibrate();
    }

}

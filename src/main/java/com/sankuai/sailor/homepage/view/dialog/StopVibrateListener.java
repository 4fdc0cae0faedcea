/*
 * Stops vibration when a dialog closes; OverTimeRemindPushDialog installs it only for payloads
 * with a nonzero vibrate value.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.content.DialogInterface;

import com.sankuai.sailor.homepage.util.VoiceUtils;

public final class StopVibrateListener implements DialogInterface.OnDismissListener {

    @Override
    final public void onDismiss(DialogInterface dialog) {
        VoiceUtils.stopVibrate();
    }

}

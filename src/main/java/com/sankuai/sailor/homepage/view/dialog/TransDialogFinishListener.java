/*
 * When the dialog of a CourierTransDialogActivity is dismissed, stops all voice playback and
 * vibration and then finishes that activity.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.content.DialogInterface;

import com.sankuai.sailor.homepage.util.VoiceUtils;

public final class TransDialogFinishListener implements
        DialogInterface.OnDismissListener {

    public final CourierTransDialogActivity courierTransDialogActivity;

    public TransDialogFinishListener(CourierTransDialogActivity courierTransDialogActivity) {
        this.courierTransDialogActivity = courierTransDialogActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        // Sound and vibration stop on every dismiss, whichever action closed the dialog, and
        // before the activity finishes.
        VoiceUtils.stopAllVoiceAndVibrate();
        courierTransDialogActivity.finish();
    }
}

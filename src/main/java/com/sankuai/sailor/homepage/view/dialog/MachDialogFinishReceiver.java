/*
 * Finishes one MachDialogActivity when a broadcast names it. If the activity's uri shows the
 * inspection alert bundle, all voice and vibration are stopped first.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.sailor.homepage.util.VoiceUtils;

public final class MachDialogFinishReceiver extends BroadcastReceiver {

    public final MachDialogActivity activity;

    public MachDialogFinishReceiver(MachDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int resultCode = intent.getIntExtra("hashcode", 0);
        // The broadcast's int extra hashcode must equal this activity's hashCode(), so only the
        // named activity closes. A missing extra reads as 0.
        if (resultCode == activity.hashCode()) {
            if (!TextUtils.isEmpty(activity.uri) && activity.uri.contains("mach_pro_sailor_d_inspection_alert")) {
                VoiceUtils.stopAllVoiceAndVibrate();
            }
            activity.finish();
        }
    }
}

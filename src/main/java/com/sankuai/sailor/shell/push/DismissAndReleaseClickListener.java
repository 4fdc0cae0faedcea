/*
 * Dialog button handler that closes the dialog and stops any voice playback and vibration in
 * progress.
 */
package com.sankuai.sailor.shell.push;

import android.content.DialogInterface;

import com.sankuai.sailor.homepage.util.VoiceUtils;

public final class DismissAndReleaseClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        VoiceUtils.stopAllVoiceAndVibrate();
    }
}

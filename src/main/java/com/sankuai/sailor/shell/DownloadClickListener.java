/*
 * Click handler for a dialog button that hands the stored SplashActivity to
 * UpdateHelper.openGooglePlay; it does not read the dialog instance or the clicked button index.
 */
package com.sankuai.sailor.shell;

import android.content.DialogInterface;

import com.sankuai.sailor.infra.middleware.upgrade.UpdateHelper;

public final class DownloadClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public DownloadClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpdateHelper.openGooglePlay(activity);
    }
}

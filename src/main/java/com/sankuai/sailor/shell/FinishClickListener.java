/*
 * Click handler for a dialog button that finishes the stored SplashActivity; it ignores which
 * dialog or button fired.
 */
package com.sankuai.sailor.shell;

import android.content.DialogInterface;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public FinishClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

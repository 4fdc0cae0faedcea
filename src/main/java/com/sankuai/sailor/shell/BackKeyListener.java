/*
 * Dialog key listener that consumes only the Back key release, so Back cannot cancel the dialog;
 * every other key event passes through.
 */
package com.sankuai.sailor.shell;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return false;
    }
}

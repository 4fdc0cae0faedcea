/*
 * A dialog button listener that cancels the dialog whichever button was pressed.
 */
package com.meituan.passport.oversea.utils;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}

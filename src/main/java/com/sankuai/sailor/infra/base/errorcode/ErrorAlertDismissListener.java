/*
 * Handles a dialog button click by dismissing the dialog, whichever button was pressed.
 */
package com.sankuai.sailor.infra.base.errorcode;

import android.content.DialogInterface;

public final class ErrorAlertDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

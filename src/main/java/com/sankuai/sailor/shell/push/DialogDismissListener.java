/*
 * Dismisses the dialog it is attached to when any of its buttons is clicked; the button index is
 * ignored.
 */
package com.sankuai.sailor.shell.push;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ArrayList arrayList = ConcretePushMessageReceiver.pendingCancelInBackground;
        dialogInterface.dismiss();
    }
}

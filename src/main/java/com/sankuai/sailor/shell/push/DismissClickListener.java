/*
 * Dialog button handler that only closes its dialog, with no other effect.
 */
package com.sankuai.sailor.shell.push;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

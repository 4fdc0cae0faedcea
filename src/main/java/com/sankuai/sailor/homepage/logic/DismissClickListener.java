/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.sankuai.sailor.homepage.logic;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

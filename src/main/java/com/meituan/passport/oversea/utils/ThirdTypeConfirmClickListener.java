/*
 * On confirm, closes the dialog and turns the checked items into a flag mask that is passed to
 * PassportUIConfig's updater.
 */
package com.meituan.passport.oversea.utils;

import android.content.DialogInterface;

import com.meituan.passport.oversea.PassportUIConfig;

public final class ThirdTypeConfirmClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        int uiFlags = 0;
        // Index i maps to LowUiFlags[i]: both checked gives 1|2 = 3, only the second gives 2, and
        // none gives 0.
        int[] LowUiFlags = {1, 2};
        for (int i = 0; i < ThirdTypeDialogUtils.selected.length; i++) {
            if (ThirdTypeDialogUtils.selected[i]) {
                uiFlags |= LowUiFlags[i];
            }
        }
        PassportUIConfig.newUpdater().setUiFlags(uiFlags);
    }
}

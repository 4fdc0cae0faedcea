/*
 * Stores each checkbox toggle in ThirdTypeDialogUtils.selected at the tapped item's index; the
 * confirm button reads that array.
 */
package com.meituan.passport.oversea.utils;

import android.content.DialogInterface;

public final class ThirdTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ThirdTypeDialogUtils.selected[which] = isChecked;
    }
}

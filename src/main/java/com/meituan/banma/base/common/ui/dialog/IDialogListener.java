/*
 * Base listener with empty button callbacks; subclasses override only what they need.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Dialog;

public class IDialogListener {

    public void onPositiveButtonClicked(Dialog dialog, int eventTypw) {
    }

    public void onNegativeButtonClicked(Dialog dialog, int eventTypw) {
    }
}

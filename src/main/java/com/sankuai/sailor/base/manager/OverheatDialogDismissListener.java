/*
 * Clears ThermalManager.dialogShowing when the overheat dialog closes, so showOverheatDialog no
 * longer rejects alerts for that reason; its interval check still applies.
 */
package com.sankuai.sailor.base.manager;

import android.content.DialogInterface;

public final class OverheatDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ThermalManager thermalManager;

    public OverheatDialogDismissListener(ThermalManager thermalManager) {
        this.thermalManager = thermalManager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        thermalManager.dialogShowing = false;
    }
}

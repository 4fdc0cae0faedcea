/*
 * Shows a one-button alert with the given message on the given activity. ErrorCodeHandler posts it
 * to the main thread, since it builds and shows a dialog.
 */
package com.sankuai.sailor.infra.base.errorcode;

import android.app.Activity;

import com.sankuai.sailor.infra.commons.widget.dialog.SailorAlertDialog;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.rallavik.android.i18n.client.TextPackageManager;

public final class ErrorAlertRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public ErrorAlertRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // The button label comes from the default i18n text package, falling back to "Confirm"
        // when no translation exists.
        TextPackageManager i18nContext = ServiceProvider.getDefaultI18nClient();
        SailorAlertDialog.AlertDialogBuilder alertDialogBuilder = new SailorAlertDialog.AlertDialogBuilder(this.activity);
        alertDialogBuilder.setMessage(this.message);
        // The button's listener only dismisses the dialog; nothing else happens on confirm.
        alertDialogBuilder.setPositiveButton(i18nContext.translateOrDefault("popup_area_inconsistency_confirm_btn", "Confirm"), new ErrorAlertDismissListener());
        alertDialogBuilder.create().show();
    }
}

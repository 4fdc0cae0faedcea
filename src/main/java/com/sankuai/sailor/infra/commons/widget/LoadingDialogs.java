package com.sankuai.sailor.infra.commons.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * The app's modal loading dialog: a spinner that the user cannot cancel. Theme 1 is the dark
 * variant.
 */
public final class LoadingDialogs {

    private LoadingDialogs() {
    }

    public static AlertDialog show(int theme, Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context, theme == 1
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog show(Context context) {
        return show(0, context);
    }

    public static AlertDialog show(Context context, DialogInterface.OnKeyListener keyListener) {
        AlertDialog dialog = show(context);
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }

    public static AlertDialog showLoading(Context context) {
        return show(context);
    }

    public static AlertDialog showLoadingDialog(Activity activity) {
        return show(activity);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissLoading(Dialog dialog) {
        dismiss(dialog);
    }
}

/*
 * Runs when a dynamic dialog is dismissed and undoes what WindowShowListener set up. It
 * unregisters the window from ToastUtil2 and logs that with the bundle name, lets a
 * SailorDynamicDialog run its own onDismiss, and then broadcasts a "closeMachAlertDialog" intent
 * limited to the app's own package. The intent carries the activity's hashCode, so a receiver can
 * tell which activity's dialog closed.
 */
package com.sankuai.sailor.baseadapter.extension.courier.knb.scheme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorDynamicDialog;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;

/**
 * 动态弹框-dialog关闭监听(主动关闭/点击外部区域自动关闭)
 */
public final class WindowDismissListener implements DialogInterface.OnDismissListener {
    public final Window window;
    public final String bundleName;
    public final FragmentActivity activity;

    public WindowDismissListener(Window window, String bundleName, FragmentActivity activity) {
        this.window = window;
        this.bundleName = bundleName;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The activity held here is the one the dialog was shown over; its hashCode is the
        // identifier put in the broadcast.
        Context context = this.activity;
        final Window dialogWindow = window;
        // Unregistering comes first and sits outside the try, so a failing broadcast cannot leave
        // the window registered.
        ToastUtil2.unregisterDialogWindow(dialogWindow);
        androidx.activity.LogStrings.logAppended(new StringBuilder("unRegisterDialogWindow dialogWindow=").append(dialogWindow)
                .append(" bundleName="), bundleName, "DynamicAlertHandler");
        if (dialog instanceof SailorDynamicDialog) {
            SailorDynamicDialog sailorDynamicDialog = (SailorDynamicDialog) dialog;
            sailorDynamicDialog.onDismiss();
        }
        // A failure to build or send the broadcast is only logged as a warning, and dismissal goes
        // on normally.
        try {
            Intent intent = new Intent("closeMachAlertDialog");
            intent.setPackage(PushLogger.getContext().getPackageName());
            intent.putExtra("hashcode", context.hashCode());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            SailorUtils.logWarnFormatted("DynamicAlertHandler", "error: " + e.getMessage());
        }
    }
}

/*
 * When the dialog is shown, registers its window with ToastUtil2 and logs it with the bundle name;
 * WindowDismissListener unregisters the same window on dismissal.
 */
package com.sankuai.sailor.baseadapter.extension.courier.knb.scheme;

import android.content.DialogInterface;
import android.view.Window;

import com.sankuai.sailor.infra.commons.utils.ToastUtil2;

/**
 * 动态弹框-dialog打开监听
 */
public final class WindowShowListener implements DialogInterface.OnShowListener {
    public final Window window;
    public final String bundleName;

    public WindowShowListener(Window window, String bundleName) {
        this.window = window;
        this.bundleName = bundleName;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The window comes from getWindow before show; when it is null, both registration and
        // logging are skipped.
        if (window != null) {
            ToastUtil2.registerDialogWindow(window);
            androidx.activity.LogStrings.logAppended(new StringBuilder("registerDialogWindow dialogWindow=").append(window)
                    .append(" bundleName="), bundleName, "DynamicAlertHandler");
        }
    }
}

/*
 * Hooks modal dialogs opened by the render delegate into DialogTracker and into ToastUtil2's
 * window tracking. Showing a modal registers the dialog and its window, and closing it unregisters
 * both. SailorMPActivity installs this listener in onCreate and clears it in onDestroy.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.Dialog;

import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.waimai.daltavo.adapter.ModalListener;
import com.sankuai.waimai.touchmatrix.views.DialogTracker;

public final class ModalLifeCycleListener implements ModalListener {

    public ModalLifeCycleListener() {
    }

    @Override
    public void onModalClose(Dialog modalDialog) {
        DialogTracker.getInstance().unregisterDialog(modalDialog);
        ToastUtil2.onWindowClosed(modalDialog.getWindow());
    }

    @Override
    public void onModalShow(Dialog modalDialog) {
        // Only the show path checks for a null dialog.
        if (null != modalDialog) {
            DialogTracker.getInstance().registerDialog(modalDialog);
            ToastUtil2.onWindowShown(modalDialog.getWindow());
        }
    }
}

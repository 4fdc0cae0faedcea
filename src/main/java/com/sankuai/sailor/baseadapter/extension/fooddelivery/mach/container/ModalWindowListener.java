/*
 * Sends the same ToastUtil2 window notifications as ModalLifeCycleListener but does not register
 * with DialogTracker. A null dialog is ignored only on show.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.Dialog;

import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.waimai.daltavo.adapter.ModalListener;

public final class ModalWindowListener implements ModalListener {

    @Override
    public void onModalClose(Dialog modalDialog) {
        ToastUtil2.onWindowClosed(modalDialog.getWindow());
    }

    @Override
    public void onModalShow(Dialog modalDialog) {
        if (null != modalDialog) {
            ToastUtil2.onWindowShown(modalDialog.getWindow());
        }
    }
}

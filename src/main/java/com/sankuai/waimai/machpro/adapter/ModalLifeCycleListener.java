package com.sankuai.waimai.machpro.adapter;

import android.app.Dialog;

import com.sankuai.waimai.daltavo.adapter.ModalListener;

/** Told when a page's modal dialog shows and closes; the plain listener does nothing. */
public class ModalLifeCycleListener implements ModalListener {
    @Override
    public void onModalShow(Dialog dialog) {
    }

    @Override
    public void onModalClose(Dialog dialog) {
    }
}

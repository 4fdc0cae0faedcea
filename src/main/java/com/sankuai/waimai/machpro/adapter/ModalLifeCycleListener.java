package com.sankuai.waimai.machpro.adapter;

import android.app.Dialog;

/** Told when a page's modal dialog shows and closes; the plain listener does nothing. */
public class ModalLifeCycleListener {
    public void onModalShow(Dialog dialog) {
    }

    public void onModalClose(Dialog dialog) {
    }
}

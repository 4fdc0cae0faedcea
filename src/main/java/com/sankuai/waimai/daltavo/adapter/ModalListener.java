/*
 * Declares two callbacks, each given a Dialog: one for show, one for close.
 */
package com.sankuai.waimai.daltavo.adapter;

import android.app.Dialog;

public interface ModalListener {
    void onModalShow(Dialog dialog);
    void onModalClose(Dialog dialog);
}

/*
 * Four no-argument callbacks, one each for a dialog's show, dismiss, cancel and confirm events.
 */
package com.meituan.android.upgrade.ui;

public interface UpgradeDialogListener {
    void onShow();

    void onDismiss();

    void onCancel();

    void onConfirm();
}

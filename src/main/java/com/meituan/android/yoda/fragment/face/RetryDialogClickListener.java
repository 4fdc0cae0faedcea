/*
 * Closes the headset pairing dialog on click, first calling onClose on the dialog's pair listener
 * if one is set. Every actionType takes this single branch, so the target must always be that
 * dialog.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.sankuai.sailor.helmet.view.BlueToothHeadsetPairDialog;
import com.sankuai.sailor.helmet.view.HeadsetPairListener;

/**
 * 弹窗按钮点击监听器
 *
 * 类型说明：
 * - 通知监听器并关闭弹窗（BlueToothHeadsetPairDialog）
 * The upload failure dialog's kind (0: close it and restart) is UploadErrorCancelClickListener.
 */
public final class RetryDialogClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public RetryDialogClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            default:
                BlueToothHeadsetPairDialog blueToothHeadsetPairDialog = (BlueToothHeadsetPairDialog) this.target;
                HeadsetPairListener headsetPairListener = blueToothHeadsetPairDialog.listener;
                // The listener is optional: the dialog is dismissed even when none is set, and
                // when one is set it is told before the dismissal.
                if (headsetPairListener != null) {
                    headsetPairListener.onClose();
                }
                blueToothHeadsetPairDialog.dismiss();
                return;
        }
    }
}

package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.sankuai.sailor.helmet.view.BlueToothHeadsetPairDialog;
import com.sankuai.sailor.helmet.view.HeadsetPairListener;

/**
 * 弹窗按钮点击监听器
 *
 * 类型说明：
 * - actionType=0: 关闭上传失败弹窗并重新开始（UploadErrorRunnable）
 * - 其他: 通知监听器并关闭弹窗（BlueToothHeadsetPairDialog）
 */
public final class RetryDialogClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public RetryDialogClickListener(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                // The target is the UploadErrorRunnable that built the dialog. restartVerify takes
                // 1 here, while the start dialog passes 0.
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = ((UploadErrorRunnable) this.target).fragment;
                faceDetectionSubFragment2.dialogBuilder.dismiss();
                faceDetectionSubFragment2.dialogShowing = false;
                faceDetectionSubFragment2.restartVerify(1);
                return;
            default:
                BlueToothHeadsetPairDialog blueToothHeadsetPairDialog = (BlueToothHeadsetPairDialog) this.target;
                HeadsetPairListener headsetPairListener = blueToothHeadsetPairDialog.listener;
                // The listener may be null. The dialog is dismissed either way.
                if (headsetPairListener != null) {
                    headsetPairListener.onClose();
                }
                blueToothHeadsetPairDialog.dismiss();
                return;
        }
    }
}

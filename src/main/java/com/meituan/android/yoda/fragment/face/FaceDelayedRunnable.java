/*
 * Runs one of two face detection follow-up steps, chosen by actionType: closing the fragment's
 * dialog and retrying detection, or starting detection on a detection listener's outer fragment.
 */
package com.meituan.android.yoda.fragment.face;

/**
 * 根据 actionType 执行不同逻辑
 *
 * 类型说明：
 * - actionType=0: 关闭弹窗并重试检测（FaceDetectionSubFragment2）
 * - 其他: 开始检测（FaceDetectionListener）
 */
public final class FaceDelayedRunnable implements Runnable {
    public final int actionType;
    public final Object target;

    public FaceDelayedRunnable(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionType) {
            case 0:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) this.target;
                faceDetectionSubFragment2.dialogBuilder.dismiss();
                // The flag is cleared between dismiss and retryDetection, so it already reflects
                // the closed dialog when the retry starts.
                faceDetectionSubFragment2.dialogShowing = false;
                faceDetectionSubFragment2.retryDetection();
                return;
            default:
                ((FaceDetectionSubFragment2.FaceDetectionListener) this.target).outer.startDetection();
                return;
        }
    }
}

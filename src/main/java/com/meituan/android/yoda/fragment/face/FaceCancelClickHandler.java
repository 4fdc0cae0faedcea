/*
 * Routes one click to one of four targets, chosen by the actionType fixed at construction; the
 * target is stored as Object and cast to whatever type that branch expects. The cancel branch
 * closes the face fragment's dialog, reports the cancel status, tells the host's result listener
 * and then writes tracking events in a fixed order. The other branches post work to a handler,
 * close a dialog or pass the click to a call-list helper.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.widget.tool.ReportTracker;
import com.sankuai.sailor.helmet.view.OpenBlueToothDialog;
import com.tencent.qcloud.tuikit.callkit.view.component.recents.RecentCallsFragment;

import java.util.HashMap;

/**
 * 取消点击处理器
 *
 * 类型说明：
 * - actionType=0: 取消人脸识别并通知结果监听器（FaceDetectionSubFragment2）
 * - actionType=1: 向主线程投递任务（FaceDetectionListener）
 * - actionType=2: 关闭弹窗（OpenBlueToothDialog）
 * - 其他: 交给 RecentCallsFragment 处理
 */
public final class FaceCancelClickHandler implements View.OnClickListener {
    /**
     * Picks the branch in onClick and must match the runtime type of target, or the cast there
     * throws ClassCastException on click.
     */
    public final int actionType;
    public final Object target;

    public FaceCancelClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        switch (this.actionType) {
            case 0:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) obj;
                faceDetectionSubFragment2.dialogBuilder.dismiss();
                // The showing flag is cleared right after dismiss, so it already matches the
                // closed dialog when the cancel status is reported.
                faceDetectionSubFragment2.dialogShowing = false;
                faceDetectionSubFragment2.notifyResult(faceDetectionSubFragment2.cancelStatus);
                // The host fragment and its listener may both be absent; the cancel is then
                // reported only through notifyResult and tracking.
                if (faceDetectionSubFragment2.hostFragment != null && faceDetectionSubFragment2.hostFragment.resultListener != null) {
                    faceDetectionSubFragment2.hostFragment.resultListener.onCancel(faceDetectionSubFragment2.requestCode);
                }
                ReportTracker.ReportEvent reportEvent = ReportTracker.ReportEvent.FACE_BUTTON_CANCEL;
                HashMap<String, String> map = faceDetectionSubFragment2.reportParams;
                // Tracking runs in a set order: event type 4, then the monitor report with code
                // 701, then type 5, all with the same parameter map.
                ReportTracker.track(4, reportEvent, map);
                faceDetectionSubFragment2.getMonitor().report(701, "yoda_face_verify_callback");
                ReportTracker.track(5, reportEvent, map);
                return;
            case 1:
                FaceDetectionSubFragment2.FaceDetectionListener faceDetectionListener = (FaceDetectionSubFragment2.FaceDetectionListener) obj;
                faceDetectionListener.outer.handler.post(new androidx.camera.camera2.internal.l(faceDetectionListener, 3));
                return;
            case 2:
                int code = OpenBlueToothDialog.unusedCode;
                ((OpenBlueToothDialog) obj).dismiss();
                return;
            default:
                RecentCallsFragment.A((RecentCallsFragment) obj, view);
                return;
        }
    }
}

package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.sankuai.sailor.helmet.view.HelmetScanGuideView;

/**
 * 通用点击监听器 - 根据 actionType 执行不同逻辑
 *
 * 类型说明：
 * - actionType=0: 人脸扫描（未创建，抛出异常）
 * - 其他: 通知扫码点击监听器（HelmetScanGuideView）
 */
public final class FaceScanClickHandler implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public FaceScanClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                // The face scan kind: nothing creates it and its liveness fragment has no home.
                throw new UnsupportedOperationException("face scan click");
            default:
                HelmetScanGuideView.OnScanClickListener onScanClickListener = ((HelmetScanGuideView) this.target).scanClickListener;
                // With no listener registered, the tap does nothing. A registered listener must be
                // of the cast type below.
                if (onScanClickListener != null) {
                    ((androidx.camera.core.imagecapture.HelmetQrScanClickListener) onScanClickListener).openQrScan();
                    return;
                }
                return;
        }
    }
}

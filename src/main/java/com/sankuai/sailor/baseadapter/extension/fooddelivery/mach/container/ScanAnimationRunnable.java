/*
 * Runnable whose behaviour depends on animationType. Type 0 starts an endless scan-line animation
 * on a QRScanActivity target; any other type passes the target to CallBridge.z as a String.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

public final class ScanAnimationRunnable implements Runnable {

    public final Object target;

    public final int animationType;

    public ScanAnimationRunnable(Object target, int animationType) {
        this.animationType = animationType;
        this.target = target;
    }

    public void run() {
        switch (animationType) {
            case 0:
                QRScanActivity scanActivity = (QRScanActivity) target;
                // Distance from the scan line's bottom edge to the tip view's top. For example,
                // tipView y 900, line y 300 and height 10 give |900 - 300 - 10| = 590 px.
                int targetY = (int) Math.abs(scanActivity.tipView.getY() - scanActivity.scanLine.getY() - scanActivity.scanLine.getMeasuredHeight());
                // Kept in the activity's animator field. It moves the line from 0 down to targetY
                // over 2.5 s and restarts from 0 indefinitely.
                scanActivity.animator = ObjectAnimator.ofFloat(scanActivity.scanLine, "translationY", 0.0F, (float) targetY);
                scanActivity.animator.setDuration(2500L);
                scanActivity.animator.setRepeatCount(-1);
                scanActivity.animator.setRepeatMode(ValueAnimator.RESTART);
                scanActivity.animator.start();
                break;
            default:
                // The target must be a String here, or the cast throws ClassCastException.
                CallBridge.z((String) target);
        }
    }
}

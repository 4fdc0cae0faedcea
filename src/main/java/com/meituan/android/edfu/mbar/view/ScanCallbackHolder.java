/*
 * Holds a single object and serves several callback roles, each of which casts that object to a
 * different type. call ignores its argument, cancels all notifications through the push logger's
 * context and logs a warning. The payload accessors treat the object as a String, showHelmetInfo
 * treats it as a HelmetInfoActivity, and onSensorValues treats it as a QRScanView. So the object
 * passed in must match the one role the instance is used for, or the cast fails with a
 * ClassCastException.
 */
package com.meituan.android.edfu.mbar.view;

import android.app.NotificationManager;
import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.edfu.mbar.camera.decode.SensorValueListener;
import com.sankuai.sailor.helmet.view.HelmetInfoActivity;

import rx.functions.Action1;

public final class ScanCallbackHolder implements SensorValueListener, Action1, ZipCallback {
    public Object object;

    public ScanCallbackHolder() {
    }

    @Override
    public void call(Object obj) {
        NotificationManager notificationManager = (NotificationManager) PushLogger.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The manager can be null, and when it is, nothing is cancelled or logged.
        if (notificationManager != null) {
            notificationManager.cancelAll();
            SailorUtils.logWarnWithTagCopy("NotificationUtil", "clearAllNotification");
        }
    }

    public String getPayload() {
        return (String) this.object;
    }

    public void setPayload(String payload) {
        this.object = payload;
    }

    public void showHelmetInfo() {
        ((HelmetInfoActivity) this.object).startConnect(10001);
    }

    @Override
    public void onSensorValues(float x, float y, float z) {
        float abs = Math.abs(x);
        // A reading flags the view as moving only if all three axes exceed the threshold. For
        // example, with a threshold of 0.5, the values (0.6, -0.7, 0.4) set moving to false,
        // because the z value fails.
        QRScanView qRScanView = (QRScanView) this.object;
        // The device counts as moving only when all three axes exceed the threshold
        if (abs > qRScanView.motionThreshold && Math.abs(y) > qRScanView.motionThreshold && Math.abs(z) > qRScanView.motionThreshold) {
            qRScanView.moving = true;
        } else {
            qRScanView.moving = false;
        }
    }

    public ScanCallbackHolder(Object object) {
        this.object = object;
    }
}

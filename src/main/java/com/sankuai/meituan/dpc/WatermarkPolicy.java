/*
 * Applies a watermark policy item to every tracked activity and to activities created later.
 * applyPolicy first removes existing watermarks. For control config 1 or 2 it then asks
 * AuditLogger for a bitmap through a WatermarkShower, which stores the bitmap in watermarkBitmap
 * and draws it on the main thread. onActivityCreated reuses the stored bitmap for each new
 * activity.
 */
package com.sankuai.meituan.dpc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Set;

public final class WatermarkPolicy implements PolicyHandler, AppLifecycleObserver.ActivityListener {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PolicyItem policy;
    public String currentMisId;
    public Bitmap watermarkBitmap;

    public WatermarkPolicy() {
        // Registering in the constructor gives every instance activity-creation callbacks for as
        // long as the tracker holds it.
        DpcManager.activityTracker
                .addActivityListener(this);
    }


    @Override
    public final boolean applyPolicy(@NonNull PolicyItem policyItem) {
        // When h.o() returns true, nothing is changed and false is returned.
        if (com.android.meituan.multiprocess.h.o()) {
            DpcLogger.log("DPCWatermarkProtection", "policyItem disable watermark");
            return false;
        }
        String misId = DpcManager.getInstance().getClientInfo().getMisId();
        if (TextUtils.isEmpty(misId)) {
            DpcLogger.log("DPCWatermarkProtection", "policyItem misId is empty");
            return false;
        }
        // A repeated call with an equal policy for the same misId returns true without removing or
        // re-requesting anything.
        if (policyItem.equals(policy) && misId.equals(currentMisId)) {
            DpcLogger.log("DPCWatermarkProtection", "policyItem has apply:" + policyItem);
            return true;
        }
        policy = policyItem;
        currentMisId = misId;

        Set<Activity> activities = DpcManager.activities;
        DpcLogger.log("DPCWatermarkProtection", "removeWatermarkIfHave history activity size: " + activities.size());
        for (Activity activity : activities) {
            if (activity == null) {
                continue;
            }
            WatermarkHelper.getInstance().remove(activity);
        }
        // Config 0 clears the stored bitmap, so activities created later get no watermark. Values
        // other than 0, 1 and 2 only remove the existing watermarks.
        if (policyItem.controlConfig == 0) {
            watermarkBitmap = null;
            DpcLogger.log("DPCWatermarkProtection", "do noting");
        } else if (policyItem.controlConfig == 1 || policyItem.controlConfig == 2) {
            DpcLogger.log("DPCWatermarkProtection", "open watermark");
            // The requested type is one more than the config: config 1 requests type 2 and config
            // 2 requests type 3. The stored bitmap is not replaced until the shower's callback
            // runs.
            int type = policyItem.controlConfig + 1;
            DpcLogger.log("DPCWatermarkProtection", "fetchWatermark type:" + type);
            AuditLogger.getInstance().requestWatermark(type, new WatermarkShower(this));
        }
        return true;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        if (watermarkBitmap != null) {
            // The lambda reads watermarkBitmap when it runs on the main thread 1.5 s later, not
            // when it is posted.
            mainHandler.postDelayed(
                    () -> com.sankuai.sailor.infra.commons.aop.AopHelper.showWatermark(WatermarkHelper.getInstance(), activity, watermarkBitmap), 1500);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}

/*
 * Receives a fetched watermark bitmap and applies it on the main thread. It stores the bitmap in
 * the owning WatermarkPolicy so activities created later receive it, then draws it on every
 * activity tracked at that moment.
 */
package com.sankuai.meituan.dpc;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.Set;

public final class WatermarkShower {
    public final WatermarkPolicy owner;

    public WatermarkShower(WatermarkPolicy p) {
        owner = p;
    }

    public final void showWatermark(@Nullable Bitmap watermark) {
        // Posting to the owner's main handler keeps writes to watermarkBitmap on the same thread
        // where onActivityCreated's delayed tasks read it.
        owner.mainHandler.post(() -> {
            // A null bitmap, or h.o() returning true, leaves both the stored bitmap and the
            // existing activities unchanged.
            if (com.android.meituan.multiprocess.h.o() || watermark == null) {
                DpcLogger.log("DPCWatermarkProtection", "showWatermark bitmap is null or disable watermark");
                return;
            }
            owner.watermarkBitmap = watermark;
            Set<Activity> activities = DpcManager.activities;
            DpcLogger.log("DPCWatermarkProtection", "showWatermark activity size: " + activities.size());
            for (Activity activity : activities) {
                if (activity == null) {
                    continue;
                }
                com.sankuai.sailor.infra.commons.aop.AopHelper.showWatermark(WatermarkHelper.getInstance(), activity, watermark);
            }
        });
    }
}

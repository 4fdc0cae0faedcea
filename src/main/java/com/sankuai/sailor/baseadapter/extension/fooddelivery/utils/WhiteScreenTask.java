/*
 * Runs a white-screen check on a bitmap as a Runnable, then reports timing and memory figures
 * through SailorUtils. The constructor stores the WhiteScreenUtils instance, the bitmap and the
 * bundle name in generic fields and sets state to 0. run casts those fields back and hands them to
 * processBitmap. The task owns the bitmap: processBitmap recycles it whether the check succeeds or
 * throws, so the caller must not reuse it after queuing the task. Timing is read from, and added
 * into, fields of the shared WhiteScreenUtils object.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.graphics.Bitmap;

import com.dianping.codelog.Utils.SailorUtils;

import java.io.Serializable;

/**
 * Runs a deferred task selected by {@code state}: the white-screen check on a bitmap (0). The merged
 * special-tag delivery kind (1) is cut: nothing creates it here (the chat bridge has its own task).
 */
public final class WhiteScreenTask implements Runnable {
    /**
     * Holds the bundle name string passed as the third constructor argument.
     */
    public final Serializable data;
    public final Object payload;
    public final Object target;
    public final int state;

    /**
     * Skips the check when the bitmap is already recycled, but the finally block still logs the
     * final memory. Exceptions from the check are caught and logged, not rethrown. The duration
     * runs from whiteScreenUtils.timeCostStart to now, so it includes any wait before this task
     * ran; for example, a timeCostStart of 1000 and an end time of 1250 add 250 ms to
     * processStartMillis. Memory figures are differences from memoryBaseline, divided by 1024 with
     * integer division for the KB labels, so 3000 becomes 2.
     */
    void processBitmap(Bitmap bitmap, String bundleName) {
        WhiteScreenUtils whiteScreenUtils = (WhiteScreenUtils) this.target;
        try {
            if (!bitmap.isRecycled()) {
                WhiteScreenUtils.processWhiteScreenCheck(whiteScreenUtils, bitmap, bundleName);
                long endTime = System.currentTimeMillis();
                long currentMemory = WhiteScreenUtils.getMemoryUsage();
                long duration = endTime - whiteScreenUtils.timeCostStart;
                long memoryIncrease = currentMemory - whiteScreenUtils.memoryBaseline;
                whiteScreenUtils.processStartMillis += duration;
                SailorUtils.logWarnWithTagCopy("WhiteScreenProcessor", "=== Execution Time Statistics ===");
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Single execution time: {0}ms", Long.valueOf(duration));
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Single memory increase: {0}KB", Long.valueOf(memoryIncrease / 1024));
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Accumulated total time: {0}ms", Long.valueOf(whiteScreenUtils.processStartMillis));
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("WhiteScreenProcessor", "Error processing bitmap", e);
        } finally {
            // Recycling here frees the pixels whether the check finished or threw; the guard
            // avoids recycling twice.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            SailorUtils.logWarnWithTagCopy("WhiteScreenProcessor", "=== Recycle Bitmap Final Execution Statistics ===");
            long finalMemory = WhiteScreenUtils.getMemoryUsage();
            long memoryChange = finalMemory - whiteScreenUtils.memoryBaseline;
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Final memory state: {0}KB", Long.valueOf(finalMemory / 1024));
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Memory change after bitmap recycle: {0}KB", Long.valueOf(memoryChange / 1024));
        }
    }

    @Override
    public final void run() {
        // The constructor sets state to 0, and the casts below rely on the field types it stores.
        switch (this.state) {
            case 0:
                processBitmap((Bitmap) this.payload, (String) this.data);
                return;
            default:
                throw new IllegalStateException("cut kind " + this.state);
        }
    }

    public WhiteScreenTask(WhiteScreenUtils whiteScreenUtils, Bitmap bitmap, String data) {
        this.state = 0;
        this.target = whiteScreenUtils;
        this.payload = bitmap;
        this.data = data;
    }
}

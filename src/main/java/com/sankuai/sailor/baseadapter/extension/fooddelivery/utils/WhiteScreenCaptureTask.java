/*
 * A Runnable that, on the thread it is posted to, finds the owner's root view. It takes the
 * Activity's decor view first, or else the Fragment's view. It captures that view as a scaled
 * bitmap and logs the delay, the capture time and the memory change. It then hands the bitmap to
 * WhiteScreenTask on the owner's checkHandler. It reads and writes timing fields on the shared
 * WhiteScreenUtils owner. It needs checkStartMillis to be set before it runs.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dianping.codelog.Utils.SailorUtils;

import java.lang.ref.SoftReference;

/**
 * @desc 创建快照的Task
 */

public final class WhiteScreenCaptureTask implements Runnable {
    public final WhiteScreenUtils owner;
    /**
     * Passed unchanged to the WhiteScreenTask that follows.
     */
    public final String tag;

    public WhiteScreenCaptureTask(WhiteScreenUtils ws, String tag) {
        this.owner = ws;
        this.tag = tag;
    }

    @Override
    public final void run() {
        WhiteScreenUtils ws = this.owner;
        try {
            // Stored on the owner, not locally, so later steps on the owner can read the start
            // time and the baseline.
            ws.timeCostStart = System.currentTimeMillis();
            ws.memoryBaseline = WhiteScreenUtils.getMemoryUsage();

            // This is the delay between the check starting and this task running. For example,
            // 1500 minus 1000 gives 500 ms.
            long delayTime = ws.timeCostStart - ws.checkStartMillis;

            SoftReference<Activity> activityRef = ws.activityRef;
            Activity activity = activityRef != null ? activityRef.get() : null;
            View rootView = null;
            // The Activity takes priority; the Fragment is tried only when the Activity reference
            // is null or its object has been collected.
            if (activity != null) {
                rootView = activity.getWindow().getDecorView();
            } else {
                SoftReference<Fragment> fragmentRef = ws.fragmentRef;
                Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;
                if (fragment != null) {
                    rootView = fragment.getView();
                }
            }

            // With no view, nothing is captured and no follow-up task is posted.
            if (rootView == null) {
                return;
            }

            long memoryBefore = WhiteScreenUtils.getMemoryUsage();
            Bitmap root = WhiteScreenUtils.captureViewBitmap(ws, rootView, ws.config.imageScale);
            long memoryAfter = WhiteScreenUtils.getMemoryUsage();

            long createTime = System.currentTimeMillis() - ws.timeCostStart;

            SailorUtils.logWarnWithTagCopy("WhiteScreenProcessor", "=== In Main Thread Execution Statistics ===");
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Actual Delay Time: {0}ms", delayTime);
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Bitmap Creation Time: {0}ms", createTime);
            // Integer division by 1024 truncates. For example, a rise of 2,100,000 bytes logs 2050
            // KB.
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Bitmap Memory increase: {0}KB", (memoryAfter - memoryBefore) / 1024);
            if (root != null) {
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Bitmap size: {0}x{1}, Memory: {2}KB",
                        root.getWidth(), root.getHeight(), root.getAllocationByteCount() / 1024);
            }

            String tag = this.tag;
            Handler followHandler = ws.checkHandler;

            // 将 Bitmap 交给 checkHandler 继续处理
            if (followHandler != null && root != null) {
                // The bitmap is handed on only when both the handler and the bitmap exist;
                // otherwise the chain stops here.
                followHandler.post(new WhiteScreenTask(ws, root, tag));
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the thread that runs this task never sees
            // them.
            SailorUtils.logWarnFormattedThrowable("WhiteScreenProcessor", "processViewToBitmapWithDelay failed", e);
        }
    }
}

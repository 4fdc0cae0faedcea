/*
 * Runs one delayed white-screen capture on the thread it is posted to. It reads and writes timing
 * and memory fields on the shared WhiteScreenUtils processor. It captures the activity's decor
 * view as a scaled Bitmap, logs delay, duration and memory figures, and hands the Bitmap with its
 * tag to the processor's bitmapHandler as a CourierTask.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.dianping.codelog.Utils.SailorUtils;

/**
 * Bitmap 生成任务，在延迟后于主线程执行：
 * 统计实际延迟、采样截图前后的内存、截取当前页面 Bitmap 并记录日志，
 * 最后将 Bitmap 投递到 bitmapHandler 处理。
 */
public final class WhiteScreenBitmapTask implements Runnable {
    public final WhiteScreenUtils processor;
    public final String tag;

    public WhiteScreenBitmapTask(WhiteScreenUtils processor, String tag) {
        this.processor = processor;
        this.tag = tag;
    }

    @Override
    public final void run() {
        final WhiteScreenUtils p = processor;
        try {
            // === 开始时间统计 + 内存基线 ===
            p.checkStartTime = System.currentTimeMillis();
            p.memoryAtStart = WhiteScreenUtils.getUsedMemory();
            // The actual delay is measured against the processor's lastScheduleTime, so that field
            // must be set before this task is posted.
            long delayTime = p.checkStartTime - p.lastScheduleTime;

            final View view;
            Activity a = (p.activityRef == null) ? null : (Activity) p.activityRef.get();
            view = (a == null) ? null : a.getWindow().getDecorView();

            // With no activity or view, the task ends quietly, but checkStartTime and
            // memoryAtStart on the processor have already been overwritten.
            if (view == null) {
                return;
            }

            long beforeBitmapMemory = WhiteScreenUtils.getUsedMemory();
            final Bitmap bitmap = WhiteScreenUtils.captureViewToBitmap(p, view, p.config.imageScale);
            long afterBitmapMemory = WhiteScreenUtils.getUsedMemory();

            long elapsedTime = System.currentTimeMillis() - p.checkStartTime;
            SailorUtils.logWarnWithTag("WhiteScreenProcessor", "=== In Main Thread Execution Statistics ===");
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Actual Delay Time: {0}ms", delayTime);
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Bitmap Creation Time: {0}ms", elapsedTime);
            SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Bitmap Memory increase: {0}KB",
                    (afterBitmapMemory - beforeBitmapMemory) / 1024);

            if (bitmap != null) {
                SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor",
                        "Bitmap size: {0}x{1}, Memory: {2}KB", bitmap.getWidth(), bitmap.getHeight(), bitmap.getAllocationByteCount() / 1024);
            }

            final String captureTag = tag;
            // Nothing is posted if there is no handler or no Bitmap. Any exception above is caught
            // and logged, so a failed capture also posts nothing.
            if (p.bitmapHandler != null && bitmap != null) {
                p.bitmapHandler.post(new CourierTask(p, bitmap, captureTag, 0));
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("WhiteScreenProcessor", "processViewToBitmapWithDelay failed", e);
        }
    }
}

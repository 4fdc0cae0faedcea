/*
 * Performs one queued unit of work chosen by taskType. For type 0 it runs a WhiteScreenUtils
 * instance's white-screen check on a bitmap, adds the elapsed time to that instance's running
 * total, logs time and memory figures, and then recycles the bitmap. The instance's checkStartTime
 * and memoryAtStart must be set before run, because both deltas are measured from them. Other type
 * values fall through without doing any work.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.graphics.Bitmap;

import com.dianping.codelog.Utils.SailorUtils;

/**
 * Runs one of several deferred tasks, selected by {@code taskType}.
 */
public final class CourierTask implements Runnable {
    /**
     * Selects the work done by run. 0 runs a white-screen check on a bitmap; the IM tasks (1 inserts
     * message entries in one transaction, any other value marks sessions read) are CourierImTask.
     */
    public final int taskType;
    /**
     * For type 0, the WhiteScreenUtils whose start time and start memory are read and whose total
     * time is updated.
     */
    public final Object owner;
    /**
     * For type 0, the Bitmap to check, which run recycles when it is done.
     */
    public final Object data;
    /**
     * For type 0, a String handed on to the check.
     */
    public final Object extra;

    public CourierTask(Object owner, Object data, Object extra, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                Bitmap bitmap = (Bitmap) data;
                WhiteScreenUtils processor = (WhiteScreenUtils) owner;
                try {
                    // A bitmap that is already recycled cannot be read, so the check is skipped,
                    // but the finally block still runs and logs.
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    WhiteScreenUtils.processWhiteScreenCheck(processor, bitmap, (String) this.extra);
                    // Measured from values stored on the processor, e.g. a start of 1000 ms and a
                    // current time of 1250 ms give 250 ms.
                    long executionTime = System.currentTimeMillis() - processor.checkStartTime;
                    long memoryIncrease = WhiteScreenUtils.getUsedMemory() - processor.memoryAtStart;
                    // Accumulates across every run that shares this processor.
                    processor.totalExecutionTime += executionTime;
                    SailorUtils.logWarnWithTagCopy("WhiteScreenProcessor",
                            "=== Execution Time Statistics ===");
                    SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Single execution time: {0}ms", executionTime);
                    SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Single memory increase: {0}KB",
                            memoryIncrease / 1024L);
                    SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Accumulated total time: {0}ms",
                            processor.totalExecutionTime);
                } catch (Exception e) {
                    // An exception from the check is logged rather than rethrown, so the finally
                    // block still frees the bitmap.
                    SailorUtils.logWarnFormattedThrowable("WhiteScreenProcessor",
                            "Error processing bitmap", e);
                } finally {
                    // Skips a bitmap that was already recycled, as on the early return above.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // 记录最终统计
                    SailorUtils.logWarnWithTagCopy("WhiteScreenProcessor",
                            "=== Recycle Bitmap Final Execution Statistics ===");
                    long finalMemory = WhiteScreenUtils.getUsedMemory();
                    SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Final memory state: {0}KB", finalMemory / 1024);
                    SailorUtils.logWarnFormattedWithTag("WhiteScreenProcessor", "Memory change after bitmap recycle: {0}KB",
                            (finalMemory - processor.memoryAtStart) / 1024);

                }
                break;
            }
            default:
                // The IM database tasks of this merged task are CourierImTask.
                break;
        }
    }
}

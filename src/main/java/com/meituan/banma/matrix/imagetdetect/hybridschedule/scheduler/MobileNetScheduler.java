/*
 * Runs the shared preProcess check and, only if it passes, hands the block and callback unchanged
 * to mobileNetSchedulerImpl, adding no state or steps of its own.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;

public class MobileNetScheduler extends AbstractScheduler {
    protected Scheduler mobileNetSchedulerImpl;

    @Override
    public void schedule(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback) {
        if (!preProcess(scheduleControlBlock, scheduleCallback)) return;
        mobileNetSchedulerImpl.schedule(scheduleControlBlock, scheduleCallback);
    }
}

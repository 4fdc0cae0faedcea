/*
 * Base for a loop driver bound to a task queue: run stores the queue in the shared PumpState and
 * then hands control to the subclass's awaitTask, while start delegates to onStart. The shown
 * isStopped returns false in every case.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.dianping.base.push.pushservice.PushLogger;

public abstract class Pump {

    public final PumpState state = new PumpState();

    public final void run(ScheduledTaskQueue taskQueue) {
        PushLogger.logDebugMessage("AbstractPump::run => pump running.");
        // The queue is stored before awaitTask runs, so the subclass can reach it through
        // state.getQueue().
        state.queue = taskQueue;
        synchronized (state) {

        }
        synchronized (state) {

        }
        awaitTask();
        throw null;
    }

    public final void start() {
        onStart();
    }

    public abstract void awaitTask();

    public abstract void onStart();

    public static final class PumpState {
        public TaskQueue queue;

        public final TaskQueue getQueue() {
            return queue;
        }

        public final synchronized boolean isStopped() {
            return false;
        }
    }
}

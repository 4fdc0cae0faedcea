/*
 * Drives a task queue from a pump. currentTimeMillis takes the delayed tasks that are due, runs
 * them, puts repeating ones back in the queue and returns how long to wait for the next one.
 * process drains the list of immediate tasks in the same way. Both methods copy the shared
 * collections while holding lock and run the tasks after releasing it. A task marked cancelled is
 * not run; its mark is cleared instead.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.dianping.codelog.Utils.CodelogUtils;

import java.util.LinkedList;

public class ScheduledTaskQueue extends TaskQueue {
    @Override
    public Pump createPump() {
        // Each call returns a new DefaultPump, which is what calls into this queue.
        return new DefaultPump();
    }

    /**
     * Runs every delayed task that is due and returns the delay in milliseconds
     * until the next one.
     */
    @Override
    public final long currentTimeMillis() {
        LinkedList<Task2> linkedList = new LinkedList<>();
        // One timestamp, read before locking, decides which tasks are due. A task that falls due
        // while others are running waits for the next call.
        long currentTimeMillis = CodelogUtils.getNowMillis();
        synchronized (lock) {
            while (delayedTasks != null && !delayedTasks.isEmpty()) {
                Task2 peek = delayedTasks.peek();
                // Only the head is checked, so the loop stops at the first task that is not due
                // yet. A null head is polled and dropped.
                if (peek != null && peek.getRunAt() > currentTimeMillis) {
                    break;
                }
                Task2 poll = delayedTasks.poll();
                if (poll != null) {
                    linkedList.add(poll);
                }
            }
        }
        // Tasks run after lock is released, so a task body can enqueue work without this loop
        // holding the lock.
        while (!linkedList.isEmpty()) {
            Task2 poll = linkedList.poll();
            if (poll == null) {
                continue;
            } else if (!isCancelled(poll)) {
                runTask(poll);
                if (poll.isRepeat()) {
                    // The repeating task is put back with the same body, delay, repeat flag and
                    // id. A cancelled repeating task reaches the else branch instead and is not
                    // put back.
                    enqueue(poll.getBody(), poll.getDelay(), poll.isRepeat(), poll.getId());
                }
            } else {
                // Clearing the mark limits the cancellation to this one skipped run.
                unmarkCancelled(poll);
            }
        }
        synchronized (lock) {
            // Nothing scheduled: wait practically forever
            if (delayedTasks == null || delayedTasks.isEmpty()) {
                return 100000000999L;
            }
            // The clock is read again because running tasks took time. For example, a head due at
            // 1200 with now at 1150 returns 50.
            long now = CodelogUtils.getNowMillis();
            Task2 head = delayedTasks.peek();
            if (head == null) {
                return 100000000999L;
            }
            long nextRun = head.getRunAt();
            if (nextRun > now) {
                return nextRun - now;
            }
        }
        // The head is already due, possibly added by a task run above, so the caller should call
        // again without waiting.
        return 0L;
    }

    @Override
    public final void process() {
        // Copying and clearing tasks under lock means tasks added while this batch runs wait for
        // the next process call.
        LinkedList<Task2> tmpTasks = new LinkedList<>();
        synchronized (lock) {
            tmpTasks.addAll(tasks);
            tasks.clear();
        }
        while (true) {
            Task2 task;
            synchronized (lock) {
                if (tmpTasks.isEmpty()) {
                    return;
                }
                task = tmpTasks.poll();
            }
            if (task != null) {
                if (isCancelled(task)) {
                    unmarkCancelled(task);
                } else {
                    runTask(task);
                }
            }
        }
    }
}

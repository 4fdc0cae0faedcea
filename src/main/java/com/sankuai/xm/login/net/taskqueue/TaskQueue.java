/*
 * Holds tasks in two collections guarded by lock: a FIFO list for immediate posts and a priority
 * queue of delayed tasks ordered by run time. post and postDelayed refuse new work when state is
 * 2, assign ids from a shared sequence, and call pump.start when a pump exists. start creates the
 * pump once and launches a thread named "queue"; it casts this to ScheduledTaskQueue, so only that
 * subclass can be started. cancel leaves an id in cancelledIds only for a task it could not find,
 * and isCancelled checks that list.
 */
package com.sankuai.xm.login.net.taskqueue;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.airbnb.lottie.n;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.CodelogUtils;
import com.sankuai.xm.base.service.ServiceLocator2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.PriorityQueue;

public abstract class TaskQueue {

    public final Object lock = new Object();

    public Pump pump;

    public int state = 0;

    public long sequence = 0L;

    /**
     * Run time is createdAt + delay, so a task created at 1000 with delay 500 runs at 1500. A
     * delay of Long.MAX_VALUE is returned as is rather than added, which keeps the sum from
     * overflowing and sorts such tasks last.
     */
    public static final class QueuedTask implements Comparable {

        public final com.sankuai.xm.login.net.taskqueue.base.Task body;

        public final long delay;

        public final boolean repeat;

        public final long id;

        public final long createdAt;

        public final long getRunAt(){
            if (getDelay() == Long.MAX_VALUE)
                return getDelay();
            else
                return createdAt + getDelay();
        }

        public QueuedTask(com.sankuai.xm.login.net.taskqueue.base.Task body, long delay, boolean repeat, long id) {
            this.body = body;
            this.delay = delay;
            this.repeat = repeat;
            this.id = id;
            this.createdAt = CodelogUtils.getNowMillis();
        }

        public final long getDelay() {
            return delay;
        }

        public final com.sankuai.xm.login.net.taskqueue.base.Task getBody() {
            return body;
        }

        /**
         * Orders tasks by ascending run time so the priority queue head is the earliest; equal run
         * times compare as 0, and PriorityQueue then keeps no insertion order between them.
         */
        @Override
        public final int compareTo(Object o) {
            QueuedTask queuedTask = (QueuedTask)o;
            long a = getRunAt();
            long b = queuedTask.getRunAt();

            if (b < a)
                return 1;
            if (b == a)
                return 0;
            return -1;

        }

        public final long getId() {
            return id;
        }

        public final boolean isRepeat() {
            return repeat;
        }
    }

    /**
     * A null body is skipped, and any exception from the task is logged and swallowed so that one
     * failing task does not propagate to the caller.
     */
    public static void runTask(QueuedTask queuedTask) {
        com.sankuai.xm.login.net.taskqueue.base.Task task = queuedTask.getBody();
        if (task != null)
            try {
                task.execute();
            } catch (Exception e) {
                PushLogger.logError(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("AbstractQueue::runTask:: exception: ")), e);
            }
    }

    public final PriorityQueue<QueuedTask> delayedTasks = new PriorityQueue<>();

    public final LinkedList tasks = new LinkedList<>();

    public final ArrayList cancelledIds = new ArrayList<>();

    /**
     * Returns -1 for a null task without using a sequence number. An id of -1 takes the next
     * sequence value, while any other id is stored as given, so ids can repeat.
     */
    public final long enqueue(com.sankuai.xm.login.net.taskqueue.base.Task task, long delay, boolean repeat, long id) {
        if (task == null) {
            return -1;
        }

        synchronized (lock) {
            if (id == -1L) {
                id = ++sequence;
            }

            delayedTasks.add(new QueuedTask(task, delay, repeat, id));
        }

        return id;
    }

    /**
     * Negative ids are ignored. The id is marked first and then searched for in tasks and then in
     * delayedTasks; the nested synchronized blocks re-enter the same monitor. If a match is
     * removed the mark is dropped, so a mark survives only for an id found in neither collection.
     */
    public final void cancel(long id) {
        if (id < 0L) {
            return;
        }

        synchronized (lock) {
            cancelledIds.add(id);
            boolean result = false;

            synchronized (lock) {
                // Removing inside the for-each works only because the loop breaks right after;
                // continuing to iterate would throw ConcurrentModificationException.
                for (final Object task : tasks) {
                    if (task != null && ((QueuedTask)task).id == id) {
                        tasks.remove(task);
                        result = true;
                        break;
                    }
                }
            }

            if (!result) {
                synchronized (lock) {
                    for (final QueuedTask task : delayedTasks) {
                        if (task != null && task.id == id) {
                            delayedTasks.remove(task);
                            result = true;
                            break;
                        }
                    }
                }
            }

            if (result)
                cancelledIds.remove(id);
        }
    }

    public final void clearAll() {
        synchronized (lock) {
            tasks.clear();
            delayedTasks.clear();
            cancelledIds.clear();
        }
    }

    public final void unmarkCancelled(QueuedTask task) {
        synchronized (lock) {
            cancelledIds.remove(task.id);
        }
    }

    public final boolean isCancelled(QueuedTask task) {
        boolean flag = false;
        synchronized (lock) {
            flag = cancelledIds.contains(task.id);
        }

        return flag;
    }

    /**
     * Unlike postDelayed, this queues a null task with a fresh id; runTask later skips its null
     * body. Immediate tasks always get zero delay and no repeat.
     */
    public final void post(com.sankuai.xm.login.net.taskqueue.base.Task task) {
        synchronized (this) {
            if (state == 2) {
                return;
            }
        }

        long id = -1L;
        synchronized (lock) {
            id = ++sequence;
            tasks.add(new QueuedTask(task, 0L, false, id));
        }

        if (id != -1L && pump != null) {
            pump.start();
        }
    }

    /**
     * Returns -1 when state is 2 or the task is null; otherwise it returns the id that cancel
     * accepts.
     */
    public final long postDelayed(com.sankuai.xm.login.net.taskqueue.base.Task task, long delay, boolean repeat) {
        synchronized (this) {
            if (state == 2) {
                return -1L;
            }
        }

        long id = enqueue(task, delay, repeat, -1L);
        if (id != -1L && pump != null) {
            pump.start();
        }
        return id;
    }


    public abstract void process();

    public abstract long currentTimeMillis();

    public abstract Pump createPump();


    /**
     * Proceeds only from state 0 with no pump yet, so a second call returns early. The pump is
     * created while holding this, but the thread is started after the monitor is released.
     */
    public final void start() {
        synchronized (this) {
            if (state != 0 || pump != null) {
                return;
            }
            pump = createPump();
        }

        ScheduledTaskQueue queue = (ScheduledTaskQueue) this;
        ServiceLocator2.getInstance().newThread(new n(queue, 3), "queue").start();
    }

}

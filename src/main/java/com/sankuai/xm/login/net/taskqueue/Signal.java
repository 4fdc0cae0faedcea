/*
 * A counting wake-up flag: signal increments pending and notifies one waiter, while await waits
 * only when nothing is pending and then clears the count.
 */
package com.sankuai.xm.login.net.taskqueue;

public final class Signal {
    public final Object lock = new Object();
    public long pending = 0L;

    public final void signal() {
        synchronized (lock) {
            ++pending;
            lock.notify();
        }
    }

    /**
     * A timeout of zero or less never waits. The count is reset whether or not a signal arrived,
     * so several signals before one await wake it only once. An interrupt is swallowed and ends
     * the wait early.
     */
    public final void await(long timeout) {
        synchronized (lock) {
            if (pending == 0L && timeout > 0L)
                try {
                    lock.wait(timeout);
                } catch (InterruptedException ignored) {

                }

            pending = 0L;
        }
    }
}

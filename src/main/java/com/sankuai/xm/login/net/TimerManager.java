/*
 * Keeps one-shot timers for links on top of the socket queue's delayed tasks. Each timer is a
 * TimerEntry holding its link id, timer id and the handle returned by postDelayed. When a timer
 * fires, its task drops its own entry and then calls SocketQueue.onTimeout; removeTimeout and
 * removeLinkTimeouts cancel handles and drop entries. Every access to the entry list happens under
 * this object's lock.
 */
package com.sankuai.xm.login.net;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.xm.login.net.taskqueue.base.Task;

import java.util.Iterator;
import java.util.LinkedList;

public final class TimerManager {
    public final LinkedList<TimerEntry> timers = new LinkedList<>();
    public SocketQueue socketQueue = null;

    public TimerManager(SocketQueue socketQueue2) {
        socketQueue = socketQueue2;
    }

    public final void addTimeout(final int linkId, final int id, int millisTillFire) {
        synchronized (this) {
            // A second add for the same link and timer id is ignored while the first is still
            // pending, so the earlier deadline stands. For example, addTimeout(3, 1, 5000)
            // followed by addTimeout(3, 1, 100) still fires only once, about 5000 ms after the
            // first call.
            if (findTimer(linkId, id) != -1L) {
                PushLogger.logInfo("TimerManager::addTimeout:: timer exist for link id / id = " + linkId + " / " + id);
                return;
            }
            long handle = socketQueue.postDelayed(new Task() {
                @Override
                public void execute() {
                    // Removing the entry before calling onTimeout lets the callback arm the same
                    // timer id again without findTimer treating it as a duplicate.
                    synchronized (TimerManager.this) {
                        Iterator<TimerEntry> it = timers.iterator();
                        while (it.hasNext()) {
                            TimerEntry tt = it.next();
                            if (tt.linkId == linkId && tt.timerId == id) {
                                it.remove();
                            }
                        }
                    }
                    // onTimeout runs outside the lock, so the link's timer handler can call back
                    // into this manager.
                    socketQueue.onTimeout(linkId, id);
                }
            }, millisTillFire, false);
            // A handle of -1 from postDelayed is treated as not scheduled, and no entry is kept
            // for it.
            if (handle != -1) {
                synchronized (this) {
                    TimerEntry t = new TimerEntry();
                    t.linkId = linkId;
                    t.timerId = id;
                    t.handle = handle;
                    timers.add(t);
                }
            }
        }
    }

    /**
     * Cancels each pending timer of the link through the queue and drops its entry; a link with no
     * timers is left as is.
     */
    public final synchronized void removeLinkTimeouts(int linkId) {
        Iterator<TimerEntry> it = timers.iterator();
        while (it.hasNext()) {
            TimerEntry t = it.next();
            if (t.linkId == linkId) {
                long j = t.handle;
                socketQueue.cancel(j);
                it.remove();
            }
        }
    }

    public final synchronized void removeTimeout(int linkId, int id) {
        Iterator<TimerEntry> iterator=timers.iterator();
        while (iterator.hasNext()) {
            TimerEntry t = iterator.next();
            if (t.linkId == linkId && t.timerId == id) {
                long result = t.handle;
                socketQueue.cancel(result);
                iterator.remove();
            }
        }
    }

    // Returns the handle of the timer registered for the link and id, or -1 if there is none.
    private synchronized long findTimer(int linkId, int id) {
        int i = 0;
        while (i < timers.size()) {
            TimerEntry t = timers.get(i);
            if (t.timerId != id || t.linkId != linkId) {
                i++;
            } else {
                return t.handle;
            }
        }
        return -1L;
    }

    /**
     * handle holds the value postDelayed returned, which is the value the queue's cancel takes.
     */
    public static final class TimerEntry {
        public int linkId = 0;
        public int timerId = 0;
        public long handle = 0;
    }
}

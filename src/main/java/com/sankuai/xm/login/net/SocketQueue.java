/*
 * Runs network links on one scheduled task queue. Public calls such as connect, send, createLink
 * and closeAsync wrap their arguments in tasks and post them, and those tasks act on channels kept
 * in the shared links map keyed by link id. start launches the loop and posts a StartTask that
 * opens the selector and gives it to the pump, while createPump builds a SelectorPoller from the
 * selector field as it stands at that moment. Timers are delegated to a TimerManager, whose fired
 * tasks call back into onTimeout.
 */
package com.sankuai.xm.login.net;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.CommonUtils;
import com.sankuai.xm.login.manager.channel.LoginChannel;
import com.sankuai.xm.login.net.taskqueue.Pump;
import com.sankuai.xm.login.net.taskqueue.ScheduledTaskQueue;
import com.sankuai.xm.login.net.taskqueue.base.Task;

import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class SocketQueue extends ScheduledTaskQueue {
    /**
     * Written by the posted tasks, and also read and changed directly by closeSync and onTimeout
     * without posting, hence a concurrent map.
     */
    public ConcurrentHashMap<Integer, NetChannel> links = null;
    public Selector selector = null;
    public TimerManager timerManager = null;
    public volatile boolean started = false;

    public SocketQueue() {
        super();
        links = new ConcurrentHashMap<>();
        timerManager = new TimerManager(this);
    }

    @Override
    public final Pump createPump() {
        return new SelectorPoller(selector);
    }

    public final void addTimeout(int linkId, int id, int millisTillFire) {
        timerManager.addTimeout(linkId, id, millisTillFire);
    }

    public final void closeAsync(int linkId) {
        post(new CloseTask(this, linkId));
    }

    /**
     * Same steps as CloseTask, but run at once on the caller's thread instead of being posted to
     * the loop.
     */
    public final void closeSync(int linkId) {
        NetChannel link = links.get(linkId);
        if (link != null) {
            link.onConnectionChanged(15, false);
            links.remove(linkId);
        } else {
            PushLogger.logErrorLine("SocketQueue.closeSync => invalid linkId=" + linkId);
        }
        PushLogger.logErrorLine("SocketQueue::closeSync => link id = "+linkId);
    }

    /**
     * An empty ip is rejected here, before any task is posted, so no channel ever sees it.
     */
    public final void connect(int linkId, final int port, final String ip) {
        if (CommonUtils.isEmpty(ip)) {
            PushLogger.logInfo("SocketQueue::connect:: ip is invalid");
            return;
        }
        ConnectTask task = new ConnectTask(this, linkId, ip, port);
        post(task);
    }

    /**
     * Ids come from a static counter bumped under the class lock, so queues in the same process
     * never hand out the same id, and the first id is 1. The id is returned before the channel
     * exists, because CreateLinkTask adds it to links only when the loop runs it.
     */
    public final int createLink(LoginChannel channel) {
        int linkId;
        synchronized (SocketQueue.class) {
            linkId = ++linkIdSeed;
        }
        post(new CreateLinkTask(this, linkId, channel));
        return linkId;
    }

    /**
     * Links are not removed here: each channel present when the task runs gets connection change
     * code 6 with true and stays in the map.
     */
    public final void disconnectAll() {
        post(new Task() {
            @Override
            public void execute() {
                Iterator i = links.keySet().iterator();
                while (i.hasNext()) {
                    Integer linkId2 = (Integer) i.next();
                    NetChannel link = links.get(linkId2);
                    if (link != null) {
                        link.onConnectionChanged(6, true);
                    }
                }
            }
        });
    }

    /**
     * Called from TimerManager's fired tasks; if the link was closed in the meantime, the timeout
     * is only logged.
     */
    public final void onTimeout(int linkId, int id) {
        final NetChannel link = links.get(linkId);
        if (link != null) {
            PushLogger.logErrorLine("SocketQueue::onTimeout => link id = "+linkId+", id = "+id);
            link.onTimer(linkId, id);
        }else{
            PushLogger.logErrorLine("SocketQueue.addTimeout => invalid linkId=" + linkId);
        }
    }

    public final void removeLinkTimeouts(int linkId) {
        timerManager.removeLinkTimeouts(linkId);
    }

    public final void removeTimeout(int linkId, int id) {
        timerManager.removeTimeout(linkId, id);
    }

    public final void send(int linkId, int msgId, byte[] data) {
        post(new SendTask(this, linkId, data, msgId));
    }

    /**
     * A second call after the first has set started does nothing.
     */
    public final void start() {
        if (!started) {
            started = true;
            PushLogger.logErrorLine("SocketQueue::start");
            startLoop();
            post(new StartTask(this));
        }
    }

    public static volatile int linkIdSeed = 0;
}

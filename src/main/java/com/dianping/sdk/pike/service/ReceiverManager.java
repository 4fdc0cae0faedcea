/*
 * Keeps three registries keyed by bizId, for message receivers, connection listeners and agg
 * receivers, each mapping to a list of entries. Packet handlers look up receivers here. Adds and
 * removes run later as tasks posted to PikeService, so a lookup made right after an add may not
 * see it yet. Single lookups return the entry ListAndClientSteps.fromEnd picks from the bizId's
 * list, while notifyTunnelClosed reaches every listener. The maps are ConcurrentHashMap, but the
 * lists inside them are plain ArrayLists changed inside posted tasks.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.agg.AggListener;
import com.dianping.sdk.pike.agg.receiver.AggReceiver;
import com.meituan.passport.standard.utils.PassportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pike receivers管理
 */
public final class ReceiverManager {

    // biz -> message receivers
    public final ConcurrentHashMap<String, List<PikeClient>> messageReceivers;
    // biz -> tunnel event listeners
    public final ConcurrentHashMap<String, List<PikeConnectionListener>> tunnelListeners;
    // biz -> agg event/status receivers
    public final ConcurrentHashMap<String, List<AggReceiver>> aggReceivers;
    /**
     * Used here only to post registration and removal tasks.
     */
    public final PikeService service;

    public ReceiverManager(PikeService service) {
        this.service = service;
        tunnelListeners = new ConcurrentHashMap<>();
        messageReceivers = new ConcurrentHashMap<>();
        aggReceivers = new ConcurrentHashMap<>();
    }

    /**
     * Builds at most one entry per bizId, taking the last element of each non-empty list and
     * skipping null or empty ones. For {a:[L1,L2], b:[]} the result is [L2], in map iteration
     * order.
     */
    public ArrayList<PikeConnectionListener> collectLatestListeners() {
        ArrayList<PikeConnectionListener> result = new ArrayList<>();
        Set<Map.Entry<String, List<PikeConnectionListener>>> entrySet = tunnelListeners.entrySet();
        for (Map.Entry<String, List<PikeConnectionListener>> entry : entrySet) {
            List<PikeConnectionListener> value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                result.add(value.get(value.size() - 1));
            }
        }
        return result;
    }

    /**
     * Returns null when the bizId fails the isEmpty check, has no list, or has an empty list.
     * Otherwise it returns the entry ListAndClientSteps.fromEnd(1, ...) picks.
     */
    public AggReceiver getAggReceiver(String bizId) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) return null;
        List<AggReceiver> rs = aggReceivers.get(bizId);
        if (rs != null && !rs.isEmpty()) {
            return androidx.appcompat.view.menu.ListAndClientSteps.fromEnd(1, rs);
        }
        return null;
    }

    /**
     * ReplyHandler routes replies through this lookup, so only the picked listener of a bizId gets
     * them.
     */
    public PikeConnectionListener getTunnelListener(String bizId) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) return null;
        List<PikeConnectionListener> connectionListeners = tunnelListeners.get(bizId);
        if (connectionListeners != null && !connectionListeners.isEmpty()) {
            return androidx.appcompat.view.menu.ListAndClientSteps.fromEnd(1, connectionListeners);
        }
        return null;
    }

    /**
     * The stored PikeClient is cast to MessageBatchListener, which throws ClassCastException if a
     * registered client does not implement it. MessageDeliveryHandler relies on this lookup.
     */
    public MessageBatchListener getMessageReceiver(String bizId) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) return null;
        List<PikeClient> messageBatchListeners = messageReceivers.get(bizId);
        if (messageBatchListeners != null && !messageBatchListeners.isEmpty()) {
            return (MessageBatchListener) androidx.appcompat.view.menu.ListAndClientSteps.fromEnd(1, messageBatchListeners);
        }
        return null;
    }

    /**
     * Tests only that the key exists, not what its list holds.
     */
    public boolean hasMessageReceiver(String bizId) {
        return com.bumptech.glide.load.engine.f.hasText(bizId) && messageReceivers.containsKey(bizId);
    }

    /**
     * Calls every non-null listener of every bizId, not only the latest per bizId as
     * collectLatestListeners does. A listener registered under two bizIds is called twice.
     */
    public void notifyTunnelClosed() {
        Set<Map.Entry<String, List<PikeConnectionListener>>> entrySet = tunnelListeners.entrySet();
        for (Map.Entry<String, List<PikeConnectionListener>> entry : entrySet) {
            List<PikeConnectionListener> value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                for (PikeConnectionListener l : value) {
                    if (l != null) {
                        l.onTunnelClosed();
                    }
                }
            }
        }
    }

    public void pruneTunnelListeners() {
        Set<Map.Entry<String, List<PikeConnectionListener>>> entrySet = tunnelListeners.entrySet();
        for (Map.Entry<String, List<PikeConnectionListener>> entry : entrySet) {
            List<PikeConnectionListener> value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                for (PikeConnectionListener l : value) {
                }
            }
        }
    }

    /**
     * The bizId is checked on the calling thread, and the list change happens later inside the
     * posted task. For an existing bizId, the log is written and the receiver is appended to the
     * current list rather than replacing it.
     */
    public void addAggReceiver(final String bizId, final AggReceiver receiver) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) {
            return;
        }
        service.post(new Runnable() {
            @Override
            public void run() {
                List<AggReceiver> aggListeners;
                if (aggReceivers.containsKey(bizId)) {
                    PassportUtils.pikeLog("ReceiverManager", "bizId: " + bizId + " agg receiver registered, do overwrite the previous.");
                    aggListeners = aggReceivers.get(bizId);
                } else {
                    aggListeners = new ArrayList<>();
                    aggReceivers.put(bizId, aggListeners);
                }
                // contains uses equals, so an equal receiver is never added twice to one bizId.
                if (!aggListeners.contains(receiver)) {
                    aggListeners.add(receiver);
                }
            }
        });
    }

    /**
     * Follows the same posted, append-without-duplicates pattern as addAggReceiver, but for
     * connection listeners.
     */
    public void addTunnelListener(final String bizId, final PikeConnectionListener listener) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) {
            return;
        }
        service.post(new Runnable() {
            @Override
            public void run() {
                List<PikeConnectionListener> connectionListeners;
                if (tunnelListeners.containsKey(bizId)) {
                    PassportUtils.pikeLog("ReceiverManager", "bizId: " + bizId + " event listener registered, do overwrite the previous.");
                    connectionListeners = tunnelListeners.get(bizId);
                } else {
                    connectionListeners = new ArrayList<>();
                    tunnelListeners.put(bizId, connectionListeners);
                }
                if (!connectionListeners.contains(listener)) {
                    connectionListeners.add(listener);
                }
            }
        });
    }

    /**
     * RegisterTask type 0 performs the same dedupe-and-append into messageReceivers on the posting
     * thread.
     */
    public void addMessageReceiver(PikeClient receiver, final String bizId) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) {
            return;
        }
        service.post(new RegisterTask(this, bizId, receiver));
    }

    /**
     * Nothing is registered on the calling thread; the work is done by the posted AggListenerTask.
     */
    public void addAggListener(final String bizId, AggListener l) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) {
            return;
        }
        service.post(new AggListenerTask(this, bizId, l));
    }

    /**
     * Once the last listener is removed, the posted task drops the bizId key, after which
     * getTunnelListener returns null and collectLatestListeners skips it.
     */
    public void removeTunnelListener(final String bizId, final PikeConnectionListener listener) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) {
            return;
        }
        service.post(new Runnable() {
            @Override
            public void run() {
                List<PikeConnectionListener> connectionListener = tunnelListeners.get(bizId);
                if (connectionListener != null) {
                    connectionListener.remove(listener);
                    if (connectionListener.isEmpty()) {
                        tunnelListeners.remove(bizId);
                    }
                }
            }
        });
    }

    /**
     * Works like addMessageReceiver but posts a DelayedRegisterTask built with a first argument of
     * 0.
     */
    public void addMessageReceiverLater(PikeClient receiver, final String bizId) {
        if (com.bumptech.glide.load.engine.f.isEmpty(bizId)) {
            return;
        }
        service.post(new DelayedRegisterTask(0, bizId, this, receiver));
    }
}

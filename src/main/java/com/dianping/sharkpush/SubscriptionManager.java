package com.dianping.sharkpush;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shark push subscriptions by command. */
public final class SubscriptionManager {

    private static final SubscriptionManager instance = new SubscriptionManager();

    public final ConcurrentHashMap<String, List<PushSubscription>> byCommand = new ConcurrentHashMap<>();

    public static SubscriptionManager getInstance() {
        return instance;
    }

    /** False for an empty command or a subscription already held. */
    public boolean subscribe(PushSubscription subscription) {
        if (subscription == null || TextUtils.isEmpty(subscription.getCmd())) {
            return false;
        }
        List<PushSubscription> list = byCommand.get(subscription.getCmd());
        if (list == null) {
            byCommand.putIfAbsent(subscription.getCmd(), new CopyOnWriteArrayList<PushSubscription>());
            list = byCommand.get(subscription.getCmd());
        }
        return ((CopyOnWriteArrayList<PushSubscription>) list).addIfAbsent(subscription);
    }

    public void unsubscribe(PushSubscription subscription) {
        List<PushSubscription> list = subscription == null ? null : byCommand.get(subscription.getCmd());
        if (list != null) {
            list.remove(subscription);
        }
    }
}

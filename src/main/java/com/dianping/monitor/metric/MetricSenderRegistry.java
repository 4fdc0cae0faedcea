package com.dianping.monitor.metric;

import java.util.concurrent.CopyOnWriteArrayList;

/** Every live sender, so that all can be flushed together. */
public final class MetricSenderRegistry {

    private static final MetricSenderRegistry instance = new MetricSenderRegistry();

    public final CopyOnWriteArrayList<MetricSender> senders = new CopyOnWriteArrayList<>();

    public static MetricSenderRegistry getInstance() {
        return instance;
    }

    public void register(MetricSender sender) {
        senders.addIfAbsent(sender);
    }
}

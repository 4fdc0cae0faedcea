/*
 * Extends the network library's RTT listener and passes the executor to the superclass
 * constructor. It stores a NoOpNqeListener reference. All three observation callbacks have empty
 * bodies, so RTT, connection-type and throughput-estimate events are received and dropped.
 */
package com.meituan.cronet.nqe;

import java.util.concurrent.ScheduledExecutorService;

import org.chromium.meituan.net.NetworkQualityRttListener;

public final class NqeRttListener extends NetworkQualityRttListener {
    public final NoOpNqeListener listener;

    public NqeRttListener(ScheduledExecutorService executor, NoOpNqeListener listener) {
        super(executor);
        this.listener = listener;
    }

    @Override
    public final void onRttObservation(int rttMs, long whenMs, int source) {
    }

    @Override
    public final void onEffectiveConnectionTypeChanged(int effectiveConnectionType, int signalStrength) {
    }

    @Override
    public final void onRTTOrThroughputEstimatesComputed(int httpRttMs, int transportRttMs, int downstreamThroughputKbps, int signalStrength) {
    }
}

/*
 * Stand-in for the Cronet engine's network-quality listener type (native engine, not served).
 */
package org.chromium.meituan.net;

import java.util.concurrent.Executor;

public abstract class NetworkQualityRttListener {
    private final Executor executor;

    public NetworkQualityRttListener(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onRttObservation(int rttMs, long whenMs, int source);

    public abstract void onEffectiveConnectionTypeChanged(int effectiveConnectionType, int signalStrength);

    public abstract void onRTTOrThroughputEstimatesComputed(int httpRttMs, int transportRttMs, int downstreamThroughputKbps, int signalStrength);
}

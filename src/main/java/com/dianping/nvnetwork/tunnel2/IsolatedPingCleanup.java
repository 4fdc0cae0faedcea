/*
 * An OnSubscribe that runs SmartRoutingTunnel.handlePingResults on the tunnel and the given
 * address list, then completes the subscriber.
 */
package com.dianping.nvnetwork.tunnel2;

import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;

public final class IsolatedPingCleanup implements Observable.OnSubscribe {
    public final SmartRoutingTunnel tunnel;
    public final LinkedList addresses;

    public IsolatedPingCleanup(SmartRoutingTunnel tunnel, LinkedList addresses) {
        this.tunnel = tunnel;
        this.addresses = addresses;
    }

    @Override
    public final void call(Object arg) {
        Subscriber subscriber = (Subscriber) arg;
        try {
            SmartRoutingTunnel.handlePingResults(this.tunnel, this.addresses);
        } catch (Exception ignored) {
            // failures are swallowed so the stream still completes
        }
        // Reached after success and after any caught Exception, so downstream sees completion
        // unless an Error escapes.
        subscriber.onCompleted();
    }
}

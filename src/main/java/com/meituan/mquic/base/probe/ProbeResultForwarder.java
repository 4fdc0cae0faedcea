/*
 * Adapts the native ProbeCallback to an Rx subscriber. Each result is emitted and the stream is
 * completed right away, so the first result ends the stream.
 */
package com.meituan.mquic.base.probe;

import rx.Subscriber;

public final class ProbeResultForwarder implements ProbeCallback {

    public final Subscriber<? super ProbeResult> subscriber;

    public ProbeResultForwarder(Subscriber<? super ProbeResult> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onResult(ProbeResult result) {
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}

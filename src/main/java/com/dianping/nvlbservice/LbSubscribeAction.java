/*
 * On subscription, runs the wrapped LbRefreshTask on the subscribing thread, then emits one empty
 * string and completes; if run throws, neither signal is sent.
 */
package com.dianping.nvlbservice;

import rx.Observable;

public final class LbSubscribeAction implements Observable.OnSubscribe {

    public final LbRefreshTask task;

    public LbSubscribeAction(LbRefreshTask task) {
        this.task = task;
    }

    @Override
    public final void call(Object obj) {
        rx.Observer subscriberM = (rx.Subscriber) obj;
        task.run();
        subscriberM.onNext("");
        subscriberM.onCompleted();
    }
}

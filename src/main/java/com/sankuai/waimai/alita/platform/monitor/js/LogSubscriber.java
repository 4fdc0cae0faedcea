/*
 * A subscriber whose three callbacks are all empty, so completion, errors and values are silently
 * discarded.
 */
package com.sankuai.waimai.alita.platform.monitor.js;

import rx.Subscriber;

public final class LogSubscriber extends Subscriber<Void> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Void data) {
    }
}

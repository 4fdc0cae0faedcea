package com.dianping.nvnetwork;

import java.util.ArrayList;

/**
 * target is a string list when used as a function, a subscriber when used as an action.
 */
public final class ErrorForwardAction implements rx.functions.b, rx.functions.d {
    public final Object target;

    public ErrorForwardAction(Object inSubscriber) {
        target = inSubscriber;
    }

    @Override
    public Object call(Object o) {
        String s = (String) o;
        ArrayList<String> errors = (ArrayList<String>) target;
        errors.add(s);
        return null;
    }

    @Override
    public void call_2(Object o) {
        Throwable throwable = (Throwable) o;
        rx.k subscriber = (rx.k) target;
        // The error is dropped once the subscriber is gone or the thread is interrupted.
        if (subscriber.isUnsubscribed() || Thread.currentThread().isInterrupted()) {
            return;
        }

        subscriber.onError(throwable);
    }
}

package com.dianping.nvnetwork;

import java.util.ArrayList;

/**
 * Collects strings into the list it holds (the MRN list's expression walk creates it so). The
 * subscriber error-forwarding kind it also served is created nowhere, so it is cut.
 */
public final class ErrorForwardAction implements rx.functions.Func1 {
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

    public void call_2(Object o) {
        throw new UnsupportedOperationException("subscriber error forwarding is not created here");
    }
}

package com.alvotia.internal;

/** Hands a state change to its observer (ForwardingTask's kind 0). */
public final class StateLiveData {

    public static void dispatchChange(StateObserver observer, Message message) {
        observer.onChanged(message);
    }
}

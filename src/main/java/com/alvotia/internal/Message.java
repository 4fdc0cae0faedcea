package com.alvotia.internal;

/** A state change as StateLiveData hands it to a StateObserver (ForwardingTask's kind 0). */
public final class Message {
}

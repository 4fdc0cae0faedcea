package com.alvotia.internal;

/** Observes the state changes StateLiveData hands on. */
public interface StateObserver {
    void onChanged(Message message);
}

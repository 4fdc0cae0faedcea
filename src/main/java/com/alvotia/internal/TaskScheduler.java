package com.alvotia.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Interface to define API to request the execution of an action at a given
 * time.
 */
public interface TaskScheduler {

    /**
     * Returns the currently used looper by this store.
     *
     * @return current looper.
     */
    Looper getLooper();

    /**
     * Schedules an action to be executed in this store.
     *
     * @param action to execute.
     */
    void post(final JsonAction action);

    /**
     * Gets the current available handler in this store to handle {@link
     * android.os.Message} objects.
     *
     * @return current handler.
     */
    Handler getHandler();

    /**
     * Schedules an action to be executed in this store specific amount of time.
     *
     * @param delayMillis milliseconds to wait before executing this action.
     * @param action to be executed.
     */
    void postDelayed(final long delayMillis, final JsonAction action);
}

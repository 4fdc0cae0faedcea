/*
 * Callback binder that holds an OAID result and lets a reader block until it arrives. result
 * starts as null, and Cepheus sets it and notifies on it. toString waits at most 2 s on the same
 * monitor, then returns whatever is there, which may still be null.
 */
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.atomic.AtomicReference;

public class Virgo extends Cepheus {

    public final boolean finished;
    public final AtomicReference<String> result;

    /**
     * When complete is true, Cepheus ignores code 2, so result stays null.
     */
    public Virgo(boolean complete) {
        result = new AtomicReference<>(null);
        finished = complete;
    }

    @Override
    public String toString() {
        synchronized(result) {
            String value = result.get();
            if (value == null) {
                try {
                    // Waits only once, so a spurious wakeup or an interrupt returns early with the
                    // current value.
                    result.wait(2000L);
                } catch (InterruptedException ignored) {
                }
                return result.get();
            }
            return value;
        }
    }
}

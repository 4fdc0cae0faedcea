package com.meituan.android.aurora;

/**
 * A start-up task that runs on the thread that starts its group (the main thread), in registration order.
 */
public abstract class AuroraUITask extends AuroraTask {

    public AuroraUITask(String name) {
        super(name);
    }
}

package com.meituan.android.aurora;

import android.app.Application;

/**
 * One start-up step. Aurora runs it once when the group it is registered in starts in its process.
 */
public abstract class AuroraTask {

    public final String name;

    public AuroraTask(String name) {
        this.name = name;
    }

    public abstract void execute(Application application);

    /** UI tasks run in order on the thread that starts the group; the others on Aurora's worker. */
    public boolean runOnMainThread() {
        return true;
    }

    /** An anchor task holds up the start of its group until it is done, even when it runs on the worker. */
    public boolean isAnchors() {
        return false;
    }

    public String getName() {
        return name;
    }
}

package com.meituan.android.aurora;

/**
 * A start-up task that runs off the main thread, after the other async tasks of its group.
 */
public abstract class AuroraAsyncTask extends AuroraTask {

    public AuroraAsyncTask(String name) {
        super(name);
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}

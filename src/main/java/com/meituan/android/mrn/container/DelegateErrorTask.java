/*
 * Wraps one scene delegate so that running the task later calls its handleError with code 47.
 */
package com.meituan.android.mrn.container;

public final class DelegateErrorTask implements Runnable {

    public final MRNSceneCompatDelegate page;

    public DelegateErrorTask(MRNSceneCompatDelegate page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.handleError(47);
    }
}

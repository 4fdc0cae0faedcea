/*
 * Defers the release of a scene delegate's page monitor: running it calls release(true), or does
 * nothing if the monitor is null.
 */
package com.meituan.android.mrn.container;

public final class PageReleaseTask implements Runnable {

    public final MRNSceneCompatDelegate page;

    public PageReleaseTask(MRNSceneCompatDelegate page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (page.pageMonitor != null) {
            page.pageMonitor.release(true);
        }
    }
}

/*
 * Posted to the main thread by InitTask once the saved snapshot is loaded. Only in the main
 * process does it requeue the saved sends and listen for connectivity changes. Every process
 * registers the background listener and the time provider, and drops stored entries dated at or
 * before the start of today minus the configured save time.
 */
package com.dianping.networklog.cache;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.util.DateUtils;
import com.dianping.networklog.util.ProcessNameHelper;

class FlushTask implements Runnable {

    private final InitTask initTask;
    private final SavedSnapshot snapshot;

    public FlushTask(InitTask task, SavedSnapshot settings) {
        this.initTask = task;
        this.snapshot = settings;
    }

    @Override
    public void run() {
        if (ProcessNameHelper.isMainProcess(initTask.context)) {
            LogCenter.enqueueSavedOf(initTask.center, snapshot);
            LogCenter.registerReceiverOf(initTask.center, initTask.context);
        }
        LogCenter.registerBackgroundListenerOf(initTask.center);
        LogCenter.registerTimeProviderOf(initTask.center);
        PrefsCleaner.removeOlderThan(initTask.context, DateUtils.startOfToday() - LoganConfig.getSaveTime());
    }
}

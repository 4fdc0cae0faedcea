/*
 * Runs on the background thread that LogCenter.init starts. It disables the center if this process
 * must not log. Otherwise it creates the upload worker and starts it on a timed executor, loads
 * the saved snapshot off the main thread, and posts a FlushTask to the main looper for the
 * remaining registrations. Any exception also disables the center, so later calls drop their work.
 */
package com.dianping.networklog.cache;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.networklog.NetworkInfoHelper;

class InitTask implements Runnable {

    final LogCenter center;
    final Context context;

    public InitTask(LogCenter center, Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (!LogCenter.isReadyOf(center, context)) {
                center.disable();
                return;
            }

            UploadStatusHandler handler = new UploadStatusHandler(this, Looper.getMainLooper());
            // The worker is created only when none exists, so a rerun does not start a second
            // worker loop.
            if (center.uploader == null) {
                center.uploader = new LoganWorker(center.queue, LogCenter.getStatsOf(center), new NetworkInfoHelper(context), handler, Range2.defaultHelper());
                com.sankuai.android.jarvis.JarvisExecutors.createTimedExecutor(30L, "LoganLoop", "bfe_logan").execute(center.uploader);
            }

            SavedSnapshot settings = SavedSnapshot.create();
            settings.load(context);
            handler.post(new FlushTask(this, settings));

            Logan.setInitEnd(true);
        } catch (Exception e) {
            Log.e("InitTask", "init failed", e);
            Logan.getDebug();
            center.disable();
        }
    }
}

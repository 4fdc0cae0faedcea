/*
 * Startup task named "jarvis" whose only work is to hand a new JarvisMultiProcessConfig to
 * JarvisExecutors.initReporter.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraUITask;
import com.sankuai.android.jarvis.JarvisExecutors;

public final class JarvisTask extends AuroraUITask {

    public JarvisTask() {
        super("jarvis");
    }

    @Override
    public void execute(Application application) {
        JarvisExecutors.initReporter(new JarvisMultiProcessConfig());
    }
}

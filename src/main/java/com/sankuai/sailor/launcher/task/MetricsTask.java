/*
 * Background startup task that initialises Metrics with a MetricsConfig whose only override is the
 * build version, so every other setting keeps the MetricsConfig defaults.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;

public final class MetricsTask extends AuroraAsyncTask {

    public MetricsTask() {
        super("metricX");
    }

    @Override
    public void execute(Application application) {
        Metrics.getInstance().init(application, new MetricsAppConfig());
    }

    public static final class MetricsAppConfig extends MetricsConfig {

        @Override
        public String getBuildVersion() {
            return com.bumptech.glide.load.model.p.buildNumber();
        }
    }
}

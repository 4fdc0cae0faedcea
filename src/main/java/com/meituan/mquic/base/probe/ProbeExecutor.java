/*
 * Wraps one scheduled executor in a lazily created, double-checked singleton. All probe work
 * submitted through execute lands on that one executor.
 */
package com.meituan.mquic.base.probe;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ScheduledExecutorService;

public final class ProbeExecutor {

    public final ScheduledExecutorService probeQualityMonitor;

    public static volatile ProbeExecutor probeExecuter;

    public ProbeExecutor() {
        probeQualityMonitor = JarvisExecutors.createSingleScheduledExecutor(1, "dianping_nvnetwork_probe_quality_monitor");
    }

    public static ProbeExecutor getInstance() {
        if (probeExecuter == null) {
            synchronized (ProbeExecutor.class) {
                if (probeExecuter == null) {
                    probeExecuter = new ProbeExecutor();
                }
            }
        }

        return probeExecuter;
    }

    /**
     * Runs r without a delay; the executor's scheduling features are not used here.
     */
    public void execute(Runnable r) {
        probeQualityMonitor.execute(r);
    }
}

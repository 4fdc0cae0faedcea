/*
 * Samples CPU usage on demand. doSample lazily builds a provider through CpuUsageProviderFactory
 * and stores its percentage, and currentValue returns the last stored reading. stopSample drops
 * the provider so that the next doSample builds a fresh one.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.iotengine.monitor.perf.MatrixPerfSampler;

public class CpuUsageSampler implements MatrixPerfSampler {
    private static final String TAG = "CpuUsageSampler";
    private ICpuUsageProvider cpuUsageProvider;
    /**
     * Stays -1 until the first successful sample, and a sample that throws keeps the previous
     * value.
     */
    private double cpuUsage = -1;


    @Override
    public double currentValue() {
        return cpuUsage;
    }

    @Override
    public void doSample() {

        if (cpuUsageProvider == null) {
            cpuUsageProvider = CpuUsageProviderFactory.create();
        }
        try {
            cpuUsage = cpuUsageProvider.getCpuUsagePercent();

        } catch (Throwable e) {
            LogUtils.e(TAG, android.util.Log.getStackTraceString(e));
        }

    }

    @Override
    public void stopSample() {
        cpuUsageProvider = null;

    }
}

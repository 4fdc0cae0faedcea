/*
 * Picks a CPU usage provider by platform level: below API 26 (Android O) the V25 implementation,
 * otherwise V26Plus.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import android.os.Build;

public class CpuUsageProviderFactory {
    public static ICpuUsageProvider create(){
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
            return new CpuUsageProviderV25();
        }else {
            return new CpuUsageProviderV26Plus();
        }
    }
}

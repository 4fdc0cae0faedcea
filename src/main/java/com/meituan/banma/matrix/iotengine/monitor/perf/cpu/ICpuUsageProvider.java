/*
 * Supplies one CPU usage percentage per call; CpuUsageSampler catches anything thrown.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

public interface ICpuUsageProvider {

  double getCpuUsagePercent() throws Throwable;
}

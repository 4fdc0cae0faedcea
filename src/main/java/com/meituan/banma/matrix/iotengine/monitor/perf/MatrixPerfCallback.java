/*
 * Callback receiving CPU usage, used memory and battery level readings, each as a double.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf;

public interface MatrixPerfCallback {
    /**
     * @param cpuUsage
     */
    void cpuUsage(double cpuUsage);

    /**
     * @param usedMemory
     */
    void memoryUsage(double usedMemory);

    /**
     * @param batteryLevel
     */
    void battery(double batteryLevel);
}

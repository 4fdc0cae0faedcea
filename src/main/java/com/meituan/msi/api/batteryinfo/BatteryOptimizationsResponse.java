package com.meituan.msi.api.batteryinfo;

/**
 * isIgnoringBatteryOptimizations's answer.
 */
public class BatteryOptimizationsResponse {
    public boolean isIgnoring;
}

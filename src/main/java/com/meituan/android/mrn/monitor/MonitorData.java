package com.meituan.android.mrn.monitor;

/**
 * A monitor record kept as JSON in storage (the monitor's string converter reads and writes it); its
 * callers read no field of it.
 */
public final class MonitorData {
}

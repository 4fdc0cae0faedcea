/*
 * Holds one process-wide CollectorFactory in a volatile static field, created when the class
 * loads.
 */
package com.meituan.android.cipstorage;

public final class CipsHolder {
    public static volatile CollectorFactory storage = new CollectorFactory();
}

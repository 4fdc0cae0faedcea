/*
 * Both version queries return true unconditionally, without reading the device's SDK level.
 */
package com.meituan.banma.bluetooth.utils;

public class Version {
    public static boolean isMarshmallow() {
        return true;
    }

    public static boolean isJellyBeanMr2() {
        return true;
    }
}

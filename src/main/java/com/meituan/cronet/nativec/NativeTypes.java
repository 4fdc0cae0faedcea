/*
 * Holds PriorityItem, an empty marker interface for the elements sorted by sortArrayAscPriority.
 */
package com.meituan.cronet.nativec;

public final class NativeTypes {
    public interface PriorityItem {
    }
}

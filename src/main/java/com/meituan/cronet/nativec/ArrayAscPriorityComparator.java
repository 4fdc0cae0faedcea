/*
 * Comparator for PriorityItem lists that casts both arguments and passes them to
 * CronetNativeConfig.compareAscPriority.
 */
package com.meituan.cronet.nativec;

import java.util.Comparator;

public final class ArrayAscPriorityComparator implements Comparator {
    @Override
    public final int compare(Object priorityItem, Object t1) {
        // An argument that is not a PriorityItem throws ClassCastException here.
        return CronetNativeConfig.compareAscPriority(
                (NativeTypes.PriorityItem) priorityItem,
                (NativeTypes.PriorityItem) t1);
    }
}

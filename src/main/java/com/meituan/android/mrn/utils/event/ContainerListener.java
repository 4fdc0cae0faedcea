/*
 * Marker type for listeners that addContainerListener registers under one fixed bus key.
 */
package com.meituan.android.mrn.utils.event;

public interface ContainerListener {
}

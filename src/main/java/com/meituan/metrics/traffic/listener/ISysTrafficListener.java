package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.util.BasicTrafficUnit;

/**
 * Hears each poll of the app's traffic as the system counts it: the totals so far, and whether the app is in the
 * background.
 */
public interface ISysTrafficListener {
    void onSysTrafficChanged(BasicTrafficUnit unit, boolean isBackground);
}

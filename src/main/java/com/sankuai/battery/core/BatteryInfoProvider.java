package com.sankuai.battery.core;

import android.content.Context;

import java.util.HashMap;

/**
 * What the host gives the battery monitor: its context and the common params of each report.
 */
public abstract class BatteryInfoProvider {
    public abstract Context getAppContext();

    public abstract HashMap buildParams();
}

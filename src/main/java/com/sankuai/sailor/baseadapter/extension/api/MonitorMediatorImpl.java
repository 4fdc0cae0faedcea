/*
 * Monitor filter that sends each event it intercepts to CourierMonitor. Generic events go as a
 * metric with value 1.0 plus their details, and there are separate reports for login start,
 * success and failure. Every method reports first and then returns true, whatever the event.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.HashMap;

public final class MonitorMediatorImpl extends SailorMonitor.MonitorFilter {

    @Override
    public boolean isFiltered(String eventName, HashMap details) {
        CourierMonitor.getInstance().reportMetric(eventName, 1.0f, details);
        return true;
    }

    @Override
    public boolean isLoginStartFiltered() {
        CourierMonitor.getInstance().reportLoginStart();
        return true;
    }

    @Override
    public boolean isLoginSuccessFiltered() {
        CourierMonitor.getInstance().reportLoginSuccess();
        return true;
    }

    @Override
    public boolean isLoginFailFiltered(String msg) {
        CourierMonitor.getInstance().reportLoginFail(msg);
        return true;
    }
}

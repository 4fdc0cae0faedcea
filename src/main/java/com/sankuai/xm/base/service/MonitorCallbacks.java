/*
 * A reporting contract for connects, named events, preset data, statistic pairs and CatEvent
 * objects. MonitorServiceImpl implements it.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.monitor.cat.CatEvent;

import java.util.HashMap;

public interface MonitorCallbacks {
    void reportCatEvent(CatEvent catEvent);

    void reportConnect();

    void reportEvent(String name, HashMap params);

    void reportPreset(HashMap params);

    void reportStatistic(long first, long second);
}

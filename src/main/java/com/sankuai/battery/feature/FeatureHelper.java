package com.sankuai.battery.feature;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects CPU time over a window and, when the monitor hands it the current page, books the window to that page
 * (a "scene"); an empty window is dropped.
 */
public class FeatureHelper implements PageFeatureHolder {
    protected long windowCpuTime;
    protected final Map<String, Long> sceneCpuTime = new LinkedHashMap<>();

    @Override
    public synchronized boolean isEnabled() {
        return windowCpuTime > 0;
    }

    @Override
    public synchronized void enable(HashMap<String, Object> pageInfo) {
        String page = String.valueOf(pageInfo.get("currentPage"));
        Long booked = sceneCpuTime.get(page);
        sceneCpuTime.put(page, (booked == null ? 0L : booked) + windowCpuTime);
        windowCpuTime = 0;
    }

    @Override
    public synchronized void disable() {
        windowCpuTime = 0;
    }

    public synchronized void reset() {
        windowCpuTime = 0;
        sceneCpuTime.clear();
    }
}

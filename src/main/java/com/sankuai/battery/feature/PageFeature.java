package com.sankuai.battery.feature;

import java.util.Map;

/**
 * The CPU time the thread pools report (Jarvis' CPU listener), booked to the pages it was spent on; the scene named
 * in a thermal report is the page that took the most.
 */
public final class PageFeature extends FeatureHelper {

    public synchronized void record(long time, long cpuTime, String stack) {
        windowCpuTime += cpuTime;
    }

    public synchronized int getSceneCount() {
        return sceneCpuTime.size();
    }

    public synchronized String getSceneName() {
        String top = null;
        long topTime = -1;
        for (Map.Entry<String, Long> scene : sceneCpuTime.entrySet()) {
            if (scene.getValue() > topTime) {
                top = scene.getKey();
                topTime = scene.getValue();
            }
        }
        return top;
    }
}

/*
 * Listener for a render's attributes, timed data loads, events, size changes, and tracking calls
 * that carry a category, name, label and parameters.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.model.data.PerfTimer;

import java.util.HashMap;
import java.util.Map;

public interface RenderListener {
    void onAttributes(HashMap attributes, Map extras);

    void onData(PerfTimer timer);

    void onNamedData(String name, PerfTimer timer);

    void onEvent(int type, String name, String data);

    void onSizeChanged(int width, int height);

    void onTrack(String category, String name, String label, Map<String, Object> params);
}

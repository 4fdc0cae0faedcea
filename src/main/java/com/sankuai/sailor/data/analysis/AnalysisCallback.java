package com.sankuai.sailor.data.analysis;

import java.util.HashMap;

/**
 * Receives the events that DataAnalysis produces (DataAnalysisTask forwards them to the monitor).
 */
public interface AnalysisCallback {
    void reportEvent(String eventName, HashMap params);
}

/*
 * Contract for reporting the start and end of keyed events with string parameters, plus a status
 * code, message and result.
 */
package com.meituan.android.yoda.monitor;

import java.util.HashMap;

public interface MonitorListener2 {
    void reportStart(String eventKey, String eventName, HashMap<String, String> params);

    void reportEnd(String eventKey, String eventName, HashMap<String, String> params);

    void reportStatus(int code, String message, boolean result);
}

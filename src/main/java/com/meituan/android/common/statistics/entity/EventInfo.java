package com.meituan.android.common.statistics.entity;

import java.util.Map;

/**
 * One analytics event: its kind, the element (bid), the page (cid), labels and an optional event type.
 */
public class EventInfo {
    public EventName nm;
    public String val_bid;
    public String val_cid;
    public Map<String, Object> val_lab;
    public String event_type;
}

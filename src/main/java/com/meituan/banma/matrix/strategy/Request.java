/*
 * Carries one event for a SafetyStrategy check: event name, session, time, and the content and ext
 * maps that the bridges build from script arguments.
 */
package com.meituan.banma.matrix.strategy;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class Request {

    public String event;
    public String sessionId;
    public long eventTime;
    public Map<String, Object> content;
    public Map<String, Object> ext;

    public Request(String event, String sessionId, long eventTime, Map<String, Object> content, Map<String, Object> ext) {
        this.event = event;
        this.sessionId = sessionId;
        this.eventTime = eventTime;
        this.content = content;
        this.ext = ext;
    }
}

/*
 * Serializable single event in a CoreLog report, holding content, business id, event type and
 * trace id as strings, each null until its setter runs.
 */
package com.sankuai.sailor.baseadapter.commons.corelog.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Events implements Serializable {

    private String event_content;
    private String biz_id;
    private String device_event_type;
    private String trace_id;

    public String getBizid() {
        return biz_id;
    }

    public String getEvent_content() {
        return event_content;
    }

    /**
     * Accessor names differ from fields: the Event_type pair uses device_event_type, the Bizid
     * pair uses biz_id and the traceId pair uses trace_id.
     */
    public String getEvent_type() {
        return device_event_type;
    }

    public String gettraceId(){
        return trace_id;
    }

    public void setBizid(String bizid) {
        this.biz_id = bizid;
    }

    public void setEvent_content(String event_content) {
        this.event_content = event_content;
    }

    public void setEvent_type(String event_type) {
        this.device_event_type = event_type;
    }
    public void settraceId(String traceId){this.trace_id = traceId;}
}

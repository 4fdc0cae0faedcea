/*
 * Builds an accident event upload payload. The constructor wraps one event's metadata and content
 * in a single map inside a list, and toJson nests that list under a "data" key for serialization.
 */
package com.meituan.banma.smarthelmet.accident.bean;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentEventBean extends BaseBean {
    public static final int FEATURE_EVENT_TYPE = 1;

    public static final String HELMET_COLLISION_EVENT = "helmetCollision";
    public static final String HELMET_COLLISION_POSITION_EVENT = "helmetCollisionPosition";

    List<Map<String, Object>> data;

    public AccidentEventBean(Map<String, Object> content, String event, int eventType, String eventDataId) {
        data = new ArrayList<>();
        HashMap<String, Object> map = b.mapOf("event", event);
        map.put("eventType", eventType);
        // eventTime is stamped when the bean is constructed, not when it is serialized or
        // uploaded.
        map.put("eventTime", AppClock.currentTimeMillis());
        map.put("eventDataId", eventDataId);
        map.put("content", content);
        data.add(map);
    }

    /**
     * Joins the parts with underscores; for example, qrCode "Q1", event "helmetCollision" and time
     * 1700 give "Q1_helmetCollision_1700", and a null part appears as "null".
     */
    public static String generateEventDataId(String qrCode, String event, long curTimeMillis) {
        return qrCode + "_" + event + "_" + curTimeMillis;
    }

    public String toJson() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", data);
        return IotJson.toJson(map);
    }
}

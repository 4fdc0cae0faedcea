/*
 * Exposes the asynchronous safety-strategy check to the engine under the name "safetyDataReport".
 * paramsCheck fixes a seven-argument layout; call converts those arguments into a Request and
 * passes it to the SafetyStrategy from Matrix's config, then returns true without waiting for the
 * callback.
 */
package com.meituan.banma.matrix.trafficsafety;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.strategy.Request;
import com.meituan.banma.matrix.strategy.Response;
import com.meituan.banma.matrix.strategy.SafetyStrategy;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.Map;

public class SafetyStrategyReportBridge extends JavaInterface {

    @Override
    public boolean paramsCheck(Object[] objects) {
        // Expected order: eventType, eventDataId, eventTime, sessionId, event, content (Map or
        // JSON string), ext (null, Map or JSON string); numbers may arrive as any Number subtype.
        return objects != null
                && objects.length == 7
                && objects[0] instanceof Number
                && objects[1] instanceof String
                && objects[2] instanceof Number
                && objects[3] instanceof String
                && objects[4] instanceof String
                && (objects[5] instanceof Map || objects[5] instanceof String)
                && (objects[6] == null || objects[6] instanceof Map || objects[6] instanceof String);
    }

    @Override
    public Object defaultResult() {
        return false;
    }

    @Override
    public Object call(Object[] objects) throws Exception {

        // intValue and longValue truncate, so a script number such as 2.0 becomes 2 and a
        // fractional eventTime loses its fraction.
        int eventType = ((Number) objects[0]).intValue();
        String eventDataId = (String) objects[1];
        long eventTime = ((Number) objects[2]).longValue();
        String sessionId = (String) objects[3];
        String event = (String) objects[4];

        Object o = objects[5];
        // paramsCheck allows only a Map or a String here, so the non-Map branch always sees a JSON
        // string.
        Map<String, Object> content = o instanceof Map ? (Map<String, Object>) o : IotJson.fromJsonV2((String) o, Map.class);
        o = objects[6];
        // ext stays null when the argument was null.
        Map<String, Object> ext = null;
        if (o instanceof Map) {
            ext = (Map<String, Object>) o;
        } else if (o instanceof String) {
            ext = IotJson.fromJsonV2((String) o, Map.class);
        }

        Request request = new Request(event, sessionId, eventTime, content, ext);
        Matrix.getInstance().config().safetyStrategy().strategy(request, new SafetyStrategy.Callback() {
            @Override
            public void response(Response response) {
                Map map = new HashMap();
                map.put("result", response);
                IotJson.toJson(map, "{}");
            }
        });
        return true;
    }

    @Override
    public String name() {
        return "safetyDataReport";
    }

}

/*
 * Blocking counterpart of the safetyDataReport bridge, registered as "safetyDataReportSync": it
 * takes the same seven arguments, builds the same Request and returns the strategy Response as a
 * JSON string instead of a boolean.
 */
package com.meituan.banma.matrix.trafficsafety;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.strategy.Request;
import com.meituan.banma.matrix.strategy.Response;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.HashMap;
import java.util.Map;

public class SafetyStrategyReportSyncBridge extends JavaInterface {

    @Override
    public boolean paramsCheck(Object[] objects) {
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
        // JSON text of an empty object, the same string type that call returns.
        return "{}";
    }

    @Override
    public Object call(Object[] objects) throws Exception {

        int eventType = ((Number) objects[0]).intValue();
        String eventDataId = (String) objects[1];
        long eventTime = ((Number) objects[2]).longValue();
        String sessionId = (String) objects[3];
        String event = (String) objects[4];

        Object o = objects[5];
        // Same argument decoding as SafetyStrategyReportBridge: Map arguments are used as given,
        // strings are parsed as JSON, and a null ext stays null.
        Map<String, Object> content = o instanceof Map ? (Map<String, Object>) o : IotJson.fromJsonV2((String) o, Map.class);
        o = objects[6];
        Map<String, Object> ext = null;
        if (o instanceof Map) {
            ext = (Map<String, Object>) o;
        } else if (o instanceof String) {
            ext = IotJson.fromJsonV2((String) o, Map.class);
        }

        Request request = new Request(event, sessionId, eventTime, content, ext);
        Response response = Matrix.getInstance().config().safetyStrategy().strategySync(request);
        Map map = new HashMap();
        // The response is wrapped in a one-element array, giving {"result":[{...}]}, a list shape
        // like the server's result field; a null response still goes into the array.
        map.put("result", new Object[]{response});
        return IotJson.toJson(map, "{}");
    }

    @Override
    public String name() {
        return "safetyDataReportSync";
    }

}

package com.dianping.titans.js;

import com.dianping.titansmodel.TTResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bridge result with free-form properties beside the status fields: each putProperty becomes one
 * key of the answer.
 */
public class JsBridgeResult extends TTResult {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public void putProperty(String key, Object value) {
        properties.put(key, value);
    }

    @Override
    public void writeToJSON(JSONObject json) {
        super.writeToJSON(json);
        try {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
    }
}

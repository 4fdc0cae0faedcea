package com.meituan.crashreporter.container;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page container (a web, Mach or native page host) whose info is attached to crash reports.
 */
public final class Container {
    public String id;
    public JSONObject info;
    public LinkedHashMap<String, Object> entries;
    public ContainerState state;

    public final synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("info", info);
            JSONObject entriesJson = new JSONObject();
            for (Map.Entry<String, Object> entry : entries.entrySet()) {
                entriesJson.put(entry.getKey(), entry.getValue());
            }
            json.put("entries", entriesJson);
        } catch (JSONException ignored) {
        }
        return json;
    }
}

package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

import org.json.JSONObject;

/**
 * Receives the JSON that a bridge event publishes to the web page.
 */
public interface ResultCallback {
    void publish(JSONObject jsonObject);
}

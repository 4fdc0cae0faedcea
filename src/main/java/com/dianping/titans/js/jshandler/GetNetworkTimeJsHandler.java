/*
 * Returns the server-clock time in milliseconds to JavaScript under "timestamp".
 */
package com.dianping.titans.js.jshandler;

import com.meituan.android.time.ServerClock;

import org.json.JSONObject;

public class GetNetworkTimeJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", ServerClock.currentTimeMillis());
        } catch (Exception ignored) {
        }
        // A failed put is ignored, so this callback may carry an empty object.
        jsCallback(json);
    }
}

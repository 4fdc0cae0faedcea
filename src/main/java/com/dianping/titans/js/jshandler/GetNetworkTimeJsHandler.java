package com.dianping.titans.js.jshandler;

import com.meituan.android.time.NetworkTime;

import org.json.JSONObject;

public class GetNetworkTimeJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        JSONObject json = new JSONObject();
        try {
            json.put("timestamp", NetworkTime.currentTimeMillis());
        } catch (Exception ignored) {
        }
        jsCallback(json);
    }
}

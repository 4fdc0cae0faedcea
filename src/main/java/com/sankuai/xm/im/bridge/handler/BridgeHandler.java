package com.sankuai.xm.im.bridge.handler;

import com.meituan.android.yoda.activity.d;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.obdarel.sdk.pri_mini.r2;

import org.json.JSONObject;

public abstract class BridgeHandler {
    public JSONObject params;
    public d callback;

    /**
     * Instantiates clazz through its no-arg constructor. Any exception, including a class that is
     * not a BridgeHandler, yields null, so callers must check. Only ProtoBridge instances receive
     * viewController and eventId.
     */
    public static BridgeHandler create(Class clazz, JSONObject params, ResultCallback viewController, String eventId, d callback) {
        try {
            BridgeHandler instance = (BridgeHandler) clazz.newInstance();
            instance.params = params;
            instance.callback = callback;
            if (instance instanceof ProtoBridge) {
                ((ProtoBridge) instance).setCallback(viewController);
                ((ProtoBridge) instance).setEventId(eventId);
            }
            return instance;
        } catch (Exception e) {
            r2.g(e);
            return null;
        }
    }

    public abstract void execute();

    public final JSONObject getParams(){
        return params;
    }

    /**
     * fail and succeed do nothing when callback is null.
     */
    public final void fail(int errorCode, String errorMessage) {
        if (callback != null) {
            callback.a(errorCode, errorMessage);
        }
    }

    public final void succeed(JSONObject data) {
        if (callback != null) {
            callback.c(data);
        }
    }
}

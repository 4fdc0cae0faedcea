/*
 * Base for bridge handlers built by reflection. create instantiates the given class through its
 * no-argument constructor, then fills in the JSON params and the reply holder; ProtoBridge
 * subclasses also get the result callback and event id. Subclasses do their work in execute and
 * report back through succeed or fail, both of which do nothing when no holder was set.
 */
package com.sankuai.xm.im.bridge.handler;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.obdarel.sdk.pri_mini.BridgeUtils;

import org.json.JSONObject;

public abstract class BridgeHandler {
    public JSONObject params;
    public TargetHolder callback;

    public static BridgeHandler create(Class clazz, JSONObject params, ResultCallback viewController, String eventId, TargetHolder callback) {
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
            BridgeUtils.logImBridgeException(e);
            return null;
        }
    }

    public abstract void execute();

    public final JSONObject getParams(){
        return params;
    }

    public final void fail(int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }

    public final void succeed(JSONObject data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}

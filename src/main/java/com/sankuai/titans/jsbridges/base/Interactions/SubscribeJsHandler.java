package com.sankuai.titans.jsbridges.base.Interactions;

import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.titans.protocol.jsbridge.AbsJsHandler;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * subscribe {action}: the page is answered once, then again (status "action", with the action and its data) each
 * time the app publishes that action through PublishCenter, until the page unsubscribes or goes away.
 */
public class SubscribeJsHandler extends AbsJsHandler {

    private static final List<SubscribeJsHandler> SUBSCRIPTIONS = new CopyOnWriteArrayList<>();

    static {
        PublishCenter.getInstance().registerCallback(new PublishCenter.ReceivedActionCallback() {
            @Override
            public void onReceivedAction(String action, JSONObject data) {
                for (SubscribeJsHandler subscription : SUBSCRIPTIONS) {
                    if (subscription.action.equals(action)) {
                        subscription.deliver(data);
                    }
                }
            }
        });
    }

    private String action;

    @Override
    public void exec() {
        action = jsBean().argsJson.optString("action");
        if (TextUtils.isEmpty(action)) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        SUBSCRIPTIONS.add(this);
        jsCallback();
    }

    private void deliver(JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("status", "action");
            event.put("action", action);
            event.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
        }
        jsCallback(event);
    }

    @Override
    public void onDestroy() {
        SUBSCRIPTIONS.remove(this);
    }

    /** Ends the page's subscriptions to the action. */
    static void unsubscribe(JsHost page, String action) {
        for (SubscribeJsHandler subscription : SUBSCRIPTIONS) {
            if (subscription.jsHost() == page && subscription.action.equals(action)) {
                SUBSCRIPTIONS.remove(subscription);
            }
        }
    }
}

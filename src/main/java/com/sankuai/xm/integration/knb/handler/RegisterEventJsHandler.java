package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImParamParser;
import com.sankuai.xm.im.bridge.publish.BridgePublisher;
import com.sankuai.xm.im.bridge.publish.PublisherRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dxsdk.registerDXSDKEvent {action: the event (dxsdk.messages ...), channelId, idIMEvent}: binds the page to the
 * event's publisher of that channel (PublisherRegistry, made and kept on first use), which registers its IM listener
 * once. The call is answered, then each event reaches the page as an "action" answer under the call's callback id:
 * {channelId, action, idIMEvent, detail}. An event the IM client cannot register fails; closing the page unbinds it.
 */
public class RegisterEventJsHandler extends ImBridgeJsHandler implements ResultCallback {
    private BridgePublisher publisher;
    private String eventId;

    @Override
    public void innerExe() {
        String event = args().optString("action");
        short channel = ImParamParser.parseChannel(args());
        eventId = args().optString("idIMEvent");
        if (eventId.isEmpty()) {
            onError(-1, "no idIMEvent");
            return;
        }
        synchronized (PublisherRegistry.class) {
            publisher = PublisherRegistry.get(event, channel);
            if (publisher == null) {
                publisher = PublisherRegistry.create(event, channel);
                if (publisher == null) {
                    onError(-1, "unknown event: " + event);
                    return;
                }
                PublisherRegistry.put(event, channel, publisher);
            }
        }
        try {
            publisher.bindEvent(this, eventId);
        } catch (RuntimeException e) {
            onError(-1, event + " is not available: " + e);
            return;
        }
        if (publisher.isRegistered()) {
            onSuccess(null);
        } else {
            onError(-1, event + " is not available");
        }
    }

    @Override
    public void publish(JSONObject event) {
        try {
            jsCallback(event.put("status", "action"));
        } catch (JSONException ignored) {
            // the event is dropped
        }
    }

    @Override
    public void onDestroy() {
        if (publisher != null && publisher.isRegistered()) {
            publisher.unbindEvent(eventId);
        }
    }
}

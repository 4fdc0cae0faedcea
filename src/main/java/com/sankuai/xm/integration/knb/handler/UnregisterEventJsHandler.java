package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImParamParser;
import com.sankuai.xm.im.bridge.publish.BridgePublisher;
import com.sankuai.xm.im.bridge.publish.PublisherRegistry;

/**
 * dxsdk.unregisterDXSDKEvent {action, channelId, idIMEvent}: the page stops hearing the event it bound under that id
 * (RegisterEventJsHandler); the IM listener stays registered for other pages.
 */
public class UnregisterEventJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        BridgePublisher publisher = PublisherRegistry.get(args().optString("action"), ImParamParser.parseChannel(args()));
        if (publisher != null) {
            publisher.unbindEvent(args().optString("idIMEvent"));
        }
        onSuccess(null);
    }
}

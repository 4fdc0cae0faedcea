package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.sendPubOpposite: one's read receipt in a public-account chat (ImJsBridge).
 */
public class SendPubOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.sendPubMessages(this, args());
    }
}

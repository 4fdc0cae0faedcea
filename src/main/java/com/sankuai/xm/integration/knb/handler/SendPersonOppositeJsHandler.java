package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.sendPersonOpposite: one's read receipt of a person chat's messages (ImJsBridge).
 */
public class SendPersonOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.sendPersonMessages(this, args());
    }
}

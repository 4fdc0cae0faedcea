package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.queryPersonOpposite: read receipts of a person chat (ImJsBridge).
 */
public class QueryPersonOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.queryPersonMessages(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.queryPubOpposite: public-account read receipts (ImJsBridge).
 */
public class QueryPubOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.queryPubMessages(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.queryGroupOpposite: group read receipts (ImJsBridge).
 */
public class QueryGroupOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.queryGroupMessages(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.queryMsgAddition: the additions of messages (ImJsBridge).
 */
public class QueryMsgAdditionJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.queryMsgAddition(this, args());
    }
}

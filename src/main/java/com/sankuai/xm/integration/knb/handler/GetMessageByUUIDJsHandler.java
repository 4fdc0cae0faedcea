package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getMessageByUUID: a stored message by uuid or id (ImJsBridge).
 */
public class GetMessageByUUIDJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getMessageByUuid(this, args());
    }
}

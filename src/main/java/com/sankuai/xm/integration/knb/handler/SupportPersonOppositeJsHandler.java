package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.isSupportPersonOpposite: whether read receipts of person chats are supported (ImJsBridge).
 */
public class SupportPersonOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.isPersonSupported(this, args());
    }
}

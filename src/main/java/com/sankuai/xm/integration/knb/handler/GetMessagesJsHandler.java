package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getMessages: a session's history, stored or from the server (ImJsBridge).
 */
public class GetMessagesJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getMessages(this, args());
    }
}

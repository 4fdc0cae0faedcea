package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.sendMessage: sends a message; its status follows as actions (ImJsBridge).
 */
public class SendMessageJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.sendMessage(args(), this, statusCallback());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.deleteLocalMessage: deletes the device's copy of a message (ImJsBridge).
 */
public class DeleteLocalMsgJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.deleteLocalMessage(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.updateLocalMessage: updates the device's copy of a message (ImJsBridge).
 */
public class UpdateLocalMsgJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.updateLocalMessage(this, args());
    }
}

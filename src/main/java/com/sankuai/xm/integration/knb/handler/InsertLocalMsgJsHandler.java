package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.insertLocalMessage: stores the page's message on the device (ImJsBridge).
 */
public class InsertLocalMsgJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.insertLocalMessage(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.cancelMessage: recalls a sent message (ImJsBridge).
 */
public class CancelMessageJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.cancelMessage(args(), this, statusCallback());
    }
}

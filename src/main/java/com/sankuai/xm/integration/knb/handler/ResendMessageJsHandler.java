package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.resendMessage: sends a stored message again (ImJsBridge).
 */
public class ResendMessageJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.resendMessage(args(), this, statusCallback());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.sendGroupOpposite: one's read receipt in a group (ImJsBridge).
 */
public class SendGroupOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.sendGroupMessages(this, args());
    }
}

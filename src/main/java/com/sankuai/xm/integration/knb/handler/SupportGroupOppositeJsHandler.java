package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.isSupportGroupOpposite: whether group read receipts are supported (ImJsBridge).
 */
public class SupportGroupOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.isGroupSupported(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.isSupportPubOpposite: whether public-account read receipts are supported (ImJsBridge).
 */
public class SupportPubOppositeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.isPubSupported(this, args());
    }
}

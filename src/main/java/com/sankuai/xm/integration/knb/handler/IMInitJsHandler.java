package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.init: sets up the IM client for the page's app (ImJsBridge).
 */
public class IMInitJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.initSDK(args(), this, jsHost().getContext());
    }
}

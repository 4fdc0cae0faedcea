package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.isDXSDKLogin: whether the IM link is logged in (ImJsBridge).
 */
public class IsLoginJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.isDXSDKLogin(this);
    }
}

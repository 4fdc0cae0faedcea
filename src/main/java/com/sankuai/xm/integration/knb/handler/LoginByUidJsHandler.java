package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.loginUid: logs in to IM by uid and token (ImJsBridge).
 */
public class LoginByUidJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.loginUid(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.loginPassport: logs in to IM by passport (ImJsBridge).
 */
public class LoginByPassportJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.loginPassport(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.logout: logs the IM user off (ImJsBridge).
 */
public class LogoffJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.logout(this);
    }
}

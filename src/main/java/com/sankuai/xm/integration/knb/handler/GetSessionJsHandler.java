package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getSession: one stored session (ImJsBridge).
 */
public class GetSessionJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getSession(this, args());
    }
}

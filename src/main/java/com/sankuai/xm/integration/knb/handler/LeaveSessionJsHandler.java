package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.leaveSession: the page no longer shows the session (ImJsBridge).
 */
public class LeaveSessionJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.leaveSession(this, args());
    }
}

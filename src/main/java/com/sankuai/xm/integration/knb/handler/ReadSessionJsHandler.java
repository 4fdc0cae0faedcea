package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.readSession: marks a session read (ImJsBridge).
 */
public class ReadSessionJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.readSessions(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.cleanSessions: cleans the sessions of channels and types (ImJsBridge).
 */
public class CleanSessionsJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.cleanSessions(this, args());
    }
}

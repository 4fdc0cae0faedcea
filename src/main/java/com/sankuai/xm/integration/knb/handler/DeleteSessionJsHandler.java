package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.deleteSession: deletes a session (ImJsBridge).
 */
public class DeleteSessionJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.deleteSession(args(), this, null);
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getSessionList: the stored sessions, filtered and paged (ImJsBridge).
 */
public class GetSessionsJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getSessionList(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getSessionListUnreadCount: the unread count of the sessions (ImJsBridge).
 */
public class GetUnreadCountJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getSessionListUnreadCount(this, args());
    }
}

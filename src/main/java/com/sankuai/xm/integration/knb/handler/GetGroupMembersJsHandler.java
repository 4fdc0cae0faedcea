package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getGroupMembers: the members of a group (ImJsBridge).
 */
public class GetGroupMembersJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.queryGroupMembers(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getMyDXUid: the IM uid of the user (ImJsBridge).
 */
public class GetMyUidJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getMyDxUid(this);
    }
}

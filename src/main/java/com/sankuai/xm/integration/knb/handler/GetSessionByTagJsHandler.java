package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.getSpecialTags: the special tags of sessions (ImJsBridge).
 */
public class GetSessionByTagJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.getSessionsByTag(this, args());
    }
}

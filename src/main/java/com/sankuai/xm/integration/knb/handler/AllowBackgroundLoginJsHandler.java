package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.setAllowBackgroundLogin: whether IM may log in in the background (ImJsBridge).
 */
public class AllowBackgroundLoginJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.setAllowBackgroundLogin(this, args());
    }
}

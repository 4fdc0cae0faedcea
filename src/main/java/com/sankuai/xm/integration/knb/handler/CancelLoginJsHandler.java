package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.loginCancel: drops the IM login (ImJsBridge).
 */
public class CancelLoginJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.loginCancel(this);
    }
}

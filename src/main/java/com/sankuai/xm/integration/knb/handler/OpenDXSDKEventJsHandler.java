package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.openDXSDKEvent: the page's log, report, config and network events (ImJsBridge).
 */
public class OpenDXSDKEventJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.openDXSDKEvent(this, args());
    }
}

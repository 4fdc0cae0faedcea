package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.recordDuration: the longest a voice mail may record (ImJsBridge).
 */
public class AudioMaxDurationJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.recordDuration(this, args());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.stopPlayVoice: stops the voice mail playing (ImJsBridge).
 */
public class StopPlayVoiceJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.stopPlayVoice(this);
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.playVoice: plays a voice mail (ImJsBridge).
 */
public class PlayVoiceJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.playVoice(args(), this, playListener());
    }
}

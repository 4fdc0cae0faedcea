package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.recordAmplitude: the loudness of the recording (ImJsBridge).
 */
public class GetAudioAmplitudeJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.recordAmplitude(this);
    }
}

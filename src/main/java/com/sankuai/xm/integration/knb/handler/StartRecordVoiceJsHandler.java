package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.startAudioRecord: records a voice mail; its course follows as actions (ImJsBridge).
 */
public class StartRecordVoiceJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.startAudioRecord(this, recordListener());
    }
}

package com.sankuai.xm.integration.knb.handler;

import com.sankuai.xm.im.bridge.business.proto.im.ImJsBridge;

/**
 * dxsdk.stopAudioRecord: ends or cancels the recording (ImJsBridge).
 */
public class StopRecordVoiceJsHandler extends ImBridgeJsHandler {

    @Override
    public void innerExe() {
        ImJsBridge.stopAudioRecord(args(), this, recordListener());
    }
}

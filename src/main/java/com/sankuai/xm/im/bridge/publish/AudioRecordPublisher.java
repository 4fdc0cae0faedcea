/*
 * Publisher for audio recording events on the default channel, with its listener supplied by
 * ImProtoFactory.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.voicemail.VoicemailRecord;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;

/**
 * 录音事件监听
 */
public final class AudioRecordPublisher extends BridgePublisher<VoicemailRecord> {

    public AudioRecordPublisher() {
        super("dxsdk.audioRecord");
    }

    @Override
    public final VoicemailRecord createCallback(ResultCallback publisher) {
        return ImProtoFactory.createAudioRecordListener(publisher);
    }

    @Override
    public final boolean register(short channelId, VoicemailRecord callback) {
        return false;
    }
}

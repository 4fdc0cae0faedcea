/*
 * Publisher for audio playback events on the default channel, with its listener supplied by
 * ImProtoFactory.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoFactory;

/**
 * 音频播放监听
 */
public final class AudioPlayPublisher extends BridgePublisher<VoicemailPayload> {

    public AudioPlayPublisher() {
        super("dxsdk.audioPlay");
    }

    @Override
    public final VoicemailPayload createCallback(ResultCallback publisher) {
        return ImProtoFactory.createAudioPlayListener(publisher);
    }

    @Override
    public final boolean register(short channelId, VoicemailPayload callback) {
        return false;
    }
}

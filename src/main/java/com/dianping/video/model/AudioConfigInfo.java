/*
 * Holds the audio settings of a media task. The constructor fixes the sample format at 44100 Hz,
 * two channels and 16 bits, and these stay final; it starts both flags false, and only the flags
 * can change later. toString mixes these fields with constants such as a 128000 bitrate.
 */
package com.dianping.video.model;

public final class AudioConfigInfo {

    public final int sampleRate;
    public final int channelCount;

    public final int bitWidth;

    public boolean enableNoProcessAudio; // 不转码音频
    public boolean enableAsyncEncode;

    public AudioConfigInfo() {
        sampleRate = 44100;
        channelCount = 2;
        bitWidth = 16;
        enableNoProcessAudio = false;
        enableAsyncEncode = false;
    }

    @Override
    public String toString() {
        return "AudioConfigInfo{" +
                "sampleRate=" + sampleRate +
                ", channelCount=" + channelCount +
                ", maxInputSize=4096" +
                ", bitWidth=" + bitWidth +
                ", bitRate=128000" +
                ", enableSoftEncode=false" +
                ", enableSoftDecode=false" +
                ", enableNoProcessAudio=" + enableNoProcessAudio +
                ", enableAsyncEncode=" + enableAsyncEncode +
                '}';
    }
}

package com.meituan.msi.api.record;

/** Records to AAC: sample rate, encoding bit rate and channel count all apply. */
public class AacRecorder extends Recorder {
    public AacRecorder(int sampleRate, int encodeBitRate, int numberOfChannels) {
        super(sampleRate, encodeBitRate, numberOfChannels);
    }
}

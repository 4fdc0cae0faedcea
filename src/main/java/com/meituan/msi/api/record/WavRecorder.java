package com.meituan.msi.api.record;

/** Records to WAV (uncompressed PCM): only the sample rate and channel count apply, no bit rate. */
public class WavRecorder extends Recorder {
    public WavRecorder(int sampleRate, int numberOfChannels) {
        super(sampleRate, 0, numberOfChannels);
    }
}

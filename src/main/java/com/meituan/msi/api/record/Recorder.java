package com.meituan.msi.api.record;

/**
 * An audio recorder of the MSI record API for one output format, made by HttpDnsUtils.createRecorder.
 * It keeps the capture settings it was made with.
 */
public abstract class Recorder {
    public final int sampleRate;
    public final int encodeBitRate;
    public final int numberOfChannels;

    protected Recorder(int sampleRate, int encodeBitRate, int numberOfChannels) {
        this.sampleRate = sampleRate;
        this.encodeBitRate = encodeBitRate;
        this.numberOfChannels = numberOfChannels;
    }
}

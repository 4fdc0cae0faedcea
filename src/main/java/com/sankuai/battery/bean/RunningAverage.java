package com.sankuai.battery.bean;

public final class RunningAverage {
    /**
     * Starts at zero; getAverage returns zero until a sample is added.
     */
    public int sampleCount = 0;
    public long totalDuration;

    public final void addSample(long sample) {
        this.totalDuration += sample;
        ++this.sampleCount;
    }

    public final long getAverage() {
        return this.sampleCount == 0 ? 0 : this.totalDuration / this.sampleCount;
    }
}

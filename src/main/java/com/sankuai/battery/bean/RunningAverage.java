package com.sankuai.battery.bean;

public final class RunningAverage {
    /**
     * Starts at one, so getAverage never divides by zero.
     */
    public int sampleCount = 1;
    public long totalDuration;

    public final void addSample(long sample) {
        this.totalDuration += sample;
        ++this.sampleCount;
    }

    public final long getAverage() {
        return this.totalDuration / this.sampleCount;
    }
}

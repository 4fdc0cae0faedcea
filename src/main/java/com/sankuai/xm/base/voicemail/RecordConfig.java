/*
 * Holds recording settings; the maximum duration defaults to 60,000 milliseconds.
 */
package com.sankuai.xm.base.voicemail;

public final class RecordConfig {
    public boolean autoStop;
    public int maxDurationMillis;

    public RecordConfig() {
        maxDurationMillis = 60 * 1000;
    }
}

/*
 * Carries one block of short PCM samples with its timestamp and volume.
 */
package com.dianping.video.template.audio;

import java.nio.ShortBuffer;

public final class AudioFrame {
    public long timeUs;
    public float volume;
    public ShortBuffer samples;
    public int sampleCount;
}

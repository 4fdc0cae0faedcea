/*
 * Holds the playback parameters for an audio track. These are the output sample rate and an
 * optional target output device, and both are mutable through getters and setters.
 */
package com.meituan.ai.speech.fusetts.player.tracker;

import android.media.AudioDeviceInfo;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AudioTrackConfig {
    /**
     * This is in Hz. It keeps 16000 unless a caller sets another value.
     */
    public int sampleRate = 16000;
    
    /**
     * Null leaves the choice of output device unset.
     */
    @Nullable
    public AudioDeviceInfo device;
    
    public final int getSampleRate() {
        return this.sampleRate;
    }
    
    public final void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
    
    @Nullable
    public final AudioDeviceInfo getDevice() {
        return this.device;
    }
    
    public final void setDevice(@Nullable AudioDeviceInfo device) {
        this.device = device;
    }
    
    @Override
    @NotNull
    public final String toString() {
        // trimIndent strips the blank first and last lines and the shared indentation. Only
        // sampleRate appears in the output, and device is not shown.
        return StringsKt.trimIndent("\n            -----------AudioTrack配置信息-----------\n            " +
                "sampleRate=" + this.sampleRate + "\n            -----------END-------------------\n        ");
    }
}

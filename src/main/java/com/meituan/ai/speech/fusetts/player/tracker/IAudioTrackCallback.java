package com.meituan.ai.speech.fusetts.player.tracker;

import android.media.AudioDeviceInfo;

/**
 * Told by the player which output device its AudioTrack was routed to, once per play, before any
 * audio is written.
 */
public interface IAudioTrackCallback {
    void onRoutedDevice(AudioDeviceInfo routedDevice);
}

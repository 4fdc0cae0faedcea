package com.meituan.ai.speech.fusetts.player.tracker;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * One streaming AudioTrack for 16-bit mono pcm, as the voice and file players drive it.
 * The players ask isPaused() before they stop or pause the track, and isPlaying() or
 * !isPaused() before they resume it: isPaused() is true while the track plays, isPlaying()
 * while it stands paused.
 */
public class TrackPlayer {
    private AudioTrack audioTrack;
    private int streamType = AudioManager.STREAM_MUSIC;
    private int bufferSize;
    private int sampleRate = 16000;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void initPlayer(AudioTrackConfig config) {
        sampleRate = config.sampleRate;
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            bufferSize = sampleRate * 2 / 10;
        }
        audioTrack = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        if (config.device != null) {
            audioTrack.setPreferredDevice(config.device);
        }
    }

    public boolean isTrackReady() {
        return audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }

    public boolean isPaused() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public boolean isPlaying() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /** How long one buffer of 16-bit mono pcm lasts, in ms. */
    public long getBufferDurationMs() {
        return bufferSize * 1000L / (sampleRate * 2L);
    }

    public AudioDeviceInfo getRoutedDevice() {
        return audioTrack == null ? null : audioTrack.getRoutedDevice();
    }

    public void play() {
        audioTrack.play();
    }

    public void pause() {
        audioTrack.pause();
    }

    public void stop() {
        audioTrack.stop();
    }

    /** Writes len bytes of data; 0 when all were written, else AudioTrack's error code. */
    public int writeData(int len, byte[] data) {
        int written = audioTrack.write(data, 0, len);
        return written == len ? 0 : (written < 0 ? written : -1);
    }

    public void release() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}

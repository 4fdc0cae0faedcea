package com.meituan.android.privacy.interfaces;

import android.media.MediaRecorder;
import android.view.Surface;

import java.io.IOException;

/**
 * A media recorder made for a caller's privacy token; the calls go to the system recorder.
 */
public class MtMediaRecorder {

    public final MediaRecorder recorder = new MediaRecorder();
    public final String token;

    public MtMediaRecorder(String token) {
        this.token = token;
    }

    public void setAudioSource(int source) {
        recorder.setAudioSource(source);
    }

    public void setVideoSource(int source) {
        recorder.setVideoSource(source);
    }

    public void setOutputFormat(int format) {
        recorder.setOutputFormat(format);
    }

    public void setOutputFile(String path) {
        recorder.setOutputFile(path);
    }

    public void setAudioEncoder(int encoder) {
        recorder.setAudioEncoder(encoder);
    }

    public void setVideoEncoder(int encoder) {
        recorder.setVideoEncoder(encoder);
    }

    public void setVideoEncodingBitRate(int bitRate) {
        recorder.setVideoEncodingBitRate(bitRate);
    }

    public void setVideoFrameRate(int rate) {
        recorder.setVideoFrameRate(rate);
    }

    public void setVideoSize(int width, int height) {
        recorder.setVideoSize(width, height);
    }

    public void setOrientationHint(int degrees) {
        recorder.setOrientationHint(degrees);
    }

    public void prepare() throws IOException {
        recorder.prepare();
    }

    public Surface getSurface() {
        return recorder.getSurface();
    }

    public void start() {
        recorder.start();
    }

    public void release() {
        recorder.release();
    }
}

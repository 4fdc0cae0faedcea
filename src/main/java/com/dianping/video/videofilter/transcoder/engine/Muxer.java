package com.dianping.video.videofilter.transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes encoded audio and video samples into one MediaMuxer. The muxer starts once every enabled
 * track has its output format; samples that arrive earlier are queued and written after the start.
 * When every enabled track has written its end-of-stream sample, the callback hears of it.
 */
public class Muxer {

    public enum TrackType {
        VIDEO,
        AUDIO
    }

    public interface Listener {
        void onOutputFormatReady();
    }

    public interface Callback {
        void onComplete();
    }

    private static final class PendingSample {
        final TrackType type;
        final int size;
        final long presentationTimeUs;
        final int flags;

        PendingSample(TrackType type, MediaCodec.BufferInfo info) {
            this.type = type;
            this.size = info.size;
            this.presentationTimeUs = info.presentationTimeUs;
            this.flags = info.flags;
        }
    }

    public final MediaMuxer muxer;
    public final Listener listener;
    public final Callback callback;
    public boolean videoEnabled = true;
    public boolean audioEnabled = true;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    public int videoTrackIndex = -1;
    public int audioTrackIndex = -1;
    public boolean started;
    public boolean videoEnded;
    public boolean audioEnded;
    public ByteBuffer pendingBytes;
    public final List<PendingSample> pendingSamples = new ArrayList<>();

    public Muxer(MediaMuxer muxer, Listener listener) {
        this.muxer = muxer;
        this.listener = listener;
        this.callback = null;
    }

    public Muxer(MediaMuxer muxer, Callback callback) {
        this.muxer = muxer;
        this.listener = null;
        this.callback = callback;
    }

    public synchronized void setTracksEnabled(boolean video, boolean audio) {
        this.videoEnabled = video;
        this.audioEnabled = audio;
    }

    /** Starts the muxer if every enabled track already has a format; otherwise the last format starts it. */
    public synchronized void start() {
        startIfReady();
    }

    public synchronized void setOutputFormat(TrackType type, MediaFormat format) {
        if (type == TrackType.VIDEO) {
            videoFormat = format;
        } else {
            audioFormat = format;
        }
        startIfReady();
    }

    private void startIfReady() {
        if (started || (videoEnabled && videoFormat == null) || (audioEnabled && audioFormat == null)) {
            return;
        }
        if (videoEnabled) {
            videoTrackIndex = muxer.addTrack(videoFormat);
        }
        if (audioEnabled) {
            audioTrackIndex = muxer.addTrack(audioFormat);
        }
        muxer.start();
        started = true;
        if (listener != null) {
            listener.onOutputFormatReady();
        }
        if (pendingBytes != null) {
            pendingBytes.flip();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int offset = 0;
            for (PendingSample sample : pendingSamples) {
                info.set(offset, sample.size, sample.presentationTimeUs, sample.flags);
                write(sample.type, pendingBytes, info);
                offset += sample.size;
            }
            pendingSamples.clear();
            pendingBytes = null;
        }
    }

    public synchronized void writeSampleData(TrackType type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!started) {
            if (pendingBytes == null) {
                pendingBytes = ByteBuffer.allocateDirect(256 * 1024).order(ByteOrder.nativeOrder());
            }
            if (info.size > 0 && data != null) {
                if (pendingBytes.remaining() < info.size) {
                    ByteBuffer bigger = ByteBuffer.allocateDirect((pendingBytes.capacity() + info.size) * 2)
                            .order(ByteOrder.nativeOrder());
                    pendingBytes.flip();
                    bigger.put(pendingBytes);
                    pendingBytes = bigger;
                }
                data.limit(info.offset + info.size);
                data.position(info.offset);
                pendingBytes.put(data);
            }
            pendingSamples.add(new PendingSample(type, info));
            return;
        }
        write(type, data, info);
    }

    private void write(TrackType type, ByteBuffer data, MediaCodec.BufferInfo info) {
        int index = type == TrackType.VIDEO ? videoTrackIndex : audioTrackIndex;
        if (info.size > 0 && data != null && index >= 0) {
            muxer.writeSampleData(index, data, info);
        }
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            if (type == TrackType.VIDEO) {
                videoEnded = true;
            } else {
                audioEnded = true;
            }
            if ((!videoEnabled || videoEnded) && (!audioEnabled || audioEnded) && callback != null) {
                callback.onComplete();
            }
        }
    }
}

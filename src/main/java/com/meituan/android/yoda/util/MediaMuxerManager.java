/*
 * Holds one process-wide MediaMuxer that writes a single track to an MPEG-4 file. Calls must
 * follow the order createMuxer, addTrack (which also starts the muxer), any number of
 * writeSampleData calls, then stopAndRelease. stopAndRelease clears the muxer and the track so the
 * sequence can begin again.
 */
package com.meituan.android.yoda.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 单例，统一管理一份视频
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class MediaMuxerManager {

    public static MediaMuxerManager instance = null;

    public int trackIndex = -1;
    public MediaMuxer muxer;

    public static MediaMuxerManager getInstance() {
        if (instance == null) {
            synchronized (MediaMuxerManager.class) {
                if (instance == null) {
                    instance = new MediaMuxerManager();
                }
            }
        }
        return instance;
    }

    // 添加轨道
    public final void addTrack(MediaFormat format) {
        // Only one track is allowed; a second addTrack throws until stopAndRelease resets
        // trackIndex to -1.
        if (trackIndex != -1) {
            throw new RuntimeException("already addTrack");
        }
        trackIndex = muxer.addTrack(format);
        if (trackIndex != -1) {
            muxer.start();
        }
    }

    public final boolean isTrackAdded() {
        return trackIndex != -1;
    }

    /**
     * Samples arriving before the track exists, codec-config buffers and zero-size buffers are
     * dropped. Otherwise position and limit are narrowed to the offset to offset+size slice that
     * the BufferInfo describes.
     */
    public final synchronized void writeSampleData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (trackIndex == -1) {
            return;
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // codec config data is not written to the muxer
            return;
        } else if (bufferInfo.size != 0) {
            // adjust the ByteBuffer values to match BufferInfo
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.offset + bufferInfo.size);
            muxer.writeSampleData(trackIndex, buffer, bufferInfo);
        }
    }

    public final void stopAndRelease() {
        if (muxer != null) {
            // stop is called only when a track was added, because addTrack is the only path that
            // started the muxer.
            if (trackIndex != -1) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
        trackIndex = -1;
    }

    public final void createMuxer(String outputPath) {
        if (muxer == null) {
            synchronized (MediaMuxerManager.class) {
                if (muxer == null) {
                    try {
                        // If the file cannot be opened, the IOException is swallowed and muxer
                        // stays null.
                        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}

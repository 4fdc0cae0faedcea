/*
 * Encodes raw YUV frames to H.264 with MediaCodec and writes them into an MP4 file through
 * MediaMuxer, using one shared instance. Callers set a config, call start, feed frames with
 * putFrameDataAsync, and call stop. Frames queue on a single background thread, which calls the
 * synchronized putFrameData to fill one input buffer and then drain any ready output into the
 * muxer. The muxer gets its track, and is started, only when the encoder first reports its output
 * format. stop sends end-of-stream, drains what remains, and releases both objects.
 */
package com.meituan.banma.matrix.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.record.config.EncodeConfig;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoEncoder {
    private static final String TAG = "VideoEncoder";

    private static VideoEncoder instance;

    /**
     * Volatile so the encode thread sees stop clearing it. It is set true only as the last step of
     * a successful start.
     */
    private volatile boolean isEncoding = false;

    private MediaCodec mMediaCodec;

    private EncodeConfig mEncodeConfig;

    private MediaMuxer mMediaMuxer;

    /**
     * Stays -1 until the muxer has a track and has started. stop checks it because MediaMuxer.stop
     * throws on a muxer that was never started.
     */
    private int encodeVideoTrackIndex;

    public static synchronized VideoEncoder getInstance() {
        if (instance == null) {
            instance = new VideoEncoder();
        }
        return instance;
    }

    private static final ThreadFactory sAsyncFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "VideoEncode #" + mCount.getAndIncrement());
        }
    };

    /**
     * One thread, so frames are encoded one at a time in submission order. The queue holds 100
     * tasks, and DiscardPolicy silently drops a new frame when it is full, so a slow encoder loses
     * frames instead of blocking the caller.
     */
    private static ExecutorService sAsyncExecutor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(100), sAsyncFactory, new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Feeds one frame and drains every output buffer that is ready. It does nothing unless start
     * succeeded and stop has not yet run.
     */
    private synchronized void putFrameData(byte[] data, long timeUs) {
        if (!isEncoding || mMediaCodec == null || mMediaMuxer == null) {
            return;
        }

        // A timeout of -1 waits until an input buffer is free. The wait holds the object lock, so
        // stop cannot begin until it returns.
        int inputBufferId = mMediaCodec.dequeueInputBuffer(-1);
        if (inputBufferId >= 0) {
            ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputBufferId);
            // ByteBuffer.put throws if data is larger than the buffer's remaining space.
            inputBuffer.put(data);
            mMediaCodec.queueInputBuffer(inputBufferId, 0, data.length, timeUs, 0);
        }

        // A zero timeout means this pass only takes output that is already ready, so each frame
        // call returns promptly.
        drainOutput(false);
    }

    /**
     * With endOfStream false, the loop ends at the first INFO_TRY_AGAIN_LATER. With true, the -1
     * timeout blocks, and the loop ends only when a buffer carries the end-of-stream flag. Other
     * negative status codes loop again.
     */
    private void drainOutput(boolean endOfStream) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (true) {
            int outputBufferId = mMediaCodec.dequeueOutputBuffer(bufferInfo, endOfStream ? -1 : 0);
            if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
            if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = mMediaCodec.getOutputFormat();
                // writeSampleData needs a started muxer, so the track is added and the muxer
                // started here, from the format the encoder actually produces.
                encodeVideoTrackIndex = mMediaMuxer.addTrack(newFormat);
                mMediaMuxer.start();
            } else if (outputBufferId >= 0) {
                ByteBuffer outputBuffer = mMediaCodec.getOutputBuffer(outputBufferId);
                // Empty buffers, such as a bare end-of-stream marker, are skipped but still
                // released.
                if (bufferInfo.size > 0) {
                    mMediaMuxer.writeSampleData(encodeVideoTrackIndex, outputBuffer, bufferInfo);
                }
                mMediaCodec.releaseOutputBuffer(outputBufferId, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public boolean isEncoding() {
        return isEncoding;
    }

    /**
     * Holds the frame array by reference, not as a copy, so the caller must not refill it before
     * the task runs.
     */
    public class FrameEncodeRunnable implements Runnable {

        private byte[] yuvBytes;
        private long presentationTimeUs;

        public FrameEncodeRunnable(byte[] yuvBytes, long presentationTimeUs) {
            this.yuvBytes = yuvBytes;
            this.presentationTimeUs = presentationTimeUs;
        }

        @Override
        public void run() {
            try {
                putFrameData(yuvBytes, presentationTimeUs);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns at once. Frames submitted before start or after stop are ignored when putFrameData
     * runs.
     */
    public void putFrameDataAsync(byte[] data, long timeUs) {
        sAsyncExecutor.execute(new FrameEncodeRunnable(data, timeUs));
    }

    /**
     * A null config is ignored and the previous one kept. Only start reads it, so a change takes
     * effect at the next start.
     */
    public void setConfig(EncodeConfig config) {
        if (config == null) {
            return;
        }
        this.mEncodeConfig = config;
    }

    public void start(boolean isFront) {
        // Calling start again while encoding, or before any config is set, does nothing.
        if (isEncoding || mEncodeConfig == null) {
            return;
        }
        try {
            encodeVideoTrackIndex = -1;
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mEncodeConfig.videoWidth, mEncodeConfig.videoHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mEncodeConfig.colorFormat);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mEncodeConfig.bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, mEncodeConfig.frameRate);
            // Requests a key frame every 1 second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            if (mEncodeConfig.supportCbr == true) {
                format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            }
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // Creates or overwrites the file at videoPath.
            mMediaMuxer = new MediaMuxer(mEncodeConfig.videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Rotates 270 degrees for the front camera and 90 for the back, the same angles
            // getBitmapImageFromYUV uses.
            if (isFront) {
                mMediaMuxer.setOrientationHint(270);
            } else {
                mMediaMuxer.setOrientationHint(90);
            }
            mMediaCodec.start();
            // Set only after every step above succeeded. Any exception is logged and leaves
            // isEncoding false.
            isEncoding = true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    public synchronized void stop() {
        boolean wasEncoding = isEncoding;
        // Cleared first, so frame tasks still queued return early. Because stop is synchronized,
        // it cannot interleave with a frame in progress.
        isEncoding = false;
        if (wasEncoding && mMediaCodec != null && mMediaMuxer != null) {
            try {
                int inputBufferId = mMediaCodec.dequeueInputBuffer(-1);
                if (inputBufferId >= 0) {
                    // An empty input buffer flagged end-of-stream, followed by a blocking drain,
                    // flushes every frame still inside the encoder into the file.
                    mMediaCodec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drainOutput(true);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        try {
            if (mMediaMuxer != null) {
                try {
                    if (encodeVideoTrackIndex >= 0) {
                        mMediaMuxer.stop();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
                // The muxer and codec are released and set to null even if muxer.stop failed, so
                // the next start builds fresh ones.
                mMediaMuxer.release();
                mMediaMuxer = null;
            }
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }
}

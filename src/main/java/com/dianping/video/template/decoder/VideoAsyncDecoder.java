/*
 * Decodes the video track of one file or content URI on a worker thread with MediaCodec, rendering
 * each frame into a Surface backed by an external OES texture and handing frames one at a time to
 * a consumer thread. initialize builds the texture and surface and submits run to the executor.
 * run prepares the extractor and codec, then loops between a seek step (state 0) and decodeFrames,
 * which feeds samples and drains output. After rendering a frame, the decode thread waits on
 * frameLock for onFrameAvailable, then parks on waitLock until updateFrame latches the texture and
 * invokes the callback. seekTo and deleteTexture wake both waits to redirect or stop the loop, and
 * a worker failure is stored and rethrown by updateFrame.
 */
package com.dianping.video.template.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.webkit.URLUtil;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.model.MediaCodecVideoInfo;
import com.dianping.video.monitor.VideoMonitor;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.MediaTrackUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoMetaUtil;
import com.dianping.video.videofilter.transcoder.utils.MediaCodecUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 视频解码器
 * 异步解码
 */
public final class VideoAsyncDecoder extends SurfaceDecoder implements SurfaceTexture.OnFrameAvailableListener, Runnable {

    /**
     * Prefix of every log tag built by logInfo and logError.
     */
    private static final String TAG = "VideoAsyncDec";
    public final String TAG2 = VideoAsyncDecoder.class.getSimpleName();

    /**
     * Set when the decoder emits its end-of-stream buffer; updateFrame returns without waiting
     * while it is true, and the seek step and configureCodec clear it.
     */
    public boolean outputEos = false;

    public MediaCodec codec;
    public MediaExtractor extractor;
    public FileInputStream fileInputStream;
    public MediaFormat inputFormat;
    public MediaFormat actualOutputFormat;
    /**
     * Input buffers fetched once after start; feedInputBuffer indexes it with the index returned
     * by dequeueInputBuffer.
     */
    public ByteBuffer[] inputBuffers;

    /**
     * Guards frameAvailable and waitingForSurface, the handshake between onFrameAvailable and the
     * decode thread waiting after releaseOutputBuffer.
     */
    public final Object frameLock = new Object();
    /**
     * Set by onFrameAvailable, or forced by seekTo and deleteTexture, and cleared by the decode
     * thread once it has seen the frame.
     */
    public volatile boolean frameAvailable;

    public int videoTrackIndex;

    /**
     * Filled by dequeueOutputBuffer on the decode thread and read by updateFrame under waitLock,
     * so its presentationTimeUs belongs to the frame just rendered.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * True between a successful start and stop; configureCodec and releaseResources stop a codec
     * only when it is set.
     */
    public boolean codecStarted;
    /**
     * Set on the first decodeFrames call, so a seek before any decoding does not flush a codec
     * that never ran.
     */
    public boolean decodeStarted = false;

    /**
     * Counts empty output dequeues; only every 200th is logged.
     */
    public int drainDecodeCount;

    /**
     * Cleared by deleteTexture or on error; the run loop, the drain waits and configureCodec check
     * it to stop.
     */
    public boolean running = true;

    // 0 = 需要重新定位（seek），1 = 解码中
    public volatile int state = 0;

    /**
     * Monitor for the frame hand-off: the decode thread waits on it after each rendered frame,
     * updateFrame waits on it for the next frame, and seekTo and deleteTexture notify it.
     */
    public final Object waitLock = new Object();
    /**
     * Target of the next seek step in run; written by seekTo before state is reset to 0.
     */
    public long seekTimeUs = 0L;
    /**
     * Tells the seek step to flush the codec so that output queued before the seek is dropped.
     */
    public volatile boolean needsFlush;
    /**
     * True while the decode thread is parked on waitLock holding a rendered frame; updateFrame
     * skips its own wait when this is set and state is 1.
     */
    public boolean waitingForFrame;
    /**
     * True while updateFrame waits for or consumes a frame; the decode thread notifies waitLock
     * when it sees this.
     */
    public boolean decodeWaiting;
    /**
     * True while the decode thread waits on frameLock for the rendered frame; seekTo and
     * deleteTexture then force frameAvailable so that wait ends instead of timing out.
     */
    public volatile boolean waitingForSurface = false;
    /**
     * Set once the end-of-stream flag is queued; feedInputBuffer then returns 2 without touching
     * the extractor until a seek clears it.
     */
    public boolean inputEos;
    /**
     * Capabilities of the codec chosen last, filled by updateCodecInfo and appended to error logs.
     */
    public final MediaCodecVideoInfo codecInfo = new MediaCodecVideoInfo();

    /**
     * Exception that ended run; throwIfError rethrows it on the caller's thread when hasError is
     * set.
     */
    public Exception error;
    public boolean hasError = false;

    /**
     * Created only when the decoderUseHandler flag is on, so frame-available callbacks are
     * dispatched on this thread's looper.
     */
    public HandlerThread handlerThread;


    /**
     * 构造函数
     *
     * @param name  视频路径
     * @param label 唯一标识
     */
    public VideoAsyncDecoder(String name, String label) {
        super(name, label);
    }

    /**
     * 选择解码器的上报事件码
     */
    public static int selectDecoderEventCode(int stage, int decoderType, boolean success) {
        // Stage goes in the ten-thousands, decoder type in the thousands, and 100 is added on
        // failure. For example stage 2, type 1, failed gives 20000 + 1000 + 100 = 21100; stage 0,
        // type 0, success gives 0.
        return (!success ? 1 : 0) * 100 + (decoderType * 1000 + stage * 10000);
    }

    @Override
    public final void initialize() {
        // The GL calls act on the EGL context current on the calling thread, and updateFrame's
        // updateTexImage later needs that same context current.
        int[] textures = new int[1];
        // 创建一个纹理。
        GLES20.glGenTextures(1, textures, 0);

        // A texture filled by a SurfaceTexture from the decoder must use the external OES target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // Nearest filtering when minifying, linear when magnifying, and edges clamped on both
        // axes.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // With the flag off no thread is created and the listener is registered without a handler.
        if (PeacockHornConfig.decoderUseHandler) {
            handlerThread = new HandlerThread("peacock-video-async-Decoder");
            handlerThread.start();
        }
        textureId = textures[0];
        // The SurfaceTexture wraps the new texture; onFrameAvailable fires each time the codec
        // renders into it.
        surfaceTexture = new SurfaceTexture(textureId);
        if (handlerThread != null) {
            surfaceTexture.setOnFrameAvailableListener(VideoAsyncDecoder.this, new Handler(handlerThread.getLooper()));
        } else {
            surfaceTexture.setOnFrameAvailableListener(VideoAsyncDecoder.this);
        }
        // This Surface is the output target passed to configure in configureCodec, so it must
        // exist before run starts.
        surface = new Surface(surfaceTexture);

        // Starts the decode loop on the base class's executor; initialize returns before the codec
        // is prepared, and prepare failures reach the caller only through throwIfError.
        executor.execute(this);
    }

    @Override
    public final void deleteTexture() {
        // Wakes a decode thread blocked in the surface wait first; forcing frameAvailable makes
        // its loop end rather than hit the 10-second timeout.
        synchronized (frameLock) {
            if (waitingForSurface) {
                frameAvailable = true;
            }
            frameLock.notifyAll();
        }
        super.deleteTexture();
        // Stops the listener thread, so no further onFrameAvailable callbacks are dispatched on
        // it.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        // Clearing running under waitLock and notifying releases the decode thread from its
        // per-frame wait; the run loop then exits and releaseResources runs in its finally block.
        synchronized (waitLock) {
            running = false;
            waitLock.notify();
        }
    }

    @Override
    public final void seekTo(final long seekTimeUs, final boolean needsFlush) {
        // Both fields are written before the lock; the decode thread reads them in the seek step
        // after state turns 0.
        this.seekTimeUs = seekTimeUs;
        this.needsFlush = needsFlush;
        synchronized (waitLock) {
            // State 0 makes the run loop seek on its next pass and makes drainDecoder skip its
            // surface and frame waits.
            state = 0;
            synchronized (frameLock) {
                if (waitingForSurface) {
                    frameAvailable = true;
                }
                frameLock.notifyAll();
            }
            // Latches a frame that may already be pending in the SurfaceTexture, so it is not left
            // queued ahead of frames decoded after the seek.
            updateSurfaceTexture();
            // Wakes the decode thread parked after its last frame; with state 0 it leaves
            // drainDecoder and performs the seek.
            waitLock.notify();
        }
    }

    @Override
    public final void updateFrame() {
        // Worker errors are checked before and after the wait, so a failure that happens during
        // the wait is also thrown to this caller.
        throwIfError();
        // After end of stream no frame will arrive, so the call returns without waiting or
        // invoking the callback.
        if (!outputEos) {
            synchronized (waitLock) {
                // Waits unless the decode thread is already parked holding a rendered frame; after
                // a seek (state 0) that frame is stale, so it waits for a new one. There is a
                // single wait with no loop, so any notify, including from deleteTexture, end of
                // stream or an error, ends it.
                if (!waitingForFrame || state == 0) {
                    decodeWaiting = true;
                    try {
                        waitLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                throwIfError();
                int frameTextureId = textureId;
                // Read while the decode thread is still blocked, so the timestamp matches the
                // frame latched next.
                long timestampUs = bufferInfo.presentationTimeUs;
                // Copies the rendered frame into the OES texture before the callback samples it.
                updateSurfaceTexture();
                if (callback != null) {
                    callback.onFrame(frameTextureId, timestampUs, tag);
                }
                // Cleared and notified inside the same lock, so the decode thread, once woken,
                // goes on to the next frame.
                decodeWaiting = false;
                // 唤醒解码线程继续解码
                waitLock.notifyAll();
            }
        }
    }

    /**
     * A stored TemplateProcessException is rethrown as is, any other stored exception is wrapped
     * with code -20021, and hasError with no stored exception also gives -20021.
     */
    public final void throwIfError() {
        if (hasError) {
            if (error == null) {
                throw new TemplateProcessException(-20021, "no error message");
            }

            if (error instanceof TemplateProcessException) {
                throw (TemplateProcessException) error;
            } else {
                throw new TemplateProcessException(-20021, error);
            }
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Runs on the handler thread when one exists; notifyAll wakes the decode thread waiting in
        // drainDecoder.
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    public final void updateSurfaceTexture() {
        try {
            // Any failure from updateTexImage is logged with its stack trace and thrown as code
            // -20012.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            logError("SurTex-20012", "surfaceTexture updateTexImage failed , error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20012, "surfaceTexture updateTexImage failed ");
        }
    }

    @Override
    public final void run() {
        try {
            // prepare opens the extractor, reports video info, and configures and starts the
            // codec; a failure there skips the loop and goes straight to the catch.
            prepare();
            while (running) {
                // State starts at 0, so the first pass always seeks to seekTimeUs before any
                // decoding.
                if (state == 0) {
                    // Seeks to the sync sample at or before the target, so decoding starts from a
                    // key frame; frames between it and the target are still decoded and delivered.
                    extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    // Flush only once the codec has run; it drops queued input and output so no
                    // frame from before the seek is emitted.
                    if (needsFlush && decodeStarted) {
                        codec.flush();
                    }
                    // Both end-of-stream flags are cleared so decoding can resume after seeking
                    // back from the end.
                    outputEos = false;
                    inputEos = false;
                    state = 1;
                } else {
                    decodeFrames();
                }
            }
        } catch (Exception e) {
            // Records the failure and stops the loop; notifyAll releases an updateFrame waiting on
            // waitLock, which then calls throwIfError.
            hasError = true;
            running = false;
            error = e;
            logError("RunError", "message is " + DiagnosticUtils.stackTraceToString(e));
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
        } finally {
            try {
                // Resources are released on every exit path; a failure inside the release is
                // ignored here.
                releaseResources();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * One pass feeds as many samples as the codec accepts, then drains up to ten times until a
     * frame is handled or output ends.
     */
    public final void decodeFrames() {
        decodeStarted = true;
        // -1 marks the first feed attempt; a lack of input buffers (3) on that attempt does not
        // stop feeding, only on a later one.
        int lastFeedResult = -1;
        try {
            while (true) {
                int feedResult = feedInputBuffer();
                // 输入结束、轨道不匹配、非首次送帧时无可用输入缓冲区或已释放时停止送帧
                if (feedResult == 2 || feedResult == 1
                        || (lastFeedResult != -1 && feedResult == 3) || released) {
                    break;
                }
                // Example: results 0, 0, 3 queue two samples and stop; results 3, 3 stop on the
                // second call; a sample of another track (1) or end of input (2) stops at once.
                lastFeedResult = feedResult;
            }

            // A seek or stop requested during feeding makes the pass return before draining, so
            // the run loop can act on it.
            if (!running || state != 1) {
                return;
            }

            int i = 0;
            do {
                // Result 4 means no frame yet or only a format or buffers change, so it is
                // retried; 0 (frame handled) or 2 (end of stream) ends the pass. After ten retries
                // the pass ends and the run loop feeds again.
                final int result = drainDecoder();
                if (result != 4 || released) {
                    return;
                }
                i++;
                // 兜底判断最多10次
            } while (i < 10);
        } catch (MediaCodec.CodecException exception) {
            // Codec errors go through handleCodecException with needThrow true and end run with
            // code -20040; other exceptions are logged and thrown as -20011.
            handleCodecException("Running", exception, true, "mediaCodec info is "
                    + codecInfo.toString()
                    + "output Format info is" + inputFormat.toString() + "actual output Format info is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null"));
        } catch (Exception e) {
            logError("Running-20011", "mediaCodec info is "
                    + codecInfo.toString()
                    + "output Format info is" + inputFormat.toString() + "actual output Format info is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null") + "video decode runtime failed ，"
                    + "Error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20011, "video decode runtime failed");
        }
    }

    /**
     * Checks readability, opens the extractor, selects the track, reports metadata and finally
     * configures the codec; each failure is thrown as TemplateProcessException.
     */
    public final void prepare() {
        final String path = name;
        if (!VideoMetaUtil.isReadable(MediaUtils.appContext, path, MediaUtils.tempDir)) {
            throw new TemplateProcessException(-20001, "video file is not exist, path = " + path);
        }
        if (extractor == null) {
            extractor = new MediaExtractor();
        }
        try {
            // Content URIs are opened through the app context; plain paths through a
            // FileInputStream kept in a field so releaseResources can close it.
            if (URLUtil.isContentUrl(path)) {
                extractor.setDataSource(MediaUtils.appContext, Uri.parse(path), null);
            } else {
                fileInputStream = new FileInputStream(new File(path));
                extractor.setDataSource(fileInputStream.getFD());
            }

            // The track index comes from MediaTrackUtil.findDolbyVisionTrack; feedInputBuffer
            // compares each sample's track with it.
            videoTrackIndex = MediaTrackUtil.findDolbyVisionTrack(extractor);
        } catch (FileNotFoundException e) {
            throw new TemplateProcessException(-20001, "video file is not exist, path = " + path);
        } catch (Exception e) {
            final String message = DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e("VADInitCodecError", "video path is " + path +
                    " , decoder extractor error :"
                    + message);
            // The stack-trace text is searched for a permission failure so it gets its own code,
            // -20045; anything else gives -20019.
            if (message.contains("Permission denied")) {
                throw new TemplateProcessException(-20045, e);
            } else {
                throw new TemplateProcessException(-20019, e);
            }
        }
        extractor.selectTrack(videoTrackIndex);
        MediaTrackUtil.logTracks(extractor);
        inputFormat = extractor.getTrackFormat(videoTrackIndex);

        // Metadata is reported only when a callback is set; a missing frame rate falls back to 30
        // and a missing duration to 0.
        if (callback != null) {
            int[] size = VideoMetaUtil.getSizeFromFormat(inputFormat);
            int frameRate = 30;
            try {
                frameRate = inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (Exception ignored) {
            }
            int rotation = VideoMetaUtil.getRotation(MediaUtils.appContext, path);
            long duration = 0L;
            try {
                // KEY_DURATION is in microseconds, so dividing by 1000 reports milliseconds; for
                // example 5,000,000 becomes 5000.
                duration = inputFormat.getLong(MediaFormat.KEY_DURATION) / 1000L;
            } catch (Exception ignored) {
            }
            long firstSampleTimeUs;
            if (extractor != null) {
                // Seeking to 0 reads the first sample time; the position it leaves is replaced by
                // the seek in run, since state starts at 0.
                extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                firstSampleTimeUs = extractor.getSampleTime();
            } else {
                firstSampleTimeUs = 0L;
            }
            callback.onVideoInfo(tag, size[0], size[1], rotation, frameRate, duration, firstSampleTimeUs);
        }

        // Needs inputFormat from above and the surface built in initialize.
        configureCodec();
    }

    /**
     * Releases the texture, surface, extractor, stream and codec in turn; each step checks for
     * null and clears its field, and stop or release failures are logged instead of thrown so
     * later steps still run.
     */
    public final void releaseResources() {
        final MediaCodecVideoInfo info = codecInfo;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
                fileInputStream = null;
            } catch (Exception exception) {
                logError("Fis", "fileInputStream is closed ,"
                        + "error is " + DiagnosticUtils.stackTraceToString(exception));
            }
        }
        if (codec != null) {
            try {
                // Only a started codec is stopped; release follows whether or not stop succeeded.
                if (codecStarted) {
                    codec.stop();
                    codecStarted = false;
                }
            } catch (MediaCodec.CodecException e) {
                handleCodecException("Stop", e, false, "mediaCodec info is "
                        + info.toString());
            } catch (Exception e) {
                logError("Stop", "mediaCodec info is "
                        + info.toString()
                        + "decoder stop is failed , error is "
                        + DiagnosticUtils.stackTraceToString(e));
            }

            try {
                codec.release();
            } catch (MediaCodec.CodecException e) {
                handleCodecException("Release", e, false, "mediaCodec info is "
                        + info.toString());
            } catch (Exception e) {
                logError("Release", "mediaCodec info is "
                        + info.toString() + "decoder released is failed , error is "
                        + DiagnosticUtils.stackTraceToString(e));
            }
            codec = null;
        }
    }

    /**
     * needThrow is true here, so a codec error during start aborts run with code -20040.
     */
    public final void onStartError(MediaCodec.CodecException codecException, String codecInfo) {
        handleCodecException("Start", codecException, true, codecInfo);
    }

    /**
     * Returns 0 after queuing a sample, 1 when the current sample belongs to another track, 2 at
     * end of input, and 3 when the codec has no free input buffer.
     */
    public final int feedInputBuffer() {
        if (inputEos) {
            return 2;
        } else {
            // A negative track index means the extractor has no more samples, which is treated as
            // end of input below.
            int sampleTrackIndex = extractor.getSampleTrackIndex();
            // 输入TRACK匹配，开始输入
            if (sampleTrackIndex < 0 || sampleTrackIndex == videoTrackIndex) {
                // 获取MediaCodec输入队列编号：inputBufferIndex,闲时得到的inputBufferIndex是个>=0的明确数字
                int inputBufferIndex = codec.dequeueInputBuffer(0L);
                // The zero timeout makes dequeueInputBuffer return at once; a negative index means
                // no input buffer is free right now.
                if (inputBufferIndex >= 0) {
                    if (sampleTrackIndex < 0) {
                        // An empty buffer carrying the end-of-stream flag makes the codec emit its
                        // remaining frames and then the flagged output that sets outputEos.
                        inputEos = true;
                        codec.queueInputBuffer(inputBufferIndex, 0, 0,
                                0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        return 2;
                    } else {
                        int sampleSize = extractor.readSampleData(inputBuffers[inputBufferIndex], 0);
                        // 文件末尾-1
                        if (sampleSize < 0) {
                            logInfo("End", "mExtractor decode end , sampleSize is " + sampleSize);
                            inputEos = true;
                            codec.queueInputBuffer(inputBufferIndex, 0, 0,
                                    0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            return 2;
                        } else {
                            // The sample's sync flag is passed on as the key-frame flag together
                            // with its presentation time.
                            boolean isKeyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                            // 将buffer放入输入队列，上方的inputBufferIndex是一个明确队列编号
                            codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractor.getSampleTime(), isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                            // Advance only after queuing, so a sample is never skipped when no
                            // buffer was free.
                            extractor.advance();
                            // 成功
                            return 0;
                        }
                    }
                } else {
                    // 暂无可用输入缓冲区
                    return 3;
                }
            }

            //意味着要跳过这一帧
            return 1;
        }
    }

    /**
     * Returns 2 when output already ended, 4 when there is nothing to show yet, and 0 after
     * handling a real output buffer, which includes waiting for the consumer.
     */
    public final int drainDecoder() {
        if (outputEos) {
            logInfo(TAG2, "drainDecoder error mIsDecoderEOS");
            return 2;
        }
        int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0L); // 给予0的检测超时
        switch (outputIndex) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                //没有输出可用
                drainDecodeCount++;
                // Example: the 200th, 400th and later multiples are logged; all other empty
                // attempts are silent.
                if (drainDecodeCount % 200 == 0) {
                    logInfo(TAG2, "drainDecoder INFO_TRY_AGAIN_LATER drainDecodeCount is " + drainDecodeCount);
                }
                return 4;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // Only the first format change is kept and forwarded to the callback; later
                // changes return 4 without updating actualOutputFormat.
                if (actualOutputFormat == null) {
                    actualOutputFormat = codec.getOutputFormat();
                    if (callback != null) {
                        callback.onOutputFormatChanged(tag, actualOutputFormat);
                    }
                    logInfo("Drain", "drainDecoder  INFO_OUTPUT_FORMAT_CHANGED actualOutputFormat is " + actualOutputFormat.toString());
                }
                return 4;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                //已弃用
                logInfo(TAG2, "drainDecoder change");
                return 4;
            default:
                // 有意义的outputIndex,需要做一些事情了。
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The end-of-stream buffer is not rendered because its size is zeroed, and an
                    // updateFrame already waiting is woken so it sees outputEos.
                    outputEos = true;
                    bufferInfo.size = 0;
                    if (callback != null) {
                        callback.onDecodeEnd(tag);
                    }
                    synchronized (waitLock) {
                        if (decodeWaiting) {
                            waitLock.notifyAll();
                        }
                    }
                }
                // Only non-empty buffers are rendered; releasing with true sends the frame to the
                // SurfaceTexture, which then calls onFrameAvailable.
                boolean render = bufferInfo.size > 0;
                codec.releaseOutputBuffer(outputIndex, render);
                // 渲染时等待帧输出到surface
                waitSurface:
                if (render && running) {
                    // The surface wait is skipped once a seek is requested (state 0), so the
                    // decode thread returns to seek promptly.
                    if (state == 1) {
                        synchronized (frameLock) {
                            waitingForSurface = true;
                            // Waits in 10-second slices; if released is set the wait is abandoned,
                            // and if no frame came within a slice a RuntimeException ends run.
                            while (!frameAvailable) {
                                try {
                                    frameLock.wait(1000 * 10);
                                    if (released) {
                                        break waitSurface;
                                    }
                                    if (!frameAvailable) {
                                        throw new RuntimeException("Surface frame wait timed out");
                                    }
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            // Both flags are reset so the next rendered frame is awaited afresh; a
                            // frame forced by seekTo or deleteTexture is consumed the same way.
                            frameAvailable = false;
                            waitingForSurface = false;
                        }
                    }
                }
                if (!released) {
                    // 唤醒等待中的 updateFrame
                    synchronized (waitLock) {
                        // Wakes an updateFrame that began waiting before this frame was ready.
                        if (decodeWaiting && state == 1) {
                            // 在接受开始新帧的命令前，唤醒并释放Player线程
                            waitLock.notifyAll();
                        }
                        // Advertises the ready frame so the next updateFrame skips its wait, then
                        // parks until updateFrame, seekTo or deleteTexture notifies.
                        waitingForFrame = true;
                        try {
                            // No wait after a seek request or stop, so one issued before this
                            // point is not delayed until the next updateFrame.
                            if (running && state == 1) {
                                // 阻塞解码线程，等待下一次取帧
                                waitLock.wait();
                            }
                        } catch (InterruptedException ignored) {
                        }
                        waitingForFrame = false;
                    }
                }
                return 0;
        }
    }

    /**
     * 依次尝试：优选解码器、按类型默认解码器、按格式匹配的解码器、候选列表兜底
     */
    public final void configureCodec() {
        // Tries in turn selectDecoderName (stage 0), the platform default for the MIME type (1),
        // the MediaCodecList match for the format (2), then each candidate (3). createErrorCodecs
        // collects names that failed so later stages skip them, and each stage reports
        // selectDecoderEventCode with the time elapsed since selection began. If all fail, -20022
        // is thrown; otherwise the codec is started and its input buffers fetched. A stopped
        // decoder returns at once.
        if (!running) {
            // 被强制停止
            return;
        }
        // An existing codec is stopped if started and released before a new one is chosen.
        if (codec != null) {
            if (codecStarted) {
                codec.stop();
                codecStarted = false;
            }
            codec.release();
            codec = null;
        }
        final String mediaMime = inputFormat.getString(MediaFormat.KEY_MIME);
        ArrayList<String> createErrorCodecs = new ArrayList<>();

        // 1.根据mime类型查找所有解码器
        final ArrayList<String> candidateDecoders = MediaCodecUtils.findCodecNamesByType(mediaMime, false);
        // An empty candidate list skips every stage and falls through to the -20022 failure.
        boolean success = false;
        // 循环解码器查询，直到创建成功，有一个成功就跳出循环
        if (candidateDecoders.size() > 0) {
            logInfo("Configure", "mine Type is " + mediaMime + ", all decoder codec Names is " + candidateDecoders.toString());
            String decoderName = null;
            // Start time shared by all stages, so a stage-2 report includes the time spent in
            // stages 0 and 1.
            long beginTimeSelMs = System.currentTimeMillis();
            try {
                if (!TextUtils.isEmpty(decoderName)) {
                    // 有选定解码器名称
                    // 3.根据名称创建解码器
                    codec = MediaCodec.createByCodecName(decoderName);
                    // 4.更新codec 的信息 重要
                    updateCodecInfo(mediaMime);
                    // 5.使用配置format信息配置解码器
                    codec.configure(inputFormat, surface, null, 0);
                    success = true;
                    logInfo("CfgZero", "mediaCodec info is "
                            + codecInfo.toString()
                            + "inputFormat info is " + inputFormat.toString());
                    VideoMonitor monitor = VideoMonitor.getInstance();
                    long reportTimeMs = System.currentTimeMillis();
                    monitor.logEvent(selectDecoderEventCode(0, getDecoderType(), true), (int) (System.currentTimeMillis() - beginTimeSelMs),
                            reportTimeMs, "select_decoder");
                } else {
                    // 2.根据mime+视频参数选择合适的解码器名称
                    String selectedName = selectDecoderName(mediaMime);
                    decoderName = selectedName;
                    // An empty name from selectDecoderName skips stage 0 without an exception;
                    // success stays false and the name is recorded as failed.
                    if (!TextUtils.isEmpty(selectedName)) {
                        codec = MediaCodec.createByCodecName(selectedName);
                        updateCodecInfo(mediaMime);
                        codec.configure(inputFormat, surface, null, 0);
                        success = true;
                        logInfo("CfgZero", "mediaCodec info is "
                                + codecInfo.toString()
                                + "inputFormat info is " + inputFormat.toString());
                        VideoMonitor monitor = VideoMonitor.getInstance();
                        long reportTimeMs = System.currentTimeMillis();
                        monitor.logEvent(selectDecoderEventCode(0, 0, true), (int) (System.currentTimeMillis() - beginTimeSelMs),
                                reportTimeMs, "select_decoder");
                    }
                }
            } catch (MediaCodec.CodecException exception) {
                // needThrow is false in every selection stage, so a codec error only moves on to
                // the next stage.
                handleCodecException("CfgZero", exception, false, "mediaCodec info is "
                        + codecInfo.toString() + " inputFormat info is " + inputFormat.toString());
                VideoMonitor monitor = VideoMonitor.getInstance();
                long reportTimeMs = System.currentTimeMillis();
                monitor.logEvent(selectDecoderEventCode(0, getDecoderType(), false), (int) (System.currentTimeMillis() - beginTimeSelMs),
                        reportTimeMs, "select_decoder");
            } catch (Exception exc2) {
                logError("CfgZero", "mediaCodec info is "
                        + codecInfo.toString() + " inputFormat info is" + inputFormat.toString() + "decoder create error :"
                        + DiagnosticUtils.stackTraceToString(exc2));
                VideoMonitor monitor = VideoMonitor.getInstance();
                long reportTimeMs = System.currentTimeMillis();
                monitor.logEvent(selectDecoderEventCode(0, getDecoderType(), false), (int) (System.currentTimeMillis() - beginTimeSelMs),
                        reportTimeMs, "select_decoder");
            } finally {
                if (!success) {
                    createErrorCodecs.add(decoderName);
                }
            }
            String codecName = "";
            if (!success) {
                try {
                    if (codec != null) {
                        codec.release();
                        codec = null;
                    }
                    // Stage 1 asks the platform for its default decoder for the MIME type; it is
                    // configured only if its name has not already failed, and the instance is kept
                    // until a later stage releases it.
                    codec = MediaCodec.createDecoderByType(mediaMime);
                    codecName = codec.getName();
                    // 确保创建没出错的codec
                    if (!createErrorCodecs.contains(codecName)) {
                        updateCodecInfo(mediaMime);
                        codec.configure(inputFormat, surface, null, 0);
                        logInfo("Cfg1st", "mediaCodec info is "
                                + codecInfo.toString()
                                + "inputFormat info is " + inputFormat.toString());
                        success = true;
                    }
                    VideoMonitor monitor = VideoMonitor.getInstance();
                    long reportTimeMs = System.currentTimeMillis();
                    monitor.logEvent(selectDecoderEventCode(1, getDecoderType(), success), (int) (System.currentTimeMillis() - beginTimeSelMs),
                            reportTimeMs, "select_decoder");
                } catch (MediaCodec.CodecException exception) {
                    handleCodecException("Cfg1st", exception, false, "mediaCodec info is "
                            + codecInfo.toString() + " inputFormat info is " + inputFormat.toString());
                    VideoMonitor monitor = VideoMonitor.getInstance();
                    long reportTimeMs = System.currentTimeMillis();
                    monitor.logEvent(selectDecoderEventCode(1, getDecoderType(), false), (int) (System.currentTimeMillis() - beginTimeSelMs),
                            reportTimeMs, "select_decoder");
                } catch (Exception exc2) {
                    logError("Cfg1st", "mediaCodec info is "
                            + codecInfo.toString() + " inputFormat info is" + inputFormat.toString() + "decoder create error :"
                            + DiagnosticUtils.stackTraceToString(exc2));
                    VideoMonitor monitor = VideoMonitor.getInstance();
                    long reportTimeMs = System.currentTimeMillis();
                    monitor.logEvent(selectDecoderEventCode(1, getDecoderType(), false), (int) (System.currentTimeMillis() - beginTimeSelMs),
                            reportTimeMs, "select_decoder");
                } finally {
                    if (!success) {
                        createErrorCodecs.add(codecName);
                    }
                }
            }
            if (!success) {
                try {
                    // 根据inputFormat 选择兼容的解码器
                    codecName = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(inputFormat);
                    if (!TextUtils.isEmpty(codecName) && !createErrorCodecs.contains(codecName)) {
                        if (this.codec != null) {
                            this.codec.release();
                            this.codec = null;
                        }
                        // 用最兼容的解码器创建
                        this.codec = MediaCodec.createByCodecName(codecName);
                        updateCodecInfo(mediaMime);
                        this.codec.configure(inputFormat, surface, null, 0);
                        success = true;
                        logInfo("Cfg2nd", "mediaCodec info is "
                                + codecInfo.toString()
                                + "inputFormat info is " + inputFormat.toString());
                    }
                    VideoMonitor monitor = VideoMonitor.getInstance();
                    long reportTimeMs = System.currentTimeMillis();
                    monitor.logEvent(selectDecoderEventCode(2, getDecoderType(), success), (int) (System.currentTimeMillis() - beginTimeSelMs),
                            reportTimeMs, "select_decoder");
                } catch (MediaCodec.CodecException exception) {
                    handleCodecException("Cfg2nd", exception, false, "mediaCodec info is " +
                            codecInfo.toString() + " inputFormat info is " + inputFormat.toString());
                    VideoMonitor monitor = VideoMonitor.getInstance();
                    long reportTimeMs = System.currentTimeMillis();
                    monitor.logEvent(selectDecoderEventCode(2, getDecoderType(), success), (int) (System.currentTimeMillis() - beginTimeSelMs),
                            reportTimeMs, "select_decoder");
                } catch (Exception exc2) {
                    logError("Cfg2nd", "mediaCodec info is "
                            + codecInfo.toString() + "inputFormat info is " + inputFormat.toString() +
                            " decoder configure  error :"
                            + DiagnosticUtils.stackTraceToString(exc2));
                    VideoMonitor monitor = VideoMonitor.getInstance();
                    long reportTimeMs = System.currentTimeMillis();
                    monitor.logEvent(selectDecoderEventCode(2, getDecoderType(), success), (int) (System.currentTimeMillis() - beginTimeSelMs),
                            reportTimeMs, "select_decoder");
                } finally {
                    // A name is recorded here only when non-empty, since findDecoderForFormat can
                    // return null.
                    if (!TextUtils.isEmpty(codecName) && !success) {
                        createErrorCodecs.add(codecName);
                    }
                }

            }

            // 遍历兜底
            if (!success) {
                // Stage 3 tries each remaining candidate in list order, releasing the previous
                // instance first; the first one that configures ends the loop.
                for (String codecNameDefault : candidateDecoders) {
                    if (createErrorCodecs.contains(codecNameDefault)) {
                        continue;
                    }
                    if (this.codec != null) {
                        this.codec.release();
                        this.codec = null;
                    }
                    try {
                        this.codec = MediaCodec.createByCodecName(codecNameDefault);
                        updateCodecInfo(inputFormat.getString(MediaFormat.KEY_MIME));
                        this.codec.configure(inputFormat, surface, null, 0);
                        success = true;
                        logInfo("CfgDef", "mediaCodec info is "
                                + codecInfo.toString() + "inputFormat is " + inputFormat.toString());
                        break;
                    } catch (MediaCodec.CodecException exception) {
                        handleCodecException("CfgDef", exception, false, "mediaCodec info is "
                                + codecInfo.toString() + " inputFormat info is " + inputFormat.toString());
                    } catch (Exception exc2) {
                        logError("CfgDef", "mediaCodec info is "
                                + codecInfo.toString() + " inputFormat info is " + inputFormat.toString());
                    }
                }
                // One report covers the whole loop, with success telling whether any candidate
                // worked.
                VideoMonitor monitor = VideoMonitor.getInstance();
                long reportTimeMs = System.currentTimeMillis();
                monitor.logEvent(selectDecoderEventCode(3, getDecoderType(), success), (int) (System.currentTimeMillis() - beginTimeSelMs),
                        reportTimeMs, "select_decoder");
            }
        } else {
            // 无候选解码器
            logError("Configure", "mine Type is " + mediaMime + ", no supported CodecNames");
            success = false;
        }
        // Also reached with success false when there were no candidates at all.
        if (!success) {
            logError("Configure-20022", "all decoder codecs configure failed , mediaCodec info is "
                    + codecInfo.toString());
            throw new TemplateProcessException(-20022, "all decoder codecs configure failed ");
        }
        try {
            // Vendor parameters are applied to the configured codec before start, and outputEos is
            // cleared so a reconfigured codec begins a new stream.
            setDolbyParameters();
            this.codec.start();
            codecStarted = true;
            // getInputBuffers supplies the array feedInputBuffer reads samples into by index.
            inputBuffers = this.codec.getInputBuffers();
            outputEos = false;
        } catch (MediaCodec.CodecException e) {
            // Codec errors at start are rethrown as -20040 through onStartError; other start
            // failures as -20010.
            onStartError(e, "mediaCodec info is "
                    + codecInfo.toString() + " inputFormat info is " + inputFormat.toString());
        } catch (Exception e) {
            logError("Start-20010", "mediaCodec info is "
                    + codecInfo.toString() + " inputFormat info is " + inputFormat.toString() + " video decode start failed , error is "
                    + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20010, "video decode start failed");
        }
    }

    /**
     * 选择解码器：dolby 解码器需与视频的 hevc 属性一致，否则优先非 google 的 OMX 硬解
     */
    public final String selectDecoderName(String mimeType) {
        // Returns null for an empty MIME type and "" when no candidate matches; configureCodec
        // treats both as no choice.
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        // hevcProfile stays true when KEY_PROFILE is missing; otherwise it is true only for the
        // two profile values tested.
        boolean hevcProfile = true;
        try {
            int profile = inputFormat.getInteger(MediaFormat.KEY_PROFILE);
            if (profile != 32 && profile != 256) {
                hevcProfile = false;
            }
        } catch (Exception ignored) {
        }
        ArrayList<String> names = MediaCodecUtils.findCodecNamesByType(mimeType, false);
        // Names containing the vendor tag tested first are accepted only when whether they contain
        // "hevc" agrees with hevcProfile; any other name needs "OMX" and must lack the excluded
        // vendor substring. Example: with profile 1, hevcProfile is false, so a tagged name
        // without "hevc" is accepted and one with "hevc" is skipped.
        for (String candidate : names) {
            if (!TextUtils.isEmpty(candidate)
                    && (candidate.contains("dolby") ? hevcProfile == candidate.contains("hevc")
                    : candidate.contains("OMX") && !candidate.contains("google"))) {
                return candidate;
            }
        }
        return "";
    }

    public final void setDolbyParameters() {
        // Applies one vendor key only when the codec name carries the tag tested here; other
        // codecs are left as configured.
        if (codec.getName().contains("dolby")) {
            Bundle parameter = new Bundle();
            parameter.putString("vendor.dolby.codec.transfer.value", "transfer.sdr.high.fidelity");
            codec.setParameters(parameter);
        }
    }

    public final void updateCodecInfo(final String mimeType) {
        // Needs codec already created; getCapabilitiesForType throws for a type the codec does not
        // support, which the selection stages catch as a failure of that stage.
        final MediaCodecInfo.VideoCapabilities caps = codec.getCodecInfo().getCapabilitiesForType(mimeType).getVideoCapabilities();
        String codecName = codec.getName();
        codecInfo.codecName = codecName;
        codecInfo.supportedWidths = caps.getSupportedWidths();
        codecInfo.supportedHeights = caps.getSupportedHeights();
        codecInfo.bitrateRange = caps.getBitrateRange();
        codecInfo.supportedFrameRates = caps.getSupportedFrameRates();
    }

    /**
     * @return 0 硬解，1 软解，2 未知
     */
    public final int getDecoderType() {
        // A null codec or empty name gives 2, a name with "OMX" and without the excluded vendor
        // substring gives 0, and anything else 1; a failure reading the name is logged and also
        // gives 2.
        String name = "";
        try {
            if (codec == null) {
                return 2;
            }
            name = codec.getName();
        } catch (Exception exception) {
            UnifyCodeLog.e("report_decoder_name", " get Decoder name is failed , error is " + DiagnosticUtils.stackTraceToString(exception));
        }
        if (TextUtils.isEmpty(name)) {
            return 2;
        } else {
            if (name.contains("OMX") && !name.contains("google")) {
                return 0;
            }
            return 1;
        }
    }


    public final void handleCodecException(final String tag, final MediaCodec.CodecException codecException,
                                           final boolean needThrow, final String codecInfo) {
        // Logs first, then reacts to the exception kind: recoverable stops the codec, transient
        // releases it, and neither resets and releases it. With no codec the method returns
        // without throwing even when needThrow is set. Errors while handling are only logged; with
        // needThrow the original exception is thrown as -20040.
        UnifyCodeLog.e(TAG + tag + "CodecExc-20040", codecInfo + " " + DiagnosticUtils.stackTraceToString(codecException));
        if (codec == null) {
            return;
        }
        try {
            if (codecException.isRecoverable()) {
                // 可恢复
                codec.stop();
            }
            if (codecException.isTransient()) {

                // 资源错误
                codec.release();
            }
            if (!codecException.isTransient() && !codecException.isRecoverable()) {
                codec.reset();
                codec.release();
            }
        } catch (Exception exception) {
            UnifyCodeLog.e(TAG + tag + "CodecExcHdl", codecInfo + "handle codec exception is failed , error is " + DiagnosticUtils.stackTraceToString(exception));
        }
        if (needThrow) {
            throw new TemplateProcessException(-20040, codecException);
        }
    }

    public static void logInfo(String subTag, String message) {
        // Each tag is TAG followed by subTag, for example "VideoAsyncDec" + "Drain" gives
        // "VideoAsyncDecDrain".
        UnifyCodeLog.i(TAG.concat(subTag), message);
    }

    public static void logError(String subTag, String message) {
        // Same tag rule as logInfo, written at error level.
        UnifyCodeLog.e(TAG.concat(subTag), message);
    }
}

/*
 * Runs the H.264 encoder in MediaCodec's callback mode. Codec callbacks arrive on a dedicated
 * HandlerThread, which writes each encoded buffer to the muxer while the caller thread keeps
 * feeding frames through the input surface set up by the base class. The two threads share lock,
 * pendingError, encodeFinished and encodeTimeMs: the callback thread records an error or
 * completion and calls notifyAll, and the caller thread rethrows a recorded error on its next
 * setPts or getPts. The expected order is construction (which starts the drain thread), start,
 * repeated setPts, one getPts to end input and wait for the drain, then release.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.Muxer;

import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class AsyncVideoEncoder extends BaseVideoEncoder {

    /**
     * Monitor for the state handed from the callback thread to the caller; the waiter in getPts is
     * woken through it on completion or on error.
     */
    public final Object lock = new Object();

    public long encodeTimeMs;
    /**
     * Error raised on the drain thread and rethrown on the caller thread by setPts and getPts;
     * each later callback failure replaces the earlier value.
     */
    public TemplateProcessException pendingError;
    /**
     * Every codec callback is delivered on this thread's looper; it is started in the constructor
     * so the looper exists before configureCodec builds a Handler on it.
     */
    public final HandlerThread drainThread = new HandlerThread("peacock-video-async-Encoder");

    public AsyncVideoEncoder(VideoConfigInfo videoConfigInfo, long finFrameUs) {
        super(videoConfigInfo, finFrameUs);
        drainThread.start();
    }

    /**
     * These methods run on drainThread, not on the thread that calls setPts or getPts.
     */
    public final class AsyncCallback extends MediaCodec.Callback {
        @Override
        public final void onError(@NonNull MediaCodec mediaCodec, @NonNull MediaCodec.CodecException e) {
            // needThrow is false because an exception thrown here would not reach the caller; the
            // codec is stopped or released by its flags, and the failure is handed over as
            // pendingError instead.
            handleCodecError("Running", e, false, "mediaCodec info is " + encoderInfo.toString()
                    + "mActualVideoOutputFormat info is " + (mActualVideoOutputFormat == null ? "null" : mActualVideoOutputFormat.toString()));
            synchronized (lock) {
                pendingError = new TemplateProcessException(-20014, "video async encode run time  failed");
                lock.notifyAll();
            }
        }

        /**
         * Frames enter through the input surface, so input buffer indices are left unused.
         */
        @Override
        public final void onInputBufferAvailable(@NonNull MediaCodec mediaCodec, int i) {
        }

        @Override
        public final void onOutputFormatChanged(@NonNull MediaCodec mediaCodec, @NonNull MediaFormat mediaFormat) {
            // A format already taken, here or from the first output buffer, means this is a second
            // change; it is reported as -20030 and not passed to the muxer.
            if (mActualVideoOutputFormat != null) {
                UnifyCodeLog.e("VideoEncoderFmtChange-20030", "Video output format changed twice.");
                synchronized (lock) {
                    pendingError = new TemplateProcessException(-20030,
                            "Video output format changed twice.");
                    lock.notifyAll();
                }
                return;
            }
            try {
                mActualVideoOutputFormat = mEncoder.getOutputFormat();
                logInfo("Drain", "output format change  mActualVideoOutputFormat is " + mActualVideoOutputFormat.toString());
                sampleWriter.setOutputFormat(Muxer.TrackType.VIDEO, mActualVideoOutputFormat);
            } catch (Exception e) {
                UnifyCodeLog.e("setVideoFormatError-20050", DiagnosticUtils.stackTraceToString(e));
                synchronized (lock) {
                    pendingError = new TemplateProcessException(-20050,
                            DiagnosticUtils.stackTraceToString(e));
                    lock.notifyAll();
                }
            }
        }

        @Override
        public final void onOutputBufferAvailable(@NonNull MediaCodec mediaCodec, int i, @NonNull MediaCodec.BufferInfo bufferInfo) {
            try {
                // When no format-change callback came before the first output buffer, the format
                // is read from that buffer and given to the muxer before any sample is written.
                if (mActualVideoOutputFormat == null) {
                    mActualVideoOutputFormat = mEncoder.getOutputFormat(i);
                    logInfo("Drain", "mActualVideoOutputFormat is " + mActualVideoOutputFormat.toString());
                    sampleWriter.setOutputFormat(Muxer.TrackType.VIDEO, mActualVideoOutputFormat);
                }
                if (mActualVideoOutputFormat == null) {
                    pendingError = new TemplateProcessException(-20030, "Could not determine actual output format.");
                    return;
                }
                final int result = i;
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    logInfo("Drain", "video encode finished,  info.presentationTimeUs=" + bufferInfo.presentationTimeUs + ", mLastEncPts=" + mLastEncPts);
                    // Clears offset, size and timestamp so the end-of-stream buffer carries no
                    // payload; it is released unwritten, and the muxer's end marker is written
                    // later by getPts.
                    bufferInfo.set(0, 0, 0, bufferInfo.flags);
                    mEncoder.releaseOutputBuffer(result, false);
                    synchronized (lock) {
                        // Completion and the elapsed time since start are set together under the
                        // lock, so the waiter in getPts sees both once it wakes.
                        encodeFinished = true;
                        encodeTimeMs = SystemClock.uptimeMillis() - mStartTimeStamp;
                        lock.notifyAll();
                    }
                    return;
                }

                // Codec config data is not written as a sample; the output format given to the
                // muxer already carries the codec-specific data.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mEncoder.releaseOutputBuffer(result, false);
                    logInfo("Drain", "DRAIN_STATE_CHANGED result is " + result);
                    return;
                }

                //写入muxer
                sampleWriter.writeSampleData(Muxer.TrackType.VIDEO, mEncoder.getOutputBuffer(result), bufferInfo);
                // mLastEncPts feeds isFinished: with mFinFramePts 3,000,000 a sample at 3,000,000
                // wakes the waiter even before the end-of-stream buffer arrives.
                mLastEncPts = bufferInfo.presentationTimeUs;
                mEncoder.releaseOutputBuffer(result, false);

                synchronized (lock) {
                    if (isFinished()) {
                        encodeTimeMs = SystemClock.uptimeMillis() - mStartTimeStamp;
                        lock.notifyAll();
                    }
                }
            } catch (Exception exception) {
                // Any failure while writing or releasing a buffer becomes -20014 for the caller;
                // the previous error message is logged because it is about to be replaced.
                UnifyCodeLog.e("VideoAsyncEncoder ERROR-20014"
                        , "mLastEncPts = " + mLastEncPts + " : index = " + i + " : error is " + DiagnosticUtils.stackTraceToString(exception)
                                + " pre exception = " + (pendingError == null ? "null" : pendingError.getMessage()));
                synchronized (lock) {
                    pendingError = new TemplateProcessException(-20014
                            , "video async encode run time  failed : " + DiagnosticUtils.stackTraceToString(exception));
                    lock.notifyAll();
                }
            }
        }
    }

    @Override
    public final void configureCodec(MediaFormat videoFormat) {
        // MediaCodec requires the callback to be set before configure for asynchronous mode; the
        // Handler binds all callbacks to drainThread.
        mEncoder.setCallback(new AsyncCallback(), new Handler(drainThread.getLooper()));
        mEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    @Override
    public final void setPts(long pts) {
        // Surfaces a drain-thread failure on the next frame, so feeding stops without waiting for
        // getPts.
        if (pendingError != null) {
            throw pendingError;
        }
        super.setPts(pts);
        // Last input timestamp, used only in the timeout message of getPts.
        inputPts = pts;
    }

    public long inputPts;

    @Override
    public final long getPts() {
        // Ends the encode: signals end of input, waits for the drain thread, writes the end marker
        // and returns the elapsed encode time in milliseconds.
        UnifyCodeLog.i("AudioAsyncProcessTranscoder finish", "mLastEncPts = " + mLastEncPts + " : mFinFramePts = " + mFinFramePts + " : encodeFinish = " + encodeFinished);
        long finishStartPts = mLastEncPts;
        // On a surface-input encoder end of input is signalled this way; the drain thread later
        // sees the end-of-stream flag.
        mEncoder.signalEndOfInputStream();

        synchronized (lock) {
            // A single bounded wait of asyncWaitTime; a spurious wake-up or an interrupt falls
            // straight through to the checks below, and an interrupt is re-flagged on the thread.
            if (!isFinished() && pendingError == null) {
                try {
                    lock.wait(PeacockHornConfig.asyncWaitTime);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }

            if (pendingError != null) {
                throw pendingError;
            }

            // Neither finished nor failed after the wait gives timeout -20048, with the pts values
            // included for diagnosis.
            if (!isFinished()) {
                throw new TemplateProcessException(-20048, "video time out : inputPts = " + inputPts
                        + "finishStartPts = " + finishStartPts
                        + " currentPts = " + mLastEncPts + " mFinFramePts = " + mFinFramePts
                        + " asyncWaitTime = " + PeacockHornConfig.asyncWaitTime);
            }
        }

        //写EOS
        MediaCodec.BufferInfo eossInfo = new MediaCodec.BufferInfo();
        // A zero-size sample flagged end-of-stream is passed to the muxer as the video track's end
        // marker.
        eossInfo.presentationTimeUs = 0;
        eossInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        eossInfo.size = 0;
        eossInfo.offset = 0;
        final ByteBuffer eossByteBuffer = ByteBuffer.allocate(1000);
        sampleWriter.writeSampleData(Muxer.TrackType.VIDEO, eossByteBuffer, eossInfo);
        eossByteBuffer.clear();
        // encodeTimeMs was taken on the drain thread when completion was detected, not at this
        // point.
        return encodeTimeMs;
    }

    @Override
    public final void release() {
        // Surface and codec are released first, then the callback thread's looper is quit.
        super.release();
        drainThread.quit();
    }
}

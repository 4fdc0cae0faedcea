/*
 * Encodes short PCM audio frames to AAC with MediaCodec in callback mode and writes the encoded
 * samples to the audio track of a Muxer. Callers hand frames to writeFrame, which blocks on a
 * five-slot queue. The codec callbacks run on a dedicated handler thread: they move frames from
 * that queue into input buffers and pass each output buffer to the muxer. A failure on the
 * callback thread is stored in pendingException and rethrown by the next writeFrame or finish
 * call. finish queues an end-of-stream marker frame and waits on lock until the output side
 * reports end of stream or an error, and release stops both the codec and the callback thread.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.MediaCodecAudioInfo;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.Muxer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Limited to Android M and later, where MediaCodec.setCallback accepts a Handler, which start
 * uses.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class AsyncAudioEncoder implements AudioEncoder {

    /**
     * Requested as KEY_MAX_INPUT_SIZE in bytes; a frame of 2048 shorts fills it exactly.
     */
    private static final int MAX_INPUT_SIZE = 4096;
    /**
     * Timestamp of the last frame queued into the codec; it is written on the callback thread and
     * read by getPts on the caller's thread, hence volatile.
     */
    public volatile long lastPts = 0L;
    /**
     * Set on the callback thread once the end-of-stream buffer has been queued; after that, spare
     * input buffers are left unused when the queue is empty.
     */
    public boolean inputEos = false;
    /**
     * Set when the codec emits its end-of-stream output; finish waits for it and isFinished
     * reports it.
     */
    public volatile boolean outputEos = false;

    /**
     * Filled by fillCodecInfo and only printed in log text.
     */
    public final MediaCodecAudioInfo codecInfo = new MediaCodecAudioInfo();
    public final HandlerThread callbackThread;

    /**
     * Hands frames from writeFrame to onInputBufferAvailable; with five slots, writeFrame blocks
     * once five frames are waiting for input buffers.
     */
    public final ArrayBlockingQueue<AudioFrame> inputQueue = new ArrayBlockingQueue<>(5);

    /**
     * Written by the callbacks and read by writeFrame and finish; finish is woken through lock
     * whenever it is set under lock.
     */
    public TemplateProcessException pendingException;
    public final Object lock = new Object();

    public MediaCodec codec;
    public Muxer muxer;
    /**
     * Requested encoder format, built in the constructor, passed to configure and printed in error
     * logs.
     */
    public final MediaFormat inputFormat = new MediaFormat();
    /**
     * Format reported by the codec, set at most once; a second format change is reported as an
     * error.
     */
    public MediaFormat actualOutputFormat;

    /**
     * Fixes AAC-LC at 128000 bits per second with the caller's sample rate and channel count, and
     * starts the callback thread at once, so only release quits it, even if start never runs.
     */
    public AsyncAudioEncoder(AudioConfigInfo audioConfigInfo) {
        String mime = "audio/mp4a-latm";
        inputFormat.setString(MediaFormat.KEY_MIME, mime);
        int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        inputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
        inputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, audioConfigInfo.sampleRate);
        inputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioConfigInfo.channelCount);

        int bitRate = 128000;
        inputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);

        inputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_INPUT_SIZE);
        callbackThread = new HandlerThread("peacock-audio-async-Encoder");
        callbackThread.start();
    }

    /**
     * Prefixes the tag, so "Running" logs under AudioAsyncEncRunning.
     */
    public static void logError(String tag, String errInfo) {
        UnifyCodeLog.e("AudioAsyncEnc".concat(tag), errInfo);
    }

    /**
     * Runs on callbackThread through the handler given to setCallback in start. It reaches caller
     * threads only through inputQueue, the flags and pendingException under lock.
     */
    public final class AsyncCodecCallback extends MediaCodec.Callback {

        /**
         * Writes each encoded buffer to the muxer's audio track and returns it to the codec; any
         * exception becomes a -20018 pendingException and wakes finish.
         */
        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec mediaCodec, int indexInputBuffer, @NonNull MediaCodec.BufferInfo bufferInfo) {
            try {
                // Falls back to the buffer's own format when onOutputFormatChanged has not run, so
                // the muxer track is set before the first sample is written.
                if (actualOutputFormat == null) {
                    actualOutputFormat = codec.getOutputFormat(indexInputBuffer);
                    muxer.setOutputFormat(Muxer.TrackType.AUDIO, actualOutputFormat);
                }

                if (actualOutputFormat == null) {
                    pendingException = new TemplateProcessException(-20031, "Could not determine actual output format.");
                    return;
                }

                boolean isCodecConfig = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // The end-of-stream buffer is reset to offset 0, size 0 and time 0 but keeps its
                // flags, so the muxer still receives the EOS flag before finish is woken.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    bufferInfo.set(0, 0, 0, bufferInfo.flags);
                    muxer.writeSampleData(Muxer.TrackType.AUDIO, codec.getOutputBuffer(indexInputBuffer), bufferInfo);
                    codec.releaseOutputBuffer(indexInputBuffer, false);
                    synchronized (lock) {
                        outputEos = true;
                        lock.notifyAll();
                    }
                    return;
                }
                // Codec-config buffers are released without being written as samples.
                if (!isCodecConfig) {
                    muxer.writeSampleData(Muxer.TrackType.AUDIO, codec.getOutputBuffer(indexInputBuffer), bufferInfo);
                }
                codec.releaseOutputBuffer(indexInputBuffer, false);
            } catch (Exception e) {
                logError("Running", "mediaCodec info is " + codecInfo.toString() +
                        " outputFormat info is " + inputFormat.toString() +
                        " actual outputFormat info is " + (actualOutputFormat == null ? " null " : actualOutputFormat.toString()) +
                        " audio encode is failed , error is " + DiagnosticUtils.stackTraceToString(e) +
                        " pre exception = " + (pendingException == null ? "null" : pendingException.getMessage()));
                synchronized (lock) {
                    pendingException  = new TemplateProcessException(-20018, "audio encode onOutputBufferAvailable runtime failed : " + DiagnosticUtils.stackTraceToString(e));
                    lock.notifyAll();
                }
            }
        }

        /**
         * Fills one input buffer per call from inputQueue; the marker frame from finish becomes an
         * empty buffer carrying the EOS flag.
         */
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec mediaCodec, int indexInputBuffer) {

            // After end of stream was queued and no frames remain, further input buffers are ignored.
            if (inputEos && inputQueue.size() == 0) {
                return;
            }
            try {
                // Waits at most one second for the caller. On timeout this buffer index is offered
                // again through the callback thread.
                AudioFrame audioFrame = inputQueue.poll(1, TimeUnit.SECONDS);
                // The poll blocks the callback thread, so output callbacks wait until it returns;
                // re-posting instead of looping lets them run between attempts.
                if (audioFrame == null) {
                    new Handler(callbackThread.getLooper()).post(() -> onInputBufferAvailable(mediaCodec, indexInputBuffer));
                    return;
                } else if (audioFrame.sampleCount == 4) {
                    codec.queueInputBuffer(
                            indexInputBuffer,
                            0,
                            0,
                            0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEos = true;
                } else {
                    ByteBuffer byteBuffer = codec.getInputBuffer(indexInputBuffer);
                    byteBuffer.asShortBuffer().put(audioFrame.samples);
                    // The byte count comes from the sample buffer's capacity at two bytes per
                    // short: 1024 shorts give 2048 bytes, within the 4096-byte limit.
                    int inputBufferSize = audioFrame.samples.capacity() * 2;
                    ((Buffer) audioFrame.samples).clear();
                    codec.queueInputBuffer(indexInputBuffer, 0, inputBufferSize, audioFrame.timeUs, 0);
                    // Only data frames update lastPts; the end-of-stream buffer leaves it
                    // unchanged.
                    lastPts = audioFrame.timeUs;
                }
            } catch (Exception e) {
                logError("Running", "mediaCodec info is " + codecInfo.toString() +
                        " outputFormat info is " + inputFormat.toString() +
                        " actual outputFormat info is " + (actualOutputFormat == null ? " null " : actualOutputFormat.toString()) +
                        " audio encode is failed , error is " + DiagnosticUtils.stackTraceToString(e) +
                        " pre exception = " + (pendingException == null ? "null" : pendingException.getMessage()));
                synchronized (lock) {
                    pendingException  = new TemplateProcessException(-20018, "audio encode onInputBufferAvailable runtime failed : " + DiagnosticUtils.stackTraceToString(e));
                    lock.notifyAll();
                }
            }
        }

        /**
         * Records the codec's output format once and passes it to the muxer; a muxer failure is
         * stored as -20050.
         */
        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec mediaCodec, @NonNull MediaFormat mediaFormat) {
            // Once a format is known, any further change is stored as -20031 without touching the
            // muxer.
            if (actualOutputFormat != null) {
                synchronized (lock) {
                    pendingException = new TemplateProcessException(-20031, "audio output format changed twice.");
                    lock.notifyAll();
                }
                return;
            }
            try {
                actualOutputFormat = mediaFormat;
                muxer.setOutputFormat(Muxer.TrackType.AUDIO, mediaFormat);
            } catch (Exception e) {
                logError("setAudioFormatError-20050", DiagnosticUtils.stackTraceToString(e));
                synchronized (lock) {
                    pendingException = new TemplateProcessException(-20050, DiagnosticUtils.stackTraceToString(e));
                    lock.notifyAll();
                }
            }
        }

        /**
         * Codec errors are logged with the formats and stored as -20018, which wakes finish; the
         * codec is not stopped here.
         */
        @Override
        public void onError(@NonNull MediaCodec mediaCodec, @NonNull MediaCodec.CodecException codecException) {
            logError("Running", "mediaCodec info is " + codecInfo.toString() +
                    "outputFormat info is " + inputFormat.toString() +
                    "actual outputFormat info is " + (actualOutputFormat == null ? " null " : actualOutputFormat.toString()) +
                    " audio encode is failed , error is " + DiagnosticUtils.stackTraceToString(codecException));
            synchronized (lock) {
                pendingException = new TemplateProcessException(-20018, "audio encode runtime failed : " + DiagnosticUtils.stackTraceToString(codecException));
                lock.notifyAll();
            }
        }
    }

    /**
     * Creates the encoder by MIME type and records its capabilities. It attaches the callback
     * before configure, as callback mode requires, then starts the codec. Create, capability or
     * configure failures are thrown as -20025 and start failures as -20017. Once started, the
     * codec begins requesting input on the callback thread.
     */
    @Override
    public void start(Muxer muxer) {
        MediaCodecAudioInfo info = codecInfo;
        MediaFormat format = inputFormat;
        this.muxer = muxer;
        try {
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            fillCodecInfo(format.getString(MediaFormat.KEY_MIME));
            codec.setCallback(new AsyncCodecCallback(), new Handler(callbackThread.getLooper()));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            logError("Configure","mediaCodec info is " + info.toString() +
                    "outputFormat info is " + format.toString() +
                    "configure error : " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20025, e);
        }
        try {
            codec.start();
        } catch (Exception e) {
            logError("Start","mediaCodec info is " + info.toString() +
                    "outputFormat info is " + format.toString() +
                    "audio encode start error : " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20017, e);
        }
        UnifyCodeLog.i("AudioAsyncEncInfo","mediaCodec info is " + info.toString() +
                "outputFormat info is " + format.toString());
    }

    @Override
    public long getPts() {
        return lastPts;
    }

    @Override
    public void finish() {
        // A stored callback failure is thrown before the marker is queued.
        if (pendingException != null)
            throw pendingException;
        boolean interrupted = false;
        // A frame flagged with 4 (end of stream) tells the callback to queue the EOS buffer.
        AudioFrame endOfStreamFrame = new AudioFrame();
        endOfStreamFrame.sampleCount = 4;
        // put is retried after an interrupt so the marker is never dropped; the interrupt flag is
        // restored afterwards.
        while (true) {
            try {
                inputQueue.put(endOfStreamFrame);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        synchronized (lock) {
            try {
                // Checking under lock keeps finish from waiting when the callback already ended or
                // failed first, since the callbacks also notify under lock.
                if (!outputEos && pendingException == null) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
        // After waking, a stored error is thrown even if end of stream was also reached.
        if (pendingException != null)
            throw pendingException;
    }

    @Override
    public boolean isFinished() {
        return outputEos;
    }

    /**
     * Returns "audio_default" before start or when the codec cannot report its name.
     */
    @Override
    public String getName() {
        String encoderName = "audio_default";
        try {
            if (null != codec) {
                encoderName = codec.getName();
            }
        } catch (Exception e) {
            UnifyCodeLog.e("report_encoder_name", " get Encoder name is failed , error is " + DiagnosticUtils.stackTraceToString(e));
        }
        return encoderName;
    }

    /**
     * Throws any stored callback failure first, then blocks while five frames are already queued.
     */
    @Override
    public void writeFrame(AudioFrame audioFrame) {
        if (pendingException != null)
            throw pendingException;
        boolean interrupted = false;
        while (true) {
            try {
                inputQueue.put(audioFrame);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }

    /**
     * Copies the encoder's name and its audio capabilities for the MIME type into codecInfo for
     * logging; codec must already be created.
     */
    public void fillCodecInfo(String mineType) {
        MediaCodecInfo codecInfo = codec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mineType);
        MediaCodecInfo.AudioCapabilities audioCapabilities = caps.getAudioCapabilities();
        this.codecInfo.codecName = codec.getName();
        this.codecInfo.bitrateRange = audioCapabilities.getBitrateRange();
        this.codecInfo.supportedSampleRates = audioCapabilities.getSupportedSampleRates();
        this.codecInfo.supportedSampleRateRanges = audioCapabilities.getSupportedSampleRateRanges();
        this.codecInfo.maxInputChannelCount = audioCapabilities.getMaxInputChannelCount();
    }

    /**
     * Releases the codec, then quits the callback thread after messages already due are handled.
     */
    @Override
    public void release() {
        if (codec != null) {
            codec.release();
        }
        callbackThread.quitSafely();
    }
}

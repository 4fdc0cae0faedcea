/*
 * Encodes short PCM audio frames to AAC with MediaCodec in blocking mode, all on the calling
 * thread, and writes the output to the audio track of a Muxer. Each writeFrame first drains every
 * ready output buffer through drainEncoder, then queues the frame into an input buffer. finish
 * queues the end-of-stream buffer and keeps draining until the codec reports end of stream. It
 * uses the DRAIN_STATE results to choose between draining again, sleeping, or writing a synthetic
 * end-of-stream sample. start must run first, since codec and codecBuffers are created there.
 */
package com.dianping.video.template.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.dianping.video.log.GlideModelCache;
import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.MediaCodecAudioInfo;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.compat.CodecBuffers;
import com.dianping.video.videofilter.transcoder.engine.Muxer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class SyncAudioEncoder implements AudioEncoder {

    public final MediaCodecAudioInfo codecInfo = new MediaCodecAudioInfo();

    /**
     * Counts INFO_TRY_AGAIN_LATER results over the encoder's life; only used to log every 200th.
     */
    public int drainCount;
    private static final int MAX_INPUT_SIZE = 4096;
    /**
     * Timestamp from the last drain that was not a reset, taken from output buffers rather than
     * input frames; drainEncoder compares new output against it.
     */
    public long lastPts = 0L;
    /**
     * Set when the codec emits end of stream, or by finish when it writes the synthetic end.
     */
    public boolean outputEos = false;

    /**
     * Shared by every dequeueOutputBuffer call and by writeEndOfStream, so its contents belong to
     * whichever call ran last.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Input and output buffer access, rebuilt when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
     */
    public CodecBuffers codecBuffers;

    public MediaCodec codec;
    public Muxer muxer;
    public final MediaFormat inputFormat = new MediaFormat();
    public MediaFormat actualOutputFormat;

    /**
     * Same AAC-LC, 128000 bit/s format as AsyncAudioEncoder; no codec exists until start.
     */
    public SyncAudioEncoder(AudioConfigInfo audioConfigInfo) {
        this.inputFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        this.inputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        this.inputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, audioConfigInfo.sampleRate);
        this.inputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioConfigInfo.channelCount);
        this.inputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        this.inputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_INPUT_SIZE);
    }

    /**
     * Prefixes the tag, so "Configure" logs under AudioEncConfigure.
     */
    public static void logError(String tag, String errInfo) {
        UnifyCodeLog.e("AudioEnc".concat(tag), errInfo);
    }

    public static void logInfo(String tag, String errInfo) {
        UnifyCodeLog.i("AudioEnc".concat(tag), errInfo);
    }

    /**
     * Creation, capability lookup and configure failures are thrown as -20025; start or buffer
     * setup failures are thrown as -20017.
     */
    @Override
    public void start(Muxer muxer) {
        MediaCodecAudioInfo info = codecInfo;
        MediaFormat format = inputFormat;
        this.muxer = muxer;
        try {
            this.codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            fillCodecInfo(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            logError("Configure", "mediaCodec info is " + info.toString() +
                    "outputFormat info is " + format.toString() +
                    "configure error : " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20025, e);
        }
        try {
            codec.start();
            codecBuffers = new CodecBuffers(codec);
        } catch (Exception e) {
            logError("Start", "mediaCodec info is " + info.toString() +
                    "outputFormat info is " + format.toString() +
                    "audio encode start error : " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20017, e);
        }
        logInfo("Info", "mediaCodec info is " + info.toString() + "outputFormat info is " + format.toString());
    }

    @Override
    public long getPts() {
        return lastPts;
    }

    @Override
    public void finish() {
        UnifyCodeLog.i("AudioEncFinish","finishAudio start");

        int index = 0;
        int finishAudioCount = 0;

        // Drains output between attempts so the codec can free an input buffer for the
        // end-of-stream flag.
        while ((index = codec.dequeueInputBuffer(0)) < 0) {
            drainEncoder();
        }
        UnifyCodeLog.i("AudioEncFinish","finishAudio put end buffer,audioFinish=" + outputEos);
        codec.queueInputBuffer(index,
                0,
                0,
                0,
                MediaCodec.BUFFER_FLAG_END_OF_STREAM);

        while (!outputEos) {
            // If output timestamps go backwards or about 200 idle waits for output pass without
            // EOS, a synthetic EOS sample ends the track.
            int drainState = drainEncoder();
            // A reset writes the synthetic end; RESET is not RETRY_LATER, so the loop continues
            // and then exits on outputEos.
            if (drainState == DRAIN_STATE_SHOULD_RESET) {
                UnifyCodeLog.e("AudioEncFinish","finishAudio error and create finish data");
                writeEndOfStream();
                outputEos = true;
            }
            // Any state other than RETRY_LATER means output moved, so draining repeats without
            // sleeping.
            if (drainState != DRAIN_STATE_SHOULD_RETRY_LATER) {
                continue;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The post-increment check first passes at count 201, after the 202nd 10 ms sleep,
            // roughly two seconds of idle output.
            if (finishAudioCount++ > 200) {
                UnifyCodeLog.e("AudioEncFinish","finishAudio run more times and create finish data");
                writeEndOfStream();
                outputEos = true;
            }
        }
    }

    @Override
    public boolean isFinished() {
        return outputEos;
    }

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
     * Drains before taking an input buffer so finished output is returned to the codec first.
     */
    @Override
    public void writeFrame(AudioFrame audioFrame) {
        try {
            // Drain output until the encoder asks to retry later.
            while (drainEncoder() != DRAIN_STATE_SHOULD_RETRY_LATER) {
            }
            // Waits up to 10000 microseconds (10 ms) for an input buffer; if none frees up, the
            // frame is not queued and the call returns normally.
            int bufferIndex = codec.dequeueInputBuffer(10000L);
            if (bufferIndex >= 0) {
                ByteBuffer inputBuffer = codecBuffers.getInputBuffer(bufferIndex);
                inputBuffer.asShortBuffer().put(audioFrame.samples);

                // Two bytes per short, taken from capacity: 1024 shorts give 2048 bytes.
                int inputBufferSize = audioFrame.samples.capacity() * 2;
                ((Buffer) audioFrame.samples).clear();

                // The frame's timestamp is passed on unchanged as the presentation time.
                long shiftStartTimeUs = audioFrame.timeUs;

                codec.queueInputBuffer(bufferIndex, 0, inputBufferSize, shiftStartTimeUs, 0);
            }
        } catch (Exception e) {
            // Failures are logged with the codec and formats, then rethrown as -20018.
            logError("Running", "mediaCodec info is " + codecInfo.toString() +
                    "outputFormat info is " + inputFormat.toString() +
                    "actual outputFormat info is " + (actualOutputFormat == null ? " null " : actualOutputFormat.toString()) +
                    " audio encode is failed , error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20018, "audio encode runtime failed");
        }
    }

    /**
     * Writes a zero-size sample at time 0 that carries only the EOS flag, and overwrites the
     * shared bufferInfo. The 1000-byte buffer supplies a ByteBuffer argument, but with size 0 none
     * of its bytes form part of the sample.
     */
    public void writeEndOfStream() {
        MediaCodec.BufferInfo err = bufferInfo;
        err.presentationTimeUs = 0;
        err.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        err.size = 0;
        err.offset = 0;
        final ByteBuffer data = ByteBuffer.allocate(1000);
        muxer.writeSampleData(Muxer.TrackType.AUDIO, data, err);
        ((Buffer) data).clear();
    }

    /**
     * Results of drainEncoder: NONE after a sample is written, RETRY_IMMEDIATELY after a buffer or
     * format change or codec-config data, RETRY_LATER when no output is ready, and RESET when
     * output timestamps go backwards.
     */
    private static final int DRAIN_STATE_NONE = 0;
    private static final int DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY = 1;
    private static final int DRAIN_STATE_SHOULD_RETRY_LATER = 2;
    private static final int DRAIN_STATE_SHOULD_RESET = 3;

    /**
     * Handles at most one dequeueOutputBuffer result without waiting, and returns one of the
     * DRAIN_STATE values.
     */
    public int drainEncoder() {
        int status = codec.dequeueOutputBuffer(bufferInfo, 0L);
        // With lastPts 46000, an output at 23000 is released unwritten and RESET is returned; a
        // timestamp of 0 is exempt, so an end-of-stream buffer at 0 passes.
        if (bufferInfo.presentationTimeUs < lastPts && status >= 0 && bufferInfo.presentationTimeUs > 0) {
            GlideModelCache.getInstance().logNormalWithTag(SyncAudioEncoder.class, "drainAudioEncoder", "error: : prePts = " + lastPts + " : current pts = " + bufferInfo.presentationTimeUs);
            codec.releaseOutputBuffer(status, false);
            return DRAIN_STATE_SHOULD_RESET;
        }
        // Also runs for info codes, copying whatever bufferInfo still holds.
        lastPts = bufferInfo.presentationTimeUs;
        if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            codecBuffers = new CodecBuffers(codec);
            return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        } else if(status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // A second format change throws -20031.
            if (actualOutputFormat != null) {
                UnifyCodeLog.e("AudioEncoderFmtChange-20031", "Audio output format changed twice.");
                throw new TemplateProcessException(-20031, "Audio output format changed twice.");
            }
            actualOutputFormat = codec.getOutputFormat();
            logInfo("Drain", "INFO_OUTPUT_FORMAT_CHANGED mActualAudioOutputFormat is " + actualOutputFormat.toString());
            muxer.setOutputFormat(Muxer.TrackType.AUDIO, actualOutputFormat);
            return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        }  else if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
            ++drainCount;
            // Logs at counts 200, 400 and so on.
            if (drainCount % 200 == 0) {
                logInfo("Drain", "INFO_TRY_AGAIN_LATER drainEncoderCount is " + drainCount);
            }
            return DRAIN_STATE_SHOULD_RETRY_LATER;
        }

        // Falls back to the buffer's own format when no INFO_OUTPUT_FORMAT_CHANGED came first, so
        // the muxer track is set before any sample.
        if (actualOutputFormat == null) {
            actualOutputFormat = codec.getOutputFormat(status);
            logInfo("Drain", "mActualAudioOutputFormat is " + actualOutputFormat.toString());
            muxer.setOutputFormat(Muxer.TrackType.AUDIO, actualOutputFormat);
        }

        if (actualOutputFormat == null) {
            UnifyCodeLog.e("AudioEncoderFormatChange-20031", "Could not determine actual output format.");
            throw new TemplateProcessException(-20031, "Could not determine actual output format.");
        }

        boolean isCodecConfig = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        // The end-of-stream buffer is reset to offset 0, size 0 and time 0 with its flags kept,
        // then written below like any sample, so the muxer receives the flag.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            bufferInfo.set(0, 0, 0, bufferInfo.flags);
            outputEos = true;
        }
        // Codec-config buffers are released unwritten.
        if (isCodecConfig) {
            codec.releaseOutputBuffer(status, false);
            GlideModelCache.getInstance().logNormalWithTag(SyncAudioEncoder.class, "drainAudioEncoder", "return DRAIN_STATE_CHANGED : audio pts = " + lastPts);
            return DRAIN_STATE_SHOULD_RETRY_IMMEDIATELY;
        }
        final ByteBuffer data = codecBuffers.getOutputBuffer(status);
        muxer.writeSampleData(Muxer.TrackType.AUDIO, data, bufferInfo);
        codec.releaseOutputBuffer(status, false);
        return DRAIN_STATE_NONE;
    }

    /**
     * Copies the encoder's name and its audio capabilities for the MIME type into codecInfo for
     * logging; codec must already exist.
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
     * Nulls codec, so a second release does nothing and getName falls back to its default.
     */
    @Override
    public void release() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
    }
}

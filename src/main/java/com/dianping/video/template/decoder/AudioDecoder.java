/*
 * Decodes the audio track of a file or content URI with MediaCodec and pushes the decoded buffers
 * to an AudioMixer callback keyed by sourceId. prepare must run first: it opens the extractor,
 * selects the audio track and starts the decoder. Each decode call feeds samples into the codec
 * and then drains a bounded number of outputs. Data goes out through feedBuffer, format changes
 * through configureTrack and the end of stream through stopTrack. seek rewinds the extractor and
 * the codec, and release, synchronized with decode, tears everything down.
 */
package com.dianping.video.template.decoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.webkit.URLUtil;

import com.dianping.video.model.MediaCodecAudioInfo;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.process.AudioMixer;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.MediaTrackUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoMetaUtil;
import com.dianping.video.videofilter.transcoder.compat.CodecBuffers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
public final class AudioDecoder extends BaseDecoder {

    /**
     * Set once the codec emits its end-of-stream buffer; from then on decode only signals
     * stopTrack and returns false, until seek clears it.
     */
    public boolean outputEos = false;
    public MediaCodec codec;
    public int trackIndex;
    public MediaExtractor extractor;
    public MediaFormat outputFormat;
    public MediaFormat actualOutputFormat;
    public CodecBuffers buffers;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public final MediaCodecAudioInfo codecInfo = new MediaCodecAudioInfo();
    public boolean released;
    /**
     * Set once an end-of-stream input buffer has been queued, so feedDecoder stops reading
     * samples; seek clears it.
     */
    public boolean inputEos;
    /**
     * Counts INFO_TRY_AGAIN_LATER results across all decode calls and is used only to throttle
     * logging.
     */
    public int drainCount;
    /**
     * Kept open from prepare until release because the extractor reads through its file
     * descriptor; stays null for content URIs.
     */
    public FileInputStream fileInputStream;

    public AudioDecoder(String audioPath, String sourceId) {
        this.path = audioPath;
        this.sourceId = sourceId;
    }

    public static void logError(String label, String msg) {
        UnifyCodeLog.e("AudioDec" + label, msg);
    }

    public static void logInfo(String label, String msg) {
        UnifyCodeLog.i("AudioDec" + label, msg);
    }

    @Override
    public synchronized void release() {
        MediaCodecAudioInfo mediaCodecInfo = codecInfo;
        // Set first so later decode calls stop at their released check.
        released = true;
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (fileInputStream != null) {
            try {
                // The field is nulled only after a successful close.
                fileInputStream.close();
                fileInputStream = null;
            } catch (Exception e) {
                logError("Fis", "fileInputStream is closed ,error is " + DiagnosticUtils.stackTraceToString(e));
            }
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (MediaCodec.CodecException e) {
                handleCodecException("Stop", e, "mediaCodec info is " + mediaCodecInfo.toString()
                        + "output Format info is " + outputFormat.toString()
                        + "actual output Format info is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null "));
            } catch (Exception e) {
                logError("Stop", "mediaCodec info is " + mediaCodecInfo.toString()
                        + "output Format info is " + outputFormat.toString()
                        + "actual output Format info is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null ")
                        + "audio decoder stop failed , error is " + DiagnosticUtils.stackTraceToString(e));
            }

            try {
                codec.release();
            } catch (MediaCodec.CodecException e) {
                handleCodecException("Release", e, "mediaCodec info is " + mediaCodecInfo.toString()
                        + "output Format info is " + outputFormat.toString()
                        + "actual output Format info is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null "));
            } catch (Exception e) {
                logError("Release", "mediaCodec info is " + mediaCodecInfo.toString()
                        + "output Format info is " + outputFormat.toString()
                        + "actual output Format info is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null ")
                        + "audio decoder release failed , error is " + DiagnosticUtils.stackTraceToString(e));
            }
            codec = null;
        }
    }

    @Override
    public void seek(long seekTimeUs) {
        // Jumps to the sync sample at or before the target, and flush drops the buffers already
        // queued in the codec so no pre-seek audio comes out. Clearing both EOS flags lets a
        // stream that had ended decode again. Requires prepare to have run.
        extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        outputEos = false;
        inputEos = false;
    }

    @Override
    public synchronized boolean decode() {
        if (released) {
            return false;
        }
        // After output has ended, each further call repeats stopTrack and returns false, which
        // tells the caller the track is done.
        if (outputEos) {
            if (processCallback != null) {
                processCallback.stopTrack(sourceId);
            }
            return false;
        }
        // -1 marks the first pass: a status of 3 (no free input buffer) then does not stop the
        // loop, so one retry is made. A second 3 in a row, or a 3 after a successful feed, ends
        // it, while 1 (sample from another track) and 2 (input ended) end it at once.
        int lastFeedStatus = -1;
        try {
            // Feed until input ends, another track's sample is reached, or the codec has no input buffer after a feed
            while (true) {
                int feedStatus = feedDecoder();
                if (feedStatus == 2 || feedStatus == 1 || lastFeedStatus != -1 && feedStatus == 3 || released) {
                    break;
                }
                lastFeedStatus = feedStatus;
            }

            // Status 4 means no data buffer was handled, so draining repeats, capped at 10
            // attempts so one call cannot spin; true is returned even when nothing came out.
            int drainStatus = -3;
            int drainCnt = 0;
            do {
                drainStatus = drainDecoder();
                drainCnt++;
            } while (drainStatus == 4 && !released && drainCnt < 10);
            return true;
        } catch (Exception e) {
            // Any failure while feeding or draining, including one thrown by the callback, is
            // logged with codec and format details and rethrown as code -20016; the caught
            // exception appears only in the log.
            logError("Running-20016", "mediaCodec info is " + codecInfo.toString()
                    + "output Format info is " + outputFormat.toString()
                    + "actual output Format info is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null ")
                    + "audio decode is failed ," +
                    "error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20016, " audio decode runtime failed");
        }
    }

    /**
     * Handles at most one output event without waiting. Returns 2 if output already ended, 0 after
     * a data or end-of-stream buffer, and 4 for any event that produced no data.
     */
    public int drainDecoder() {
        if (outputEos) {
            return 2;
        }

        int res = codec.dequeueOutputBuffer(bufferInfo, 0);
        switch (res) {
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // This codec-reported format describes the decoded output, so the mixer is
                // configured with it.
                actualOutputFormat = codec.getOutputFormat();
                if (processCallback != null) {
                    processCallback.configureTrack(sourceId, actualOutputFormat);
                }
                logInfo("Drain", "actualOutputFormat is " + (actualOutputFormat != null ? actualOutputFormat.toString() : "null"));
                return 4;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // Rebuilds the buffer wrapper after the codec reports that its output buffers
                // changed.
                buffers = new CodecBuffers(codec);
                return 4;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                // Logs only every 20th try-again, for example at counts 20 and 40.
                if (++drainCount % 20 == 0) {
                    logInfo("Drain", "drainDecoder TRY_AGAIN drainDecoderCount is " + drainCount);
                }
                return 4;
            default:
                // An end-of-stream buffer is not forwarded even if it carries bytes; it only sets
                // outputEos and calls stopTrack before the buffer goes back to the codec.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputEos = true;
                    if (processCallback != null) {
                        processCallback.stopTrack(sourceId);
                    }
                } else if (bufferInfo.size > 0) {
                    ByteBuffer outputBuffer = buffers.getOutputBuffer(res);
                    if (processCallback != null) {
                        // The mixer must consume the data during this call, since the buffer is
                        // cleared and returned to the codec right after.
                        processCallback.feedBuffer(sourceId, outputBuffer, bufferInfo.presentationTimeUs);
                    }
                    outputBuffer.clear();
                } else if (bufferInfo.size == 0) {
                    // An empty non-EOS buffer is returned at once and counted as no data (4), so
                    // decode keeps draining.
                    codec.releaseOutputBuffer(res, false);
                    return 4;
                }
                codec.releaseOutputBuffer(res, false);
                return 0;
        }
    }

    public int feedDecoder() {
        if (inputEos) {
            return 2;
        }

        // Negative means the extractor has no more samples; a different index means the current
        // sample is not this decoder's track. Both are checked before taking an input buffer, so
        // an early return leaves none dequeued.
        int trackIndex = extractor.getSampleTrackIndex();
        if (trackIndex >= 0 && trackIndex != this.trackIndex) {
            return 1;
        }

        // Non-blocking: 3 tells decode that no input buffer is free right now.
        int buffIndex = codec.dequeueInputBuffer(0);
        if (buffIndex < 0) {
            return 3;
        }

        // The EOS marker needs an input buffer, so it is queued only after one was obtained.
        if (trackIndex < 0) {
            inputEos = true;
            codec.queueInputBuffer(buffIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return 2;
        }

        ByteBuffer inputBuffer = buffers.getInputBuffer(buffIndex);
        int sampleSize = extractor.readSampleData(inputBuffer, 0);
        // A negative size also means end of input and is handled like having no sample.
        if (sampleSize < 0) {
            inputEos = true;
            codec.queueInputBuffer(buffIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return 2;
        }

        // Maps the extractor's sync flag to the codec's key-frame flag and keeps the sample's
        // timestamp; advance then makes the next call read the following sample.
        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        long presentationTimeUs = extractor.getSampleTime();
        codec.queueInputBuffer(buffIndex, 0, sampleSize, presentationTimeUs, flags);
        extractor.advance();
        return 0;
    }

    /**
     * Records the decoder's name and audio capability ranges into codecInfo, whose text is
     * included in every start and error log.
     */
    public void fillCodecInfo(String mime) {
        MediaCodecInfo codecInfo = codec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
        MediaCodecInfo.AudioCapabilities audioCapabilities = codecCapabilities.getAudioCapabilities();
        this.codecInfo.codecName = codec.getName();
        this.codecInfo.bitrateRange = audioCapabilities.getBitrateRange();
        this.codecInfo.supportedSampleRates = audioCapabilities.getSupportedSampleRates();
        this.codecInfo.supportedSampleRateRanges = audioCapabilities.getSupportedSampleRateRanges();
        this.codecInfo.maxInputChannelCount = audioCapabilities.getMaxInputChannelCount();
    }

    /**
     * Must run before decode or seek. Failures map to codes: -20001 when the path is unreadable or
     * not found, -20045 when the stack trace mentions a permission denial, -20019 for other
     * extractor errors, -20024 when creating or configuring the codec fails, and -20015 when start
     * fails.
     */
    public void prepare() {
        MediaCodecAudioInfo mediaCodecInfo = codecInfo;
        if (!VideoMetaUtil.isReadable(MediaUtils.appContext, path, MediaUtils.tempDir)) {
            throw new TemplateProcessException(-20001, "audio file is not exist, path = " + this.path);
        }

        if (extractor == null) {
            extractor = new MediaExtractor();
        }

        try {
            // Content URIs are opened through the app context; plain paths are opened as a stream
            // whose descriptor the extractor reads.
            if (URLUtil.isContentUrl(path)) {
                Uri contentUri = Uri.parse(path);
                extractor.setDataSource(MediaUtils.appContext, contentUri, null);
            } else {//文件路径
                File file = new File(path);
                fileInputStream = new FileInputStream(file);
                extractor.setDataSource(fileInputStream.getFD());
            }
            trackIndex = MediaTrackUtil.findTrackByMime(extractor, "audio/");
        } catch (FileNotFoundException e) {
            throw new TemplateProcessException(-20001, "audio file is not exist, path = " + path);
        } catch (Exception e) {
            String errorMsg = DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e("ADInitCodecError", "audio path is " + path + " , decoder extractor error :" + errorMsg);
            if (errorMsg.contains("Permission denied")) {
                throw new TemplateProcessException(-20045, e);
            }
            throw new TemplateProcessException(-20019, e);
        }
        // Selecting only this track means the extractor returns samples of this track alone.
        extractor.selectTrack(trackIndex);
        outputFormat = extractor.getTrackFormat(trackIndex);
        try {
            // Configured with no surface, no crypto and flags 0, so output goes to byte buffers.
            // fillCodecInfo runs before configure, so a configure failure is logged with the
            // capabilities.
            this.codec = MediaCodec.createDecoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
            String mime = outputFormat.getString(MediaFormat.KEY_MIME);
            fillCodecInfo(mime);
            codec.configure(outputFormat, null, null, 0);
        } catch (Exception e) {
            logError("Create-20024", "mediaCodec info is " + mediaCodecInfo.toString() + "output Format info is " + outputFormat.toString() + "decoder configure error :" + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20024, e);
        }

        try {
            codec.start();
            // Buffers are wrapped only after start, once the codec is running.
            buffers = new CodecBuffers(codec);
            outputEos = false;
        } catch (Exception e) {
            logError("Start-20015", "mediaCodec info is " + mediaCodecInfo.toString() + "output Format info is " + outputFormat.toString() + "decoder start error : " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20015, e);
        }
        logInfo("StartSuc", "mediaCodec info is " + mediaCodecInfo.toString() + "output Format info is " + outputFormat.toString());
    }

    /**
     * Logs the codec exception, then tries to free the codec by kind: a recoverable one leads to
     * stop, a transient one to release, and one that is neither to reset and then release. A
     * failure in this handling is only logged.
     */
    public void handleCodecException(String label, MediaCodec.CodecException e, String info) {
        logError(label + "CodecExc-20035", info + " " + DiagnosticUtils.stackTraceToString(e));
        if (codec == null) {
            return;
        }
        try {

            if (e.isRecoverable()) {
                codec.stop();
            }
            if (e.isTransient()) {
                codec.release();
            }

            if (!e.isTransient() && !e.isRecoverable()) {
                codec.reset();
                codec.release();
            }

        } catch (Exception e2) {
            logError(label + "CodecExcHdl", info + "handle codec exception is failed , error is " + DiagnosticUtils.stackTraceToString(e2));
        }
    }

    /**
     * Registers the mixer that receives configureTrack, feedBuffer and stopTrack; with none set,
     * decoding still runs but its output goes nowhere.
     */
    public void setProcessCallback(AudioMixer audioMixer) {
        this.processCallback = audioMixer;
    }
}

/*
 * Decodes the video track of a local file or content URI through MediaCodec onto a Surface backed
 * by an external OES texture, and hands each decoded frame's texture and timestamp to the
 * processor. initialize builds the texture and surface, opens two extractors on the same source,
 * reports stream info and then calls configureDecoder, which tries several codec choices in turn
 * before starting one. Each updateFrame call fills free input buffers through feedDecoder, then
 * calls drainDecoder until one output buffer is handled; drainDecoder blocks on frameLock until a
 * SurfaceTexture callback confirms the frame arrived. onFrameAvailable2 repositions reading for
 * seeks, and deleteTexture releases everything. The EOS flags, the frame handshake fields and
 * bufferInfo are shared across these paths.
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
import android.text.TextUtils;
import android.view.Surface;
import android.webkit.URLUtil;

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
import java.util.List;

public final class VideoDecoder extends SurfaceDecoder implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Textures fed by a SurfaceTexture must use the external OES target, so every bind and
     * parameter call in initialize uses it.
     */
    private static final int TEXTURE_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

    /**
     * Status codes shared by feedDecoder and drainDecoder, on which updateFrame's loops branch.
     * drainDecoder returns RESULT_BUFFER_CHANGED not only for buffer changes but also when no
     * output is ready yet and on a format change, so the drain loop treats all three as "call
     * again".
     */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_WRONG_TRACK = 1;
    private static final int RESULT_EOS = 2;
    private static final int RESULT_BUFFER_FULL = 3;
    private static final int RESULT_BUFFER_CHANGED = 4;

    /**
     * Set once, from the first INFO_OUTPUT_FORMAT_CHANGED in drainDecoder, and later format
     * changes are ignored. It stays null until then, which the error logs in updateFrame allow
     * for.
     */
    public MediaFormat outputFormat;
    /**
     * Track format read in initialize. It configures every codec that is tried and is printed in
     * error logs, so it must be set before configureDecoder or updateFrame runs.
     */
    public MediaFormat inputFormat;

    public int videoTrackIndex;

    /**
     * Second extractor on the same source with the same track selected. onFrameAvailable2 seeks
     * only this one to find the sync sample before a target time, so videoExtractor's read
     * position moves only when a real reposition is needed.
     */
    public MediaExtractor trackExtractor;

    public MediaCodec decoder;
    /**
     * Fetched after start; feedDecoder indexes it with the index returned by dequeueInputBuffer.
     */
    public ByteBuffer[] inputBuffers;
    /**
     * Set only after start succeeds; deleteTexture and configureDecoder call stop only when it is
     * true.
     */
    public boolean started;

    /**
     * Opened only for file paths, not content URIs. Both extractors read through its descriptor,
     * so deleteTexture closes it only after they are released.
     */
    public FileInputStream fileInputStream;
    public MediaExtractor videoExtractor;

    /**
     * inputEos means the end-of-stream buffer has been queued; outputEos means the decoder has
     * emitted it. onFrameAvailable2 clears both after a seek and configureDecoder clears
     * outputEos, which lets decoding resume.
     */
    public boolean inputEos;
    public boolean outputEos = false;

    /**
     * Counts INFO_TRY_AGAIN_LATER results across all drainDecoder calls, used only to log every
     * 200th; updateFrame's local variable of the same name is a separate counter.
     */
    public int drainCount;

    /**
     * Handshake between drainDecoder, which waits here after releasing a frame to the surface, and
     * the two frame callbacks, which set frameAvailable and notify.
     */
    public final Object frameLock = new Object();
    public volatile boolean frameAvailable;
    /**
     * Reused for every dequeueOutputBuffer. Its presentationTimeUs keeps the time of the last
     * dequeued output, which onFrameAvailable2 compares against a seek target.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * A zero timeout makes dequeueInputBuffer and dequeueOutputBuffer return at once instead of
     * blocking; updateFrame's loops do the retrying.
     */
    private static final long TIMEOUT_USEC = 0;

    /**
     * decoding turns true on the first updateFrame and gates the flush in onFrameAvailable2;
     * seekTimeUs holds the last requested seek target.
     */
    public boolean decoding = false;
    public long seekTimeUs = 0;

    /**
     * True while drainDecoder waits for a frame; onFrameAvailable2 marks a frame available only
     * when this is set.
     */
    public volatile boolean waitingForFrame = false;

    /**
     * Filled by fillDecoderInfo with the current codec's name and capabilities, and read only to
     * build log messages.
     */
    public final MediaCodecVideoInfo decoderInfo = new MediaCodecVideoInfo();

    /**
     * When true, drainDecoder still releases buffers to the surface but skips the frame wait, the
     * texture update and the onFrameDecoded callback.
     */
    public volatile boolean rendering = false;

    public VideoDecoder(String name, String tag) {
        super(name, tag);
    }

    /**
     * Logs the exception, then chooses cleanup by its kind: a recoverable one stops the codec, a
     * transient one releases it, and one that is neither is reset and then released. Failures
     * during cleanup are only logged. If decoder is null the method returns right after logging,
     * so no exception is raised even when shouldThrow is set.
     */
    public final void handleCodecException(String logTag, MediaCodec.CodecException e, boolean shouldThrow, String message) {
        UnifyCodeLog.e("VideoDec" + logTag + "CodecExc-20040", message + " " + DiagnosticUtils.stackTraceToString(e));
        if (decoder == null) {
            return;
        }

        try {
            if (e.isRecoverable()) {
                decoder.stop();
            }
            if (e.isTransient()) {
                decoder.release();
            }
            if (!e.isTransient() && !e.isRecoverable()) {
                decoder.reset();
                decoder.release();
            }
        } catch (Exception exception) {
            UnifyCodeLog.e("VideoDec" + logTag + "CodecExcHdl", message + "handle codec exception is failed , error is " + DiagnosticUtils.stackTraceToString(exception));
        }

        // Within this class only the start and running paths pass true; the configuration attempts
        // pass false so that the next strategy can still be tried.
        if (shouldThrow) {
            throw new TemplateProcessException(-20040, e);
        }
    }

    /**
     * Returns the first name from MediaCodecUtils.findCodecNamesByType that contains "OMX" and not
     * "google", both matched case-sensitively. It returns null for an empty MIME type and an empty
     * string when no name matches; configureDecoder treats both as "no OMX codec".
     */
    public static String selectOmxCodec(String mine) {
        if (TextUtils.isEmpty(mine)) {
            return null;
        }
        List<String> codecNames = MediaCodecUtils.findCodecNamesByType(mine, false);
        String omxCodecName = "";
        for (String codecName : codecNames) {
            if (!TextUtils.isEmpty(codecName) && codecName.contains("OMX") && !codecName.contains("google")) {
                omxCodecName = codecName;
                break;
            }
        }

        return omxCodecName;
    }


    /**
     * Packs the configure step (0 to 3 in configureDecoder), the getDecoderType value and the
     * outcome into one monitor code. Step 2, type 0, failure gives 2*10000 + 0*1000 + 1*100 =
     * 20100; step 1, type 1, success gives 11000.
     */
    public static int buildReportCode(int step, int decodeType, boolean success) {
        int suc;
        if (success) {
            suc = 0;
        } else {
            suc = 1;
        }
        return step * 10000 + decodeType * 1000 + suc * 100;
    }

    /**
     * Creates a GL texture, so it must run on a thread with a current GL context. The Surface
     * built here becomes the decoder's output target, which is why configureDecoder is called
     * last.
     */
    @Override
    public final void initialize() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        GLES20.glBindTexture(TEXTURE_TARGET, textures[0]);

        // Nearest filtering for minification and linear for magnification; external OES textures
        // allow only clamp-to-edge wrapping.
        GLES20.glTexParameterf(TEXTURE_TARGET, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(TEXTURE_TARGET, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(TEXTURE_TARGET, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(TEXTURE_TARGET, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);

        textureId = textures[0];
        surfaceTexture = new SurfaceTexture(textureId);
        // Frame-arrival callbacks go to onFrameAvailable, which releases drainDecoder's wait.
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        // Readability is checked before any extractor is opened, so a missing path fails with
        // -20001 rather than with an extractor error.
        if (!VideoMetaUtil.isReadable(MediaUtils.appContext, name, MediaUtils.tempDir))
            throw new TemplateProcessException(-20001, "video file is not exist, path = " + name);
        // The extractors are created only if not already present, and always as a pair.
        if (videoExtractor == null) {
            videoExtractor = new MediaExtractor();
            trackExtractor = new MediaExtractor();
        }
        try {
            // Content URIs are opened through the app context; any other name is treated as a file
            // path, and both extractors share one FileInputStream's descriptor.
            if (URLUtil.isContentUrl(name)) {
                videoExtractor.setDataSource(MediaUtils.appContext, Uri.parse(name), null);
                trackExtractor.setDataSource(MediaUtils.appContext, Uri.parse(name), null);
            } else {
                File file = new File(name);
                fileInputStream = new FileInputStream(file);
                videoExtractor.setDataSource(fileInputStream.getFD());
                trackExtractor.setDataSource(fileInputStream.getFD());
            }
            videoTrackIndex = MediaTrackUtil.findTrackByMime(videoExtractor, "video/");
        } catch (FileNotFoundException e) {
            throw new TemplateProcessException(-20001, "video file is not exist, path = " + name);
        } catch (Exception e) {
            String exStr = DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e("VDInitCodecError", "video path is " + name + ", decoder extractor error :" + exStr);
            // Errors are split by the text of their stack trace: one containing "Permission
            // denied" maps to -20045, every other failure to -20019.
            if (exStr.contains("Permission denied")) {
                throw new TemplateProcessException(-20045, e);
            }
            throw new TemplateProcessException(-20019, e);
        }

        // Both extractors select the same track so that their sample times are comparable in
        // onFrameAvailable2.
        videoExtractor.selectTrack(videoTrackIndex);
        trackExtractor.selectTrack(videoTrackIndex);
        MediaTrackUtil.logTracks(videoExtractor);

        inputFormat = videoExtractor.getTrackFormat(videoTrackIndex);
        if (processor != null) {
            // Stream info is gathered only when a processor is set. Frame rate falls back to 30
            // and duration to 0 when the format lacks the key; duration is turned from
            // microseconds into milliseconds, so 5,000,000 becomes 5000.
            int[] outResolution = VideoMetaUtil.getSizeFromFormat(inputFormat);
            int fps = 30;
            try {
                fps = inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (Exception e) {
            }
            int rotation = VideoMetaUtil.getRotation(MediaUtils.appContext, name);
            long duration = 0;
            try {
                duration = inputFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
            } catch (Exception e) {
            }
            // 取首个样本的时间戳
            long startTimeUs;
            if (videoExtractor != null) {
                // Seeking to 0 leaves videoExtractor at its first sync sample, which is also where
                // feedDecoder starts reading.
                videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                startTimeUs = videoExtractor.getSampleTime();
            } else {
                startTimeUs = 0;
            }
            processor.onVideoInfo(tag, outResolution[0], outResolution[1], rotation, fps, duration, startTimeUs);
        }

        // Runs last because configure needs the surface and inputFormat set above.
        configureDecoder(inputFormat);
    }

    @Override
    public final void deleteTexture() {
        super.deleteTexture();

        final MediaCodecVideoInfo info = decoderInfo;

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }
        if (trackExtractor != null) {
            trackExtractor.release();
            trackExtractor = null;
        }
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
                fileInputStream = null;
            } catch (Exception e) {
                logError("Fis", "fileInputStream is closed ,error is " + DiagnosticUtils.stackTraceToString(e));
            }
        }
        if (decoder != null) {
            try {
                if (started) {
                    decoder.stop();
                }
            } catch (MediaCodec.CodecException e) {
                handleCodecException("Stop", e, false, "mediaCodec info is " + info.toString());
            } catch (Exception e) {
                logError("Stop", "decoder stop is failed , error is " + DiagnosticUtils.stackTraceToString(e));
            }
            try {
                decoder.release();
            } catch (MediaCodec.CodecException e) {
                handleCodecException("Release", e, false, "mediaCodec info is " + info.toString());
            } catch (Exception e) {
                logError("Release", "decoder released is failed , error is " + DiagnosticUtils.stackTraceToString(e));
            }
            decoder = null;
        }
    }

    @Override
    public final void onFrameAvailable2(long timeUs, boolean isSync) {
        seekTimeUs = timeUs;

        synchronized (frameLock) {
            if (waitingForFrame) {
                frameAvailable = true;
            }
            frameLock.notifyAll();
        }

        // Latches whatever frame is pending on the SurfaceTexture before the extractors move.
        updateTexture();

        trackExtractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        final long extractTime = trackExtractor.getSampleTime();

        final long extractVideoTime = videoExtractor.getSampleTime();
        if (extractTime <= extractVideoTime && timeUs >= bufferInfo.presentationTimeUs) {
            return;
        }
        // Repositions the reading extractor to the sync sample. The decoder is flushed only for a
        // sync request once decoding has begun, and both EOS flags are cleared so that updateFrame
        // resumes even after the stream had ended.
        videoExtractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        if (isSync && decoding) {
            decoder.flush();
        }
        outputEos = false;
        inputEos = false;
    }

    @Override
    public final void updateFrame() {
        if (outputEos) {
            return;
        }
        int unusedCount = -1;
        String actualFormatLog = "null";
        final MediaCodecVideoInfo info = decoderInfo;
        decoding = true;
        try {
            // unusedCount is -1 only on the first pass, so a RESULT_BUFFER_FULL on the first try
            // does not end the loop and a second attempt is made; after that, any
            // RESULT_BUFFER_FULL stops feeding. RESULT_SUCCESS keeps filling free input buffers,
            // while EOS, a wrong track or release ends the loop at once.
            do {
                int feedDecoderResult = feedDecoder();
                if (feedDecoderResult == RESULT_EOS || feedDecoderResult == RESULT_WRONG_TRACK || (unusedCount != -1 && feedDecoderResult == RESULT_BUFFER_FULL) || released) {
                    break;
                } else {
                    unusedCount = feedDecoderResult;
                }
            } while (!released);

            // Local counter, separate from the field. It retries only while drainDecoder returns
            // RESULT_BUFFER_CHANGED, capped at 10 calls, so output that is not ready after 10
            // polls is left for the next updateFrame.
            int drainCount = 0;
            while (true) {
                int result = drainDecoder();
                drainCount++;
                if (result != RESULT_BUFFER_CHANGED || released || drainCount >= 10) {
                    break;
                }
            }
        } catch (final MediaCodec.CodecException e) {
            if (outputFormat != null) {
                actualFormatLog = outputFormat.toString();
            }
            handleCodecException(
                    "Running",
                    e,
                    true,
                    new StringBuilder().
                            append("mediaCodec info is ").
                            append(info.toString()).
                            append("output Format info is").
                            append(inputFormat.toString()).
                            append("actual output Format info is ").
                            append(actualFormatLog).
                            toString()
            );
        } catch (final Exception e) {
            if (outputFormat != null) {
                actualFormatLog = outputFormat.toString();
            }
            logError("Running-20011",
                    new StringBuilder().
                            append("mediaCodec info is ").
                            append(info.toString()).
                            append("output Format info is").
                            append(inputFormat.toString()).
                            append("actual output Format info is ").
                            append(actualFormatLog).
                            append("video decode runtime failed ，Error is ").
                            append(DiagnosticUtils.stackTraceToString(e)).
                            toString());
            throw new TemplateProcessException(-20011, "video decode runtime failed");
        }
    }

    /**
     * Releases any existing decoder, then tries up to four ways to get a codec that configures
     * with inputFormat and the surface: an OMX codec from selectOmxCodec, the platform default
     * from createDecoderByType, MediaCodecList.findDecoderForFormat, and finally every supported
     * name in order. Each later step runs only if the earlier ones failed and skips names already
     * in errorCodecNames, and each step reports a buildReportCode event. With no supported name or
     * no success it throws -20022; otherwise it starts the codec.
     */
    public final void configureDecoder(MediaFormat inputFormat) {
        if (decoder != null) {
            if (started) {
                decoder.stop();
            }
            decoder.release();
            decoder = null;
        }
        final String mime = inputFormat.getString(MediaFormat.KEY_MIME);
        List<String> errorCodecNames = new ArrayList<>();
        List<String> supportedCodecNames = MediaCodecUtils.findCodecNamesByType(mime, false);
        final MediaCodecVideoInfo info = decoderInfo;
        boolean decoderInitSuccess = false;
        // An empty list skips every strategy and leads straight to the -20022 throw below.
        if (supportedCodecNames.size() > 0) {
            logInfo("Configure", "mine Type is " + mime + ", all decoder codec Names is " + supportedCodecNames.toString());
            long createAndConfigTime = System.currentTimeMillis();

            // 优先使用指定的解码器，未指定时优先使用 OMX 硬解码器
            String zeroCodecName = null;
            try {
                if (!TextUtils.isEmpty(null)) {
                    decoder = MediaCodec.createByCodecName(null);
                    fillDecoderInfo(mime);
                    decoder.configure(inputFormat, surface, null, 0);

                    decoderInitSuccess = true;
                    logInfo("CfgZero", "mediaCodec info is " + info.toString() + "inputFormat info is " + inputFormat.toString());
                    VideoMonitor.getInstance().logEvent(buildReportCode(0, getDecoderType(), true), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                } else {
                    // The result is kept in zeroCodecName even when empty, so a failure records it
                    // in errorCodecNames; the success event uses decoder type 0 directly.
                    String omxCodecName = selectOmxCodec(mime);
                    zeroCodecName = omxCodecName;
                    if (!TextUtils.isEmpty(omxCodecName)) {
                        decoder = MediaCodec.createByCodecName(omxCodecName);
                        fillDecoderInfo(mime);
                        decoder.configure(inputFormat, surface, null, 0);

                        decoderInitSuccess = true;
                        logInfo("CfgZero", "mediaCodec info is " + info.toString() + "inputFormat info is " + inputFormat.toString());
                        VideoMonitor.getInstance().logEvent(buildReportCode(0, 0, true), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                    }
                }
            } catch (MediaCodec.CodecException e) {
                // Configuration failures in this and the later steps never throw, so the next
                // strategy always gets a turn.
                handleCodecException("CfgZero", e, false, "mediaCodec info is " + info.toString() + " inputFormat info is " + inputFormat.toString());
                VideoMonitor.getInstance().logEvent(buildReportCode(0, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
            } catch (Exception e) {
                logError("CfgZero", "mediaCodec info is " + info.toString() + " inputFormat info is" + inputFormat.toString() + "decoder create error :" + DiagnosticUtils.stackTraceToString(e));
                VideoMonitor.getInstance().logEvent(buildReportCode(0, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
            } finally {
                // When no OMX codec was found, the name recorded here is null or empty.
                if (!decoderInitSuccess) {
                    // 创建失败的解码器记录
                    errorCodecNames.add(zeroCodecName);
                }
            }

            // 使用系统第一个解码器
            if (!decoderInitSuccess) {
                String oneCodecName = "";
                try {
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                    // createDecoderByType picks the platform's preferred codec for the MIME type.
                    // If that name already failed, configure is skipped and the step reports
                    // failure, and the unconfigured instance stays in decoder until the next step
                    // releases it.
                    decoder = MediaCodec.createDecoderByType(mime);
                    oneCodecName = decoder.getName();
                    if (!errorCodecNames.contains(oneCodecName)) {
                        fillDecoderInfo(mime);
                        decoder.configure(inputFormat, surface, null, 0);
                        logInfo("Cfg1st", "mediaCodec info is " + info.toString() + "inputFormat info is " + inputFormat.toString());
                        decoderInitSuccess = true;
                    }
                    VideoMonitor.getInstance().logEvent(buildReportCode(1, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                } catch (MediaCodec.CodecException e) {
                    handleCodecException("Cfg1st", e, false, "mediaCodec info is " + info.toString() + " inputFormat info is " + inputFormat.toString());
                    VideoMonitor.getInstance().logEvent(buildReportCode(1, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                } catch (Exception e) {
                    logError("Cfg1st", "mediaCodec info is " + info.toString() + " inputFormat info is" + inputFormat.toString() + "decoder create error :" + DiagnosticUtils.stackTraceToString(e));
                    VideoMonitor.getInstance().logEvent(buildReportCode(1, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                } finally {
                    if (!decoderInitSuccess) {
                        // 创建失败的解码器记录
                        errorCodecNames.add(oneCodecName);
                    }
                }
            }

            // 使用 MediaCodecList.findDecoderForFormat(format) 配置解码器
            if (!decoderInitSuccess) {
                String decoderName = "";
                try {
                    // The returned name can be empty or null when nothing matches the format; the
                    // step then reports failure without recording a name.
                    decoderName = (new MediaCodecList(MediaCodecList.REGULAR_CODECS)).findDecoderForFormat(inputFormat);
                    if (!TextUtils.isEmpty(decoderName) && !errorCodecNames.contains(decoderName)) {
                        if (decoder != null) {
                            decoder.release();
                            decoder = null;
                        }
                        decoder = MediaCodec.createByCodecName(decoderName);
                        fillDecoderInfo(mime);
                        decoder.configure(inputFormat, surface, null, 0);
                        decoderInitSuccess = true;
                        logInfo("Cfg2nd", "mediaCodec info is " + info.toString() + "inputFormat info is " + inputFormat.toString());
                    }
                    VideoMonitor.getInstance().logEvent(buildReportCode(2, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                } catch (MediaCodec.CodecException e) {
                    handleCodecException("Cfg2nd", e, false, "mediaCodec info is " + info.toString() + " inputFormat info is " + inputFormat.toString());
                    VideoMonitor.getInstance().logEvent(buildReportCode(2, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                } catch (Exception e) {
                    logError("Cfg2nd", "mediaCodec info is " + info.toString() + "inputFormat info is " + inputFormat.toString() + " decoder configure  error :" + DiagnosticUtils.stackTraceToString(e));
                    VideoMonitor.getInstance().logEvent(buildReportCode(2, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
                } finally {
                    if (!TextUtils.isEmpty(decoderName) && !decoderInitSuccess) {
                        // 创建失败的解码器记录
                        errorCodecNames.add(decoderName);
                    }
                }
            }

            // 遍历所有解码器
            if (!decoderInitSuccess) {
                // Takes the first remaining name that configures; a failed instance stays in
                // decoder until the next iteration releases it. One event is reported after the
                // loop rather than one per name.
                for (String codecName : supportedCodecNames) {
                    if (errorCodecNames.contains(codecName)) {
                        continue;
                    }
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                    try {
                        decoder = MediaCodec.createByCodecName(codecName);
                        fillDecoderInfo(inputFormat.getString(MediaFormat.KEY_MIME));
                        decoder.configure(inputFormat, surface, null, 0);
                        decoderInitSuccess = true;
                        logInfo("CfgDef", "mediaCodec info is " + info.toString() + "inputFormat is " + inputFormat.toString());
                        break;
                    } catch (MediaCodec.CodecException e) {
                        handleCodecException("CfgDef", e, false, "mediaCodec info is " + info.toString() + " inputFormat info is " + inputFormat.toString());
                    } catch (Exception e) {
                        logError("CfgDef", "mediaCodec info is " + info.toString() + " inputFormat info is " + inputFormat.toString());
                    }
                }
                VideoMonitor.getInstance().logEvent(buildReportCode(3, getDecoderType(), decoderInitSuccess), (int) (System.currentTimeMillis() - createAndConfigTime), System.currentTimeMillis(), "select_decoder");
            }
        } else {
            logError("Configure", "mine Type is " + mime + ", no supported CodecNames");
        }
        if (!decoderInitSuccess) {
            logError("Configure-20022", "all decoder codecs configure failed , mediaCodec info is " + info.toString());
            throw new TemplateProcessException(-20022, "all decoder codecs configure failed ");
        }

        // started and inputBuffers are set only after start succeeds, and outputEos is cleared so
        // that updateFrame drains the new codec.
        try {
            decoder.start();
            started = true;
            inputBuffers = decoder.getInputBuffers();
            outputEos = false;
        } catch (MediaCodec.CodecException e) {
            handleCodecException("Start", e, true, "mediaCodec info is " + info.toString() + " inputFormat info is " + inputFormat.toString());
        } catch (Exception e) {
            logError("Start-20010", "mediaCodec info is " + info.toString() + " inputFormat info is " + inputFormat.toString() + " video decode start failed , error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20010, "video decode start failed");
        }
    }

    /**
     * Copies the current decoder's name and its video capability ranges for mime into decoderInfo.
     * configureDecoder calls it before every configure, so a failure log describes the codec that
     * just failed.
     */
    public final void fillDecoderInfo(String mime) {
        final MediaCodecInfo codecInfo = decoder.getCodecInfo();
        final MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(mime);
        final MediaCodecInfo.VideoCapabilities resolvedCapabilities = codecCapabilities.getVideoCapabilities();
        final MediaCodecVideoInfo info = decoderInfo;
        info.codecName = decoder.getName();
        info.supportedWidths = resolvedCapabilities.getSupportedWidths();
        info.supportedHeights = resolvedCapabilities.getSupportedHeights();
        info.bitrateRange = resolvedCapabilities.getBitrateRange();
        info.supportedFrameRates = resolvedCapabilities.getSupportedFrameRates();
    }

    /**
     * Polls one output status without blocking. A real buffer index is released to the surface
     * and, unless rendering is set, the method waits for that frame, latches it into the texture
     * and reports it to the processor before returning RESULT_SUCCESS.
     */
    public final int drainDecoder() {
        if (outputEos) return RESULT_EOS;

        int decoderStatus = decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
        if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (++drainCount % 200 == 0) {
                logInfo("Drain", "drainDecoder INFO_TRY_AGAIN_LATER drainDecoderCount is " + drainCount);
            }
            return RESULT_BUFFER_CHANGED;
        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Only the first format change is stored and forwarded to onOutputFormatChanged.
            if (outputFormat == null) {
                outputFormat = decoder.getOutputFormat();
                if (processor != null) {
                    processor.onOutputFormatChanged(tag, outputFormat);
                }
                logInfo("Drain", "drainDecoder  INFO_OUTPUT_FORMAT_CHANGED actualOutputFormat is " + outputFormat.toString());
            }

            return RESULT_BUFFER_CHANGED;
        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            logInfo("Drain", "drainDecoder change");
            return RESULT_BUFFER_CHANGED;
        }

        // The end-of-stream buffer's size is forced to 0 so it is released without rendering, and
        // onDecodeEnd fires once.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 && !outputEos) {
            outputEos = true;
            bufferInfo.size = 0;
            if (processor != null) {
                processor.onDecodeEnd(tag);
            }
        }

        // Releasing with true sends the frame to the surface, which later triggers
        // onFrameAvailable; with false the buffer is dropped.
        final boolean doRender = (bufferInfo.size > 0);
        decoder.releaseOutputBuffer(decoderStatus, doRender);

        if (!rendering) {
            // Blocks in waits of up to 10 seconds until a callback sets frameAvailable. A wake-up
            // that finds frameAvailable still false is treated as a timeout and throws, which
            // updateFrame turns into -20011. If released is seen, the block is left with
            // waitingForFrame still true.
            if (doRender) {
                // 释放后直接退出等待，不重置等待状态
                waitFrame:
                synchronized (frameLock) {
                    waitingForFrame = true;
                    while (!frameAvailable) {
                        try {
                            frameLock.wait(10000);
                            if (released) break waitFrame;
                            if (!frameAvailable) {
                                throw new RuntimeException("Surface frame wait timed out");
                            }
                        } catch (InterruptedException ie) {
                            throw new RuntimeException(ie);
                        }
                    }

                    // Clearing both readies the handshake for the next frame.
                    frameAvailable = false;
                    waitingForFrame = false;
                }
            }
        }

        // Not gated on doRender, so it also runs for a buffer released without rendering, such as
        // the end-of-stream one, and the processor then receives the current texture with that
        // buffer's timestamp.
        if (!rendering) {
            final int textureId = this.textureId;
            final long timeUs = bufferInfo.presentationTimeUs;
            updateTexture();
            if (processor != null) {
                processor.onFrameDecoded(textureId, timeUs, tag);
            }
        }

        return RESULT_SUCCESS;
    }

    /**
     * Queues at most one sample per call. It returns RESULT_EOS once the end has been queued,
     * RESULT_WRONG_TRACK if the next sample belongs to another track, RESULT_BUFFER_FULL when no
     * input buffer is free right now, and RESULT_SUCCESS after queuing a sample and advancing.
     */
    public final int feedDecoder() {
        if (inputEos) {
            return RESULT_EOS;
        }

        int trackIndex = videoExtractor.getSampleTrackIndex();
        if (trackIndex >= 0 && trackIndex != videoTrackIndex) {
            return RESULT_WRONG_TRACK;
        }

        final int inIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
        if (inIndex >= 0) {
            // A negative track index means the extractor has no samples left, so an empty buffer
            // carrying the end-of-stream flag is queued; the decoder then emits its remaining
            // frames and the EOS output that drainDecoder watches for.
            if (trackIndex < 0) {
                inputEos = true;
                decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return RESULT_EOS;
            }
            // Read the sample data into the ByteBuffer.
            int chunkSize = videoExtractor.readSampleData(inputBuffers[inIndex], 0);

            if (chunkSize < 0) {
                // End of stream -- send empty frame with EOS flag set.
                logInfo("End", "mExtractor decode end , sampleSize is " + chunkSize);
                inputEos = true;
                decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return RESULT_EOS;
            }

            // The extractor's sync flag is mapped to the codec's key-frame flag for this sample.
            final int keyFrame = (videoExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            // Submit it to the decoder.
            final long presentationTimeUs = videoExtractor.getSampleTime();
            decoder.queueInputBuffer(inIndex, 0, chunkSize, presentationTimeUs, keyFrame);
            // Advancing only after queuing keeps the read, the flags and the timestamp above on
            // the same sample.
            videoExtractor.advance();

            return RESULT_SUCCESS;
        } else {
            // input buffer는 적체중이다. 넣지 않고 대기한다.
            return RESULT_BUFFER_FULL;
        }
    }

    /**
     * Latches the newest frame into the texture, so it must run on the thread whose GL context
     * owns the texture; any failure becomes -20012.
     */
    public final void updateTexture() {
        try {
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            logError("SurTex-20012", "surfaceTexture updateTexImage failed , error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20012, "surfaceTexture updateTexImage failed ");
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
    /**
     * Both helpers put "VideoDec" before the tag, so every decoder log shares one prefix.
     */
    public static void logError(String TAG,String msg){
        UnifyCodeLog.e("VideoDec".concat(TAG), msg);
    }
    public static void logInfo(String TAG,String msg){
        UnifyCodeLog.i("VideoDec".concat(TAG), msg);
    }

    // 0: OMX 硬解码器, 1: 其他解码器, 2: 无解码器或名称未知
    public final int getDecoderType() {
        String decoderName;
        // A failing getName is logged and treated as an empty name, which gives type 2.
        try {
            if (decoder == null) {
                return 2;
            }
            decoderName = decoder.getName();
        } catch (Exception e) {
            UnifyCodeLog.e("report_decoder_name", " get Decoder name is failed , error is " + com.dianping.video.util.DiagnosticUtils.stackTraceToString(e));
            decoderName = "";
        }
        if (TextUtils.isEmpty(decoderName)) {
            return 2;
        }
        int decoderType;
        // The same OMX rule as selectOmxCodec, so a codec chosen in the first configure step
        // reports type 0.
        if (decoderName.contains("OMX") && !decoderName.contains("google")) {
            decoderType = 0;
        } else {
            decoderType = 1;
        }
        return decoderType;
    }
}

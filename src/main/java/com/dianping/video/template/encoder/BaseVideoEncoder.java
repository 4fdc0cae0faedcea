/*
 * Selects, configures and starts an H.264 encoder that takes frames from an input surface, and
 * signals end of input; a subclass can override configureCodec, setPts, getPts and release to add
 * its own draining. start builds the format from videoConfigInfo, tries the first encoder whose
 * name has OMX but not google, then the encoder MediaCodecList picks for the format, then each
 * other AVC encoder, logging each step to VideoMonitor with a code from buildMonitorCode. The
 * chosen codec, its capability snapshot in encoderInfo and the muxer are shared fields that
 * subclass callbacks read. When no encoder configures or start fails, TemplateProcessException is
 * thrown.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.video.model.MediaCodecVideoInfo;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.monitor.VideoMonitor;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.ConfirmCallback;
import com.dianping.video.videofilter.transcoder.engine.Muxer;
import com.dianping.video.videofilter.transcoder.utils.MediaCodecUtils;

import java.util.ArrayList;

public class BaseVideoEncoder implements VideoEncoder {
    /**
     * Codec of the current attempt; each new attempt releases the previous one first, so after
     * start it holds the codec that configured.
     */
    public MediaCodec mEncoder;
    public Muxer sampleWriter;
    /**
     * Actual encoder output format, filled in by the subclass drain path and passed to the muxer.
     */
    public MediaFormat mActualVideoOutputFormat = null;
    public final VideoConfigInfo videoConfigInfo;

    /**
     * Timestamp of the last expected frame, in the same units as encoded presentationTimeUs;
     * isFinished compares against it.
     */
    public final long mFinFramePts;
    /**
     * Uptime in milliseconds when start began, so reported encode time includes codec selection.
     */
    public long mStartTimeStamp;
    /**
     * Wraps the encoder's input surface; setPts stamps and submits each rendered frame through it.
     */
    public ConfirmCallback inputSurface;

    /**
     * Codec categories for monitor codes: DRIVER for names containing OMX but not google, GOOGLE
     * for any other non-empty name, DEFAULT when no name is known.
     */
    private static final int DRIVER = 0;
    private static final int GOOGLE = 1;
    private static final int DEFAULT = 2;

    /**
     * Selection steps; each becomes the ten-thousands digit of a monitor code.
     */
    public static final int STEP_SELECT = 1;
    public static final int STEP_CONFIGURE = 2;
    public static final int STEP_FIND_ENCODER = 3;
    public static final int STEP_SELECT_ENCODER = 4;

    /**
     * Capability snapshot of the current codec, refreshed by updateEncoderInfo and included in log
     * messages.
     */
    public final MediaCodecVideoInfo encoderInfo = new MediaCodecVideoInfo();

    public BaseVideoEncoder(VideoConfigInfo videoConfigInfo, long finFrameUs) {
        this.videoConfigInfo = videoConfigInfo;
        mFinFramePts = finFrameUs;
    }

    @Override
    public void start(Muxer sampleWriter) {
        // Timing starts before codec selection, so selection time counts toward the encode time.
        mStartTimeStamp = SystemClock.uptimeMillis();
        this.sampleWriter = sampleWriter;
        //调整分辨率
        MediaFormat videoFormat = buildFormat();
        boolean configureSuccessfully = false;
        String defaultCodecName = "";

        // Only when at least one AVC encoder is listed are any attempts made; otherwise it falls
        // through to -20023.
        ArrayList<String> googleCodecs = MediaCodecUtils.findCodecNamesByType("video/avc", true);
        if (googleCodecs.size() > 0) {
            logInfo("FindEnc", "video/avc supported Codecs Name is " + googleCodecs.toString());

            //TODO 针对机型的配置
            String encoderCodecName = null;
            if (!TextUtils.isEmpty(encoderCodecName)) {
                //优先走配置
                configureSuccessfully = configureByName(encoderCodecName);
                logInfo("FindEnc", "mVideoConfigInfo " +
                        "encoderCodecName is " + encoderCodecName +
                        " configureSuccessfully is " + configureSuccessfully);
            }

            if (!configureSuccessfully) {
                //1. 判断是否有OMX的CodecName,如果有并且不是google,优先走通这里
                String omxHighEncoderName = "";
                // Takes the first listed name containing OMX but not google.
                for (String c : MediaCodecUtils.findCodecNamesByType("video/avc", true)) {
                    if (!TextUtils.isEmpty(c) && c.contains("OMX") && !c.contains("google")) {
                        omxHighEncoderName = c;
                        break;
                    }
                }
                // The logged duration covers only the configureByName attempt that follows.
                long findEncoderTimeEnd = System.currentTimeMillis();
                if (!TextUtils.isEmpty(omxHighEncoderName)) {
                    configureSuccessfully = configureByName(omxHighEncoderName);
                }

                // Type is GOOGLE when no such name was found and DRIVER otherwise, whatever the
                // result; a successful DRIVER attempt logs 4*10000 + 0*1000 + 0 = 40000.
                int codecType = TextUtils.isEmpty(omxHighEncoderName) ? GOOGLE : DRIVER;
                VideoMonitor.getInstance().logEvent(buildMonitorCode(STEP_SELECT_ENCODER,
                        codecType, configureSuccessfully), (int) (System.currentTimeMillis() - findEncoderTimeEnd),
                        System.currentTimeMillis(), "select_encoder");
                logInfo("FindEnc", "mVideoConfigInfo "
                        + "encoderCodecName is " + omxHighEncoderName
                        + " configureSuccessfully is " + configureSuccessfully);
            }

            if (!configureSuccessfully) {
                //3. 需要区分：切软编是按照什么模式走
                videoFormat = buildFormat();
                String mime = videoFormat.getString(MediaFormat.KEY_MIME);
                long configureGenericBegin = System.currentTimeMillis();
                // getCodecType here reflects the codec left by the failed attempt, or DEFAULT when
                // none was created.
                VideoMonitor.getInstance().logEvent(buildMonitorCode(STEP_SELECT, getCodecType(), false),
                        (int) (System.currentTimeMillis() - configureGenericBegin),
                        System.currentTimeMillis(), "select_encoder");
                try {
                    // A codec from a failed earlier attempt is released before another is created.
                    if (mEncoder != null) {
                        mEncoder.release();
                        mEncoder = null;
                    }
                    //通过videoFormat获取匹配的codecName
                    defaultCodecName = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(videoFormat);
                    if (!TextUtils.isEmpty(defaultCodecName)) {
                        mEncoder = MediaCodec.createByCodecName(defaultCodecName);
                    } else {
                        logError("CfgGeneric", "MediaCodecList find Encoder for inputFormat is failed, videoFormat is " + videoFormat.toString());
                        mEncoder = MediaCodec.createEncoderByType(mime);
                        defaultCodecName = mEncoder.getName();
                    }
                    // Capabilities are read before configure so failure logs show the codec's
                    // supported ranges.
                    updateEncoderInfo(videoFormat.getString(MediaFormat.KEY_MIME));
                    // Dispatches to the subclass, which may attach its callback before
                    // configuring.
                    configureCodec(videoFormat);
                    configureSuccessfully = true;
                    VideoMonitor.getInstance().logEvent(buildMonitorCode(STEP_CONFIGURE, getCodecType(), true)
                            , (int) (System.currentTimeMillis() - configureGenericBegin),
                            System.currentTimeMillis(), "select_encoder");
                    logInfo("CfgGeneric", "defaultCodecName is " + defaultCodecName + "mediaCodec info is " + encoderInfo.toString()
                            + "outputFormat info is " + videoFormat.toString());
                } catch (Exception e) {
                    VideoMonitor.getInstance().logEvent(buildMonitorCode(STEP_CONFIGURE, getCodecType(), false)
                            , (int) (System.currentTimeMillis() - configureGenericBegin),
                            System.currentTimeMillis(), "select_encoder");

                    logError("CfgGeneric", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + videoFormat.toString()
                            + "configure high Encoder is failed , exception is  " + DiagnosticUtils.stackTraceToString(e));

                    // Fallback: tries each AVC encoder except the one that just failed and stops
                    // at the first that configures.
                    for (String c : MediaCodecUtils.findCodecNamesByType(videoFormat.getString(MediaFormat.KEY_MIME), true)) {
                        if (c.equals(defaultCodecName)) {
                            continue;
                        }
                        if (mEncoder != null) {
                            mEncoder.release();
                            mEncoder = null;
                        }
                        try {
                            mEncoder = MediaCodec.createByCodecName(c);
                            updateEncoderInfo(videoFormat.getString(MediaFormat.KEY_MIME));
                            configureCodec(videoFormat);
                            configureSuccessfully = true;
                            break;
                        } catch (MediaCodec.CodecException ce) {
                            // A CodecException is logged and the codec stopped or released by its
                            // flags without throwing, then the next name is tried.
                            handleCodecError("CfgDef", ce, false,
                                    "mediaCodec info is " + encoderInfo.toString()
                                            + "outputFormat info is " + videoFormat.toString());
                            continue;
                        } catch (Exception exception) {
                            logError("CfgDef", "mediaCodec info is " + encoderInfo.toString()
                                    + "outputFormat info is " + videoFormat.toString());
                        }
                    }
                    // STEP_FIND_ENCODER code records whether the fallback loop found any working
                    // codec.
                    VideoMonitor.getInstance().logEvent(buildMonitorCode(STEP_FIND_ENCODER, getCodecType(), configureSuccessfully)
                            , (int) (System.currentTimeMillis() - configureGenericBegin),
                            System.currentTimeMillis(), "select_encoder");

                    if (!configureSuccessfully) {
                        logError("Configure", "mediaCodec info is " + encoderInfo.toString()
                                + "outputFormat info is " + videoFormat.toString()
                                + "all encoder codecs configure failed , configure error :" + DiagnosticUtils.stackTraceToString(e));
                    }
                }
                logInfo("Configure", "defaultCodecName is " + defaultCodecName
                        + "mediaCodec info is " + encoderInfo.toString()
                        + "outputFormat info is " + videoFormat.toString());
            }
        } else {
            logError("FindEnc", "video/avc no supported Codecs Name");
        }

        //没有可用的编码器, 直接抛异常
        if (!configureSuccessfully) {
            throw new TemplateProcessException(-20023, "all encoder codecs configure failed ");
        }

        try {
            // MediaCodec requires the input surface to be created after configure and before
            // start; it is made current on the thread calling start.
            inputSurface = new ConfirmCallback(mEncoder.createInputSurface());
            inputSurface.makeCurrent();
            mEncoder.start();
        } catch (MediaCodec.CodecException ce) {
            // needThrow is true: after the codec is stopped or released, -20039 is thrown.
            handleCodecError("Start", ce, true,
                    "mediaCodec info is " + encoderInfo.toString());
        } catch (Exception exception) {
            logError("Start", "mediaCodec info is " + encoderInfo.toString()
                    + "Video Encode start failed, "
                    + " getVideoEncoder is " + mEncoder.getName() + ", Error is " + DiagnosticUtils.stackTraceToString(exception));
            throw new TemplateProcessException(-20013, "video encode start failed");
        }
    }

    /**
     * Overridable hook; the asynchronous subclass sets its callback here before configuring.
     */
    public void configureCodec(MediaFormat videoFormat) {
        mEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    /**
     * Tries one named codec with a fresh format and returns false on any failure; mEncoder is then
     * null if creation failed, or the unconfigured codec if configure failed.
     */
    public final boolean configureByName(String encoderName) {
        MediaFormat mediaFormat = null;
        boolean isSuccess = false;
        try {
            mediaFormat = buildFormat();
            if (mEncoder != null) {
                mEncoder.release();
                mEncoder = null;
            }
            mEncoder = MediaCodec.createByCodecName(encoderName);
            updateEncoderInfo(MediaFormat.MIMETYPE_VIDEO_AVC);
            configureCodec(mediaFormat);
            isSuccess = true;
            logInfo("CfgGeneric", "mediaCodec info is " + encoderInfo.toString()
                    + "outputFormat info is " + mediaFormat.toString());
        } catch (Exception e) {
            logError("CfgGeneric", "mediaCodec info is " + encoderInfo.toString()
                    + "outputFormat info is " + mediaFormat.toString()
                    + "configure high Encoder is failed , exception is  " + DiagnosticUtils.stackTraceToString(e));
        }
        return isSuccess;
    }

    /**
     * Copies size, bit rate and frame rate ranges for the given mime; getCapabilitiesForType
     * throws for an unsupported type, which the callers' catch blocks count as a failed attempt.
     */
    public final void updateEncoderInfo(String encoderMineType) {
        MediaCodecInfo.VideoCapabilities videoCapabilities =
                mEncoder.getCodecInfo().getCapabilitiesForType(encoderMineType).getVideoCapabilities();
        encoderInfo.codecName = mEncoder.getName();
        encoderInfo.supportedWidths = videoCapabilities.getSupportedWidths();
        encoderInfo.supportedHeights = videoCapabilities.getSupportedHeights();
        encoderInfo.bitrateRange = videoCapabilities.getBitrateRange();
        encoderInfo.supportedFrameRates = videoCapabilities.getSupportedFrameRates();
    }

    @Override
    public void setPts(long pts) {
        // pts is scaled by 1000 for the surface's presentation time, e.g. 33,333 becomes
        // 33,333,000, and swapBuffers then submits the frame.
        inputSurface.setPresentationTime(pts * 1000);
        inputSurface.swapBuffers();
    }

    @Override
    public long getPts() {
        mEncoder.signalEndOfInputStream();
        return SystemClock.uptimeMillis() - mStartTimeStamp;
    }

    /**
     * Returns "default" when no codec exists or its name cannot be read.
     */
    public final String getEncoderName() {
        String codecName = "default";
        try {
            if (null != mEncoder) {
                codecName = mEncoder.getName();
            }
        } catch (Exception e) {
            UnifyCodeLog.e("report_encoder_name", " get Encoder name is failed , error is " + DiagnosticUtils.stackTraceToString(e));
        }
        return codecName;
    }

    /**
     * Classifies the current codec by name; a failed name read leaves cn empty and yields DEFAULT.
     */
    public final int getCodecType() {
        String cn = "";
        try {
            if (null == mEncoder) {
                return DEFAULT;
            } else {
                cn = mEncoder.getName();
            }
        } catch (Exception e) {
            UnifyCodeLog.e("report_encoder_name", " get Encoder name is failed , error is " + DiagnosticUtils.stackTraceToString(e));
        }
        if (TextUtils.isEmpty(cn)) {
            return DEFAULT;
        } else if (cn.contains("OMX") && !cn.contains("google")) {
            return DRIVER;
        } else {
            return GOOGLE;
        }
    }

    /**
     * Packs step, codec type and result into decimal digits: step*10000 + type*1000 + 100 on
     * failure. STEP_CONFIGURE with GOOGLE failing gives 20000 + 1000 + 100 = 21100.
     */
    public static int buildMonitorCode(final int step, final int codecType, final boolean res) {
        return (res ? 0 : 1) * 100 + codecType * 1000 + step * 10000;
    }

    /**
     * Mutates videoConfigInfo: an odd width or height is raised by one, e.g. 721x1281 becomes
     * 722x1282, so later readers see the even size.
     */
    public final MediaFormat buildFormat() {
        if (videoConfigInfo.outputVideoWidth % 2 != 0) {
            videoConfigInfo.outputVideoWidth += 1;
        }
        if (videoConfigInfo.outputVideoHeight % 2 != 0) {
            videoConfigInfo.outputVideoHeight += 1;
        }
        TextUtils.isEmpty("video/avc");
        MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", videoConfigInfo.outputVideoWidth, videoConfigInfo.outputVideoHeight);

        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfigInfo.bitRate);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Frame rate is fixed at 30 and one keyframe per second is requested, whatever
        // videoConfigInfo holds.
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return videoFormat;
    }

    public static void logInfo(String phase, String desc) {
        UnifyCodeLog.i("VideoEnc".concat(phase), desc);
    }

    public static void logError(String phase, String desc) {
        UnifyCodeLog.e("VideoEnc".concat(phase), desc);
    }

    /**
     * Handles the exception like handleCodecError with throwing on, ending in -20039.
     */
    public final void throwCodecError(MediaCodec.CodecException ce, String desc) {
        handleCodecError("Running", ce, true, desc);
    }

    /**
     * Logs the exception with its flags, then cleans up by them: recoverable stops the codec,
     * transient releases it, neither resets then releases; cleanup failures are only logged.
     */
    public final void handleCodecError(String phase, MediaCodec.CodecException ce, boolean needThrow, String desc) {
        UnifyCodeLog.e("VideoEnc" + phase + "CodecExc-20039",
                desc + " MediaCodec CodecException ," +
                        "error is " + DiagnosticUtils.stackTraceToString(ce) +
                        " isRecoverable is " + ce.isRecoverable() +
                        " isTransient is " + ce.isTransient() +
                        " , DiagnosticInfo is " + ce.getDiagnosticInfo());
        // With no codec nothing is cleaned up, and the early return also skips the throw even when
        // needThrow is true.
        if (null == mEncoder) {
            return;
        }
        try {
            if (ce.isRecoverable()) {
                mEncoder.stop();
            }

            if (ce.isTransient()) {
                mEncoder.release();
            }

            if (!ce.isTransient() && !ce.isRecoverable()) {
                mEncoder.reset();
                mEncoder.release();
            }
        } catch (Exception e) {
            UnifyCodeLog.e("VideoEnc" + phase + "CodecExcHdl",
                    desc + "handle codec exception is failed , error is " + DiagnosticUtils.stackTraceToString(e));
        }
        if (needThrow) {
            throw new TemplateProcessException(-20039, ce);
        }
    }

    /**
     * mLastEncPts starts at -1, so unless mFinFramePts is negative, nothing counts as finished
     * before a sample is written or end of stream is seen.
     */
    public final boolean isFinished() {
        return mLastEncPts >= mFinFramePts || encodeFinished;
    }

    public long mLastEncPts = -1;
    /**
     * Set by the asynchronous subclass when the end-of-stream buffer arrives.
     */
    public boolean encodeFinished = false;

    @Override
    public void release() {
        // The surface is released before the codec that created it.
        if (inputSurface != null) {
            inputSurface.release();
        }
        if (null != mEncoder) {
            mEncoder.release();
        }
    }
}

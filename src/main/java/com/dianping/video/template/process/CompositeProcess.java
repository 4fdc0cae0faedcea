/*
 * Renders a template timeline to one output file with video and mixed audio. The constructor
 * builds a FrameProcessor from the timeline's visual segments, an AudioMixer from its audio and
 * audio overlay segments, and the two encoders. execute runs prepare, runLoop and finish in that
 * order and always ends with release. runLoop renders one video frame per step at 30 fps,
 * interleaves at most one mixed audio chunk per step, then drains the remaining audio.
 */
package com.dianping.video.template.process;

import android.media.MediaMuxer;

import com.dianping.video.TemplateComposer;
import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.MediaTaskInfo;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.monitor.ErrorCode2;
import com.dianping.video.render.FilterRenderer;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.encoder.AsyncVideoEncoder;
import com.dianping.video.template.encoder.BaseVideoEncoder;
import com.dianping.video.template.encoder.SyncAudioEncoder;
import com.dianping.video.template.encoder.VideoTrackEncoder;
import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.utils.TimeUtils;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.Muxer;

import java.io.IOException;

/**
 * 复合任务
 * 负责：视频 + 音频
 */
public final class CompositeProcess extends ProcessTask {
    public final MediaTaskInfo config;
    public final int width;
    public final int height;
    /**
     * Fixed at 30 in the constructor; sets the time step of each runLoop iteration.
     */
    public final int frameRate;
    // ====== 核心组件 ======
    public final FrameProcessor frameProcessor;
    public final AudioMixer audioMixer;
    public final BaseVideoEncoder videoEncoder;
    public final SyncAudioEncoder audioEncoder;

    // ====== 时间控制 ======
    public long presentationUs = 0L;   // 当前帧时间
    public final long durationUs;     // 总时长

    // ====== 输出 ======
    public MediaMuxer muxer;

    // ====== 渲染 ======
    public FilterRenderer renderer;

    // ====== 构造 ======
    public CompositeProcess(MediaTaskInfo config) {
        // The mixer's time range is set right after it is created, before any track opens, because
        // its converters take that config when created. durationUs is the timeline duration times
        // 1000 plus the 0 start, so a duration of 5000 gives 5,000,000. The end pts from TimeUtils
        // goes to whichever video encoder isEncoderAsync selects.
        this.config = config;
        outputPath = config.taskName;
        TemplateTimeline timeline = (TemplateTimeline) config.timeline;
        width = timeline.getWidth();
        height = timeline.getHeight();
        FrameProcessor.Builder builder = new FrameProcessor.Builder();
        builder.setSize(width, height);
        builder.setDuration(timeline.getDuration());
        builder.setVideoSegments(timeline.getVideoSegments());
        builder.setEffectSegments(timeline.getEffectSegments());
        builder.setStickerSegments(timeline.getStickerSegments());
        builder.setVideoOverlaySegments(timeline.getVideoOverlaySegments());
        builder.setTextureEffectSegments(timeline.getTextureEffectSegments());
        this.frameProcessor = builder.build();
        this.audioMixer = new AudioMixer(timeline.getAudioSegments(), timeline.getAudioOverlaySegments());
        this.frameRate = 30;
        AudioConfigInfo audioConfig = (AudioConfigInfo) config.audioConfig;
        this.audioMixer.setTimeRange(audioConfig);
        this.audioEncoder = new SyncAudioEncoder(audioConfig);
        // 起始时间点为 0
        this.presentationUs = 0L;
        this.durationUs = timeline.getDuration() * 1000L + this.presentationUs;

        long endPts = TimeUtils.computeEndPts(this.presentationUs, this.durationUs);
        VideoConfigInfo videoConfig = (VideoConfigInfo) config.videoConfig;
        BaseVideoEncoder encoder;
        if (videoConfig.isEncoderAsync) {
            encoder = new AsyncVideoEncoder(videoConfig, endPts);
        } else {
            encoder = new VideoTrackEncoder(videoConfig, endPts);
        }
        this.videoEncoder = encoder;
    }

    /**
     * Only TemplateProcessException becomes a returned report; any other exception still
     * propagates. release runs in the finally block either way, and its own failures are logged
     * rather than thrown.
     */
    @Override
    public final ErrorCode2 execute() {
        ErrorCode2 exitState = new ErrorCode2(200, "\u64cd\u4f5c\u6210\u529f");
        try {
        // 1. prepare
        prepare();

        // 2. run loop
        runLoop();

        // 3. finish
        finish(exitState);

        return exitState;
        } catch (TemplateProcessException e) {
            String errorSign = "GCPProcessError" + e.getErrorCode();
            UnifyCodeLog.e(errorSign, e.toString());
            return e.toErrorReport();
        } finally {
            try {
                // 4. release
                release();
            } catch (Exception e) {
                String errorSign = "GCPReleaseError";
                String errorMessage = "error message = " + e.getMessage();
                UnifyCodeLog.e(errorSign, errorMessage);
            }
        }
    }

    /**
     * Ends the audio encoder, reads the video encoder's pts and name, then stops and releases the
     * muxer, mapping a failure at each step to its own code. Nulling muxer after a clean stop
     * keeps release from stopping it a second time; if an earlier step throws, release stops it
     * instead.
     */
    public final void finish(ErrorCode2 result) {
        UnifyCodeLog.i("GCPFinish", "Composite finishing...");
        try {
            audioEncoder.finish();
        } catch (Exception e) {
            String errorSign = "GCPFinishError-20038";
            String errorMessage = "error is " + DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e(errorSign, errorMessage);
            throw new TemplateProcessException(-20038, e);
        }

        try {
            videoEncoder.getPts();
            videoEncoder.getEncoderName();
        } catch (Exception e) {
            String errorSign = "GCPFinishError-20037";
            String errorMessage = "error is " + DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e(errorSign, errorMessage);
            throw new TemplateProcessException(-20037, e);
        }

        try {
            muxer.stop();
            muxer.release();
            muxer = null;
        } catch (Exception e) {
            String errorSign = "GCPFinishError-20029";
            String errorMessage = "mediaMuxer stop is failed , error is " + DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e(errorSign, errorMessage);
            throw new TemplateProcessException(-20029, e);
        }
        UnifyCodeLog.i("GCPFinish", "Composite finished.");
    }

    /**
     * Opens the muxer at outputPath with format 0, MPEG-4, enables both tracks, then starts the
     * video and audio encoders on the shared wrapper. An IOException whose stack trace mentions no
     * space left on the device maps to -20028, any other to -20020.
     */
    public final void prepare() {
        try {
            muxer = new MediaMuxer(outputPath, 0);
            Muxer transcodeMuxer = new Muxer(muxer, new EmptyTranscodeListener());
            transcodeMuxer.setTracksEnabled(true, true);
            videoEncoder.start(transcodeMuxer);
            audioEncoder.start(transcodeMuxer);
        } catch (IOException e) {
            String stackTraceToString = DiagnosticUtils.stackTraceToString(e);
            String errorSign = "GCPInitError";
            String errorMessage = "error message = " + stackTraceToString;
            UnifyCodeLog.e(errorSign, errorMessage);
            if(stackTraceToString.contains("No space left on device")){
                throw new TemplateProcessException(-20028, e);
            } else {
                throw new TemplateProcessException(-20020, e);
            }
        }
    }

    /**
     * The mixer, frame processor, encoders and renderer are released before the muxer. The
     * try/finally releases and nulls the muxer even if stop throws; that exception then reaches
     * the catch in execute's finally.
     */
    public final void release() {
        this.audioMixer.releaseAll();
        this.frameProcessor.release();
        this.videoEncoder.release();
        this.audioEncoder.release();
        if (this.renderer != null) {
            this.renderer.release();
            this.renderer = null;
        }

        if (this.muxer != null) {
            try {
                this.muxer.stop();
            } finally {
                this.muxer.release();
                this.muxer = null;
            }
        }


    }


    /**
     * The mixer is seeked to the start first, so tracks open at time 0 are created and positioned
     * before the first mix.
     */
    public final void runLoop() {
        audioMixer.seekTo(this.presentationUs);

        while (this.presentationUs < this.durationUs) {
            UnifyCodeLog.i("GCPPipeline", "currentPts = " + this.presentationUs + " : audioPts =" + this.audioEncoder.getPts());
            this.frameProcessor.setPresentationTime(this.presentationUs);
            int textureId = this.frameProcessor.renderFrame();
            // Built once, after the first renderFrame call, and reused for every later frame.
            if (this.renderer == null) {
                this.renderer = new FilterRenderer(this.width, this.height, true);
            }

            this.renderer.drawFrame(textureId);
            this.videoEncoder.setPts(this.presentationUs);
            // At most one audio chunk per video frame, and only while the audio pts is still short
            // of the end.
            if (this.audioEncoder.getPts() < this.durationUs) {
                this.audioEncoder.writeFrame(this.audioMixer.mixTracks());
            }

            // The next time comes from TimeUtils at the 30 fps rate; the loop ends once it reaches
            // durationUs.
            this.presentationUs = TimeUtils.computeFramePts(this.frameRate, this.presentationUs);

            TemplateComposer.ProgressCallback progress;
            if ((progress = this.callback) != null) {
                progress.onProgress();
            }
        }

        UnifyCodeLog.i("GCPPipeline", "run audio : audioPts = " + audioEncoder.getPts() + ", durationUs=" + durationUs);
        // Audio can still lag after the video loop, so chunks are mixed until the audio pts
        // reaches durationUs, and progress is then reported once more.
        while (audioEncoder.getPts() < durationUs) {
            audioEncoder.writeFrame(audioMixer.mixTracks());
        }
        TemplateComposer.ProgressCallback finalProgress;
        if ((finalProgress = this.callback) != null) {
            finalProgress.onProgress();
        }
    }
}

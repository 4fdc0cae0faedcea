/*
 * Renders a template timeline into an MPEG-4 file by pairing a video transcoder with one of two
 * audio transcoders, both writing into one shared MediaMuxer. The constructor picks the audio
 * transcoder and builds the video one. execute then calls setupTranscoders to open the muxer and
 * attach both transcoders, runs video passes until done, and calls finishAll to close video, then
 * audio, then the muxer, in that order. A failure surfaces as a TemplateProcessException and
 * becomes the returned error report, and release2 runs in every case.
 */
package com.dianping.video.template.process;

import android.media.MediaMuxer;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.MediaTaskInfo;
import com.dianping.video.monitor.ErrorCode2;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.transcoder.AudioAsyncProcessTranscoder;
import com.dianping.video.template.transcoder.AudioAsyncTrackTranscoder;
import com.dianping.video.template.transcoder.Transcoder;
import com.dianping.video.template.transcoder.VideoProcessTranscoder;
import com.dianping.video.template.utils.TranscodeChecks;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.Muxer;

import java.io.IOException;

public final class AsyncCompositeProcessor extends ProcessTask {
    /**
     * Created in setupTranscoders and set back to null once finishAll has stopped and released it.
     * So release2 stops it only when finishAll did not get that far.
     */
    public MediaMuxer muxer;

    public final VideoProcessTranscoder videoTranscoder;
    /**
     * Typed as Object because it holds one of two classes. It is cast to Transcoder wherever it
     * gets a listener or is finished or released.
     */
    public final Object audioTranscoder;


    public AsyncCompositeProcessor(MediaTaskInfo mediaTaskInfo) {
        // The task name doubles as the output file path handed to MediaMuxer.
        outputPath = mediaTaskInfo.taskName;

        // sourcePath must hold a TemplateTimeline and audioConfig an AudioConfigInfo, or these
        // casts throw ClassCastException.
        TemplateTimeline timeline = (TemplateTimeline) mediaTaskInfo.sourcePath;
        boolean createByNative = TranscodeChecks.isCreateByNativeTemplate(timeline);
        boolean noNeedProcessAudio = !createByNative;
        boolean enableNoProcessAudio = ((AudioConfigInfo) mediaTaskInfo.audioConfig).enableNoProcessAudio;
        // Fixed at false here; it appears only in the log line.
        boolean enableNoProcessVideo = false;

        // 初始化选择编码器
        if (!noNeedProcessAudio || !enableNoProcessAudio) {
            // The process transcoder is chosen when the timeline was made by the native template
            // or when skipping audio processing is disabled. Only a non-native timeline with
            // enableNoProcessAudio true takes the else branch. For example, createByNative false
            // and enable true gives false or false, so the track transcoder is built.
            audioTranscoder = new AudioAsyncProcessTranscoder(mediaTaskInfo);
        } else {
            audioTranscoder = new AudioAsyncTrackTranscoder(timeline);
        }
        // Computed only for the log below; the video transcoder is built the same way either way.
        boolean noNeedProcessVideo = !TranscodeChecks.needProcessVideo(timeline);
        // Throws when the timeline has no video segment
        timeline.getVideoSegments().get(0).getPath();
        // The first-segment lookup above runs before this, so a timeline with no video segment
        // throws after the audio transcoder exists but before this one is built.
        videoTranscoder = new VideoProcessTranscoder(mediaTaskInfo);
        // Records which flags were set and which transcoder classes were picked.
        UnifyCodeLog.i("AsyncCompositeProcessor init",
                "noNeedProcessAudio = "
                        + (noNeedProcessAudio)
                        + " : enableNoProcessAudio = "
                        + enableNoProcessAudio
                        + " : noNeedProcessVideo = "
                        + (noNeedProcessVideo)
                        + " : enableNoProcessVideo = "
                        + enableNoProcessVideo
                        + " : mAudioTranscoder.name = "
                        + audioTranscoder.getClass().getName()
                        + " : mVideoTranscoder.name = "
                        + videoTranscoder.getClass().getName()
        );
    }

    /**
     * 驱动视频转码直至完成，再结束音视频编码与封装。
     * <p>
     * 失败时返回对应错误码，结束后释放资源。
     *
     * @see #setupTranscoders()
     */
    @Override
    public final ErrorCode2 execute() {
        // Returned unchanged unless a TemplateProcessException is thrown, in which case that
        // exception's own report is returned instead.
        ErrorCode2 errorCode = new ErrorCode2(200, "操作成功");
        // Only TemplateProcessException is caught. Any other runtime exception leaves execute
        // after the finally block has released resources.
        try {
            // 初始化各个组件
            setupTranscoders();
            // Progress is reported after every pipeline pass; completion only once, after
            // finishAll has finished the encoders and the muxer.
            while (!videoTranscoder.isComplete()) {
                // Each pass advances the video pipeline, and progress is reported once per pass.
                // The loop ends only when isComplete turns true.
                videoTranscoder.runPipeline();
                if (callback != null) {
                    // 回报进度
                    callback.onProgress();
                }
            }
            // Runs only after the loop ends, because it finishes the encoders and stops the muxer.
            finishAll(errorCode);
            // Fires only after finishAll returns, so a failure while finishing is reported through
            // the returned error instead of completion.
            if (callback != null) {
                callback.onComplete();
            }
        } catch (TemplateProcessException e) {
            UnifyCodeLog.e("ACPProcessError", e.toString());
            return e.toErrorReport();
        } finally {
            try {
                // Runs on success and failure alike. Any exception it throws is logged, not
                // propagated, so it cannot replace the code or report already chosen.
                release2();
            } catch (Exception e) {
                UnifyCodeLog.e("ACPReleaseError", "error message = " + DiagnosticUtils.stackTraceToString(e));
            }
        }
        return errorCode;
    }

    /**
     * Closes the pipeline in three stages: video, then audio, then the muxer. In the first two
     * stages a TemplateProcessException passes through unchanged, while any other exception is
     * logged and rethrown with that stage's code, -20037 or -20038. Every exception from the muxer
     * stage becomes -20029. A failing stage skips the later ones and leaves muxer non-null for
     * release2.
     */
    public final void finishAll(ErrorCode2 errorCode2) {
        try {
            // 驱动视频完成编码
            videoTranscoder.finish();
            //驱动两条编码器 didfinish编码
            if (videoTranscoder != null) {
                // Runs after finish, in this order: validateEncoder, then encodeFrame.
                videoTranscoder.validateEncoder();
                videoTranscoder.encodeFrame();
            }
        } catch (TemplateProcessException e) {
            throw e;
        } catch (Exception e) {
            UnifyCodeLog.e("ACPFinishError-20037", "error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20037, e);
        }
        try {
            // 驱动音频完成编码
            Object audioTranscoder = this.audioTranscoder;
            ((Transcoder) audioTranscoder).finish();
            // Only the process transcoder gets flushEncoder after finish; the track transcoder is
            // just finished.
            if (audioTranscoder instanceof AudioAsyncProcessTranscoder) {
                ((AudioAsyncProcessTranscoder) audioTranscoder).flushEncoder();
            }
        } catch (TemplateProcessException e) {
            throw e;
        } catch (Exception e) {
            UnifyCodeLog.e("ACPFinishError-20038", "error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20038, e);
        }
        try {
            //mMuxer 结束封装
            muxer.stop();
            muxer.release();
            // Cleared so that release2 does not stop and release the muxer a second time.
            muxer = null;
        } catch (Exception e) {
            UnifyCodeLog.e("ACPFinishError-20029",
                    "mediaMuxer stop is failed , error is " + DiagnosticUtils.stackTraceToString(e));
            throw new TemplateProcessException(-20029, e);
        }
    }

    /**
     * Must run before any pipeline pass. It creates the MP4 muxer at outputPath, wraps it in the
     * videofilter Muxer, starts that wrapper and registers it as the listener on both transcoders.
     * An IOException maps to -20028 when its stack trace text mentions a full disk, and to -20020
     * otherwise.
     */
    public final void setupTranscoders() {
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The Muxer's callback does nothing; completion is reported through execute's own
            // callback.
            Muxer videoFilterMuxer = new Muxer(muxer, new NoOpCallback());
            // 初始化视频处理和音频处理组件
            videoFilterMuxer.setTracksEnabled(true, true);
            // Started here, before any transcoder writes to it, since both get it as their
            // listener next.
            videoFilterMuxer.start();
            videoTranscoder.setListener(videoFilterMuxer);
            ((Transcoder) audioTranscoder).setListener(videoFilterMuxer);
        } catch (IOException e) {
            // Handle error during initialization
            String errMsg = DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e("ACPInitError", " error message = " + errMsg);
            // A plain substring match against the whole stack-trace text.
            if (errMsg.contains("No space left on device")) {
                throw new TemplateProcessException(-20028, e);
            } else {
                throw new TemplateProcessException(-20020, e);
            }
        }
    }

    /**
     * Releases audio, then video, then the muxer if finishAll left it set. The try/finally makes
     * the muxer release even when stop throws, and that stop exception then reaches execute's
     * logging catch.
     */
    public final void release2() {
        ((Transcoder) audioTranscoder).release();
        videoTranscoder.release();
        if (muxer != null) {
            try {
                muxer.stop();
            } finally {
                muxer.release();
            }
        }
    }
}

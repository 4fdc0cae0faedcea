/*
 * Runs one video composition job. The constructor stores the entrance and hands the context to
 * MediaUtils. produce checks the inputs, sets the shared temp directory, picks a processor from
 * the entrance's config and runs it to an ErrorCode. Any throwable from the processor becomes a
 * negative ErrorCode carrying its stack trace, so processing failures come back as return values.
 */
package com.dianping.video;

import android.content.Context;

import com.dianping.video.model.Entrance;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.monitor.ErrorCode;
import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.process.AsyncCompositeProcessor;
import com.dianping.video.template.process.CompositeProcess;
import com.dianping.video.template.process.ProcessTask;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.MediaTrackUtil;
import com.dianping.video.util.UnifyCodeLog;

public final class VideoProducer {
    public final Entrance entrance;

    /**
     * Holds the running task only while execute runs; produce sets it back to null afterwards,
     * including after a caught failure.
     */
    public ProcessTask currentProcessor;

    /**
     * MediaUtils keeps this context in a static field, so the most recently built VideoProducer
     * sets it for every MediaUtils user.
     */
    public VideoProducer(Context context, Entrance entrance) {
        MediaUtils.setContext(context);
        this.entrance = entrance;
    }

    public final ErrorCode produce(String tempDir) {
        ErrorCode ret;
        // The timeline's sources, checked against tempDir, and the file at mp4Path must all exist;
        // otherwise nothing is set up and PERMISSION_CHECK_FAILED is returned.
        if (!RenderUtils.allSourcesExist(MediaUtils.context, (TemplateTimeline) entrance.timeline, tempDir)
                || !MediaTrackUtil.fileExists(entrance.mp4Path)) {
            return ErrorCode.PERMISSION_CHECK_FAILED;
        }

        MediaUtils.setTempDir(tempDir);

        currentProcessor = ((VideoConfigInfo) entrance.videoConfigInfo).useAsyncProcessor ? new AsyncCompositeProcessor(entrance) : new CompositeProcess(entrance);
        currentProcessor.setCallback(() -> {
        });

        try {
            ret = currentProcessor.execute();
        } catch (OutOfMemoryError e) {
            String stackTrace = DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e("VideoProducerOOM-20036", "process error :" + stackTrace);
            ret = new ErrorCode(-20036, stackTrace);

        } catch (Exception e) {
            String stackTrace = DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e("VideoProducer-20002", "process error :" + stackTrace);
            ret = new ErrorCode(-20002, stackTrace);

        } catch (Throwable e) {
            String stackTrace = DiagnosticUtils.stackTraceToString(e);
            UnifyCodeLog.e("VideoProducer-20004", "process error :" + stackTrace);
            ret = new ErrorCode(-20004, stackTrace);

        }
        currentProcessor = null;
        return ret;
    }
}

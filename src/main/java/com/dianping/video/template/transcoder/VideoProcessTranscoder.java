/*
 * Renders the template's video frame by frame and feeds each frame to an encoder, driven by a
 * caller that calls runPipeline() until isComplete(). setListener() starts the encoder with the
 * muxer, so it comes before the first runPipeline(). Each step renders the composited frame at
 * currentPts, draws its output texture through a lazily created FilterRenderer, sets the encoder
 * pts and advances currentPts on the 30 fps cycle of TimeUtils.
 */
package com.dianping.video.template.transcoder;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.MediaTaskInfo;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.render.FilterRenderer;
import com.dianping.video.template.encoder.AsyncVideoEncoder;
import com.dianping.video.template.encoder.BaseVideoEncoder;
import com.dianping.video.template.encoder.VideoTrackEncoder;
import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.process.DecodeCallback;
import com.dianping.video.template.utils.TimeUtils;
import com.dianping.video.template.utils.TranscodeChecks;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.Muxer;

public final class VideoProcessTranscoder implements Transcoder {

  public final MediaTaskInfo config;
  public final DecodeCallback processor;
  public final BaseVideoEncoder encoder;
  public final int width;
  public final int height;
  public final int frameRate;
  public long currentPts;
  public final long durationUs;
  public FilterRenderer renderer;
  public final boolean skipProcessing;
  public final boolean useSourceTime;

  public VideoProcessTranscoder(MediaTaskInfo config) {
    this.config = config;
    width = ((TemplateTimeline) config.sourcePath).getWidth();
    height = ((TemplateTimeline) config.sourcePath).getHeight();
    DecodeCallback.Builder builder = new DecodeCallback.Builder();
    builder.setSize(height, width);
    builder.setDuration(((TemplateTimeline) config.sourcePath).getDuration());
    builder.setVideoSegments(((TemplateTimeline) config.sourcePath).getVideoSegments());
    builder.setEffectSegments(((TemplateTimeline) config.sourcePath).getEffectSegments());
    builder.setStickerSegments(((TemplateTimeline) config.sourcePath).getStickerSegments());
    builder.setVideoOverlaySegments(((TemplateTimeline) config.sourcePath).getVideoOverlaySegments());
    builder.setTextureEffectSegments(((TemplateTimeline) config.sourcePath).getTextureEffectSegments());
    processor = builder.build();
    frameRate = 30;
    currentPts = 0 * 1000L;
    durationUs = currentPts + (((TemplateTimeline) config.sourcePath).getDuration() * 1000L);
    // skipProcessing holds the needsTranscode result; together with enableNoProcessAudio it picks
    // the pts source in runPipeline.
    skipProcessing = TranscodeChecks.needsTranscode((TemplateTimeline) config.sourcePath);
    useSourceTime = ((AudioConfigInfo) config.audioConfig).enableNoProcessAudio;
    // The last 30 fps pts below durationUs, so a 1000 ms timeline gives 966666.
    long allowedPts = TimeUtils.computeEndPts(currentPts, durationUs);
    VideoConfigInfo encoderInfo = (VideoConfigInfo) config.configCache;
    // encoderAsync picks the encoder class; both classes receive the same end pts.
    encoder = encoderInfo.encoderAsync ? new AsyncVideoEncoder(encoderInfo, allowedPts) : new VideoTrackEncoder(encoderInfo, allowedPts);
  }

  @Override
  public void setListener(Muxer muxer) {
    encoder.start(muxer);
  }

  public final void stop() {
    encoder.stop();
  }

  public final void validateEncoder() {
    encoder.getClass();
  }

  public final boolean isComplete() {
    // A 1000 ms timeline completes after 30 steps, from 0 through 966666, after which currentPts
    // becomes 1,000,000.
    return currentPts >= durationUs;
  }

  public final void runPipeline() {
    if (isComplete()) {
      return;
    }
    long targetTime = currentPts;
    processor.renderFrame(targetTime);
    int outputTex = processor.getOutputTexture();
    // Created on the first step, on the thread that runs runPipeline, and reused afterwards.
    if (renderer == null) {
      renderer = new FilterRenderer(height, width, true);
    }
    renderer.drawFrame(outputTex);

    // Uses the generated currentPts when needsTranscode returned true or enableNoProcessAudio is
    // off; otherwise uses the pts the processor reports for its source.
    long pts = skipProcessing || !useSourceTime ? currentPts : processor.getSourcePts();
    encoder.setPts(pts);
    // The step from 66666 to 100000 keeps every third frame on a 100 ms boundary.
    currentPts = TimeUtils.nextFramePts(frameRate, currentPts);
    UnifyCodeLog.i("VideoProcessTranscoder runPipelines", "current pts = " + currentPts + " : durationUs = " + durationUs);
  }

  @Override
  public long finish() {
    // Returns the encoder's pts, not an elapsed time.
    return encoder.getPts();
  }

  @Override
  public void release() {
    processor.release();
    encoder.release();
    if (renderer != null) {
      renderer.release();
      renderer = null;
    }
  }
}

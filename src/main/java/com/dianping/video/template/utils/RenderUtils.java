/*
 * Rendering helpers: a full-screen vertex quad, a check that every video and audio source in a
 * timeline is readable, and integer time and sample scaling.
 */
package com.dianping.video.template.utils;

import android.content.Context;

import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.model.TemplateTrack;
import com.dianping.video.template.model.TrackSegment;
import com.dianping.video.template.model.tracksegment.AudioSegment;
import com.dianping.video.template.model.tracksegment.EffectSegment;
import com.dianping.video.template.model.tracksegment.StickerSegment;
import com.dianping.video.template.model.tracksegment.VideoSegment;
import com.dianping.video.util.MediaTrackUtil;

import java.util.ArrayList;

public final class RenderUtils {

  /**
   * Four corners in clip space, in the order bottom-left, bottom-right, top-left, top-right, which
   * cover the viewport when drawn as a triangle strip.
   */
  public static final float[] VERTEX_COORDS = {
          -1.0F, -1.0F,
          1.0F, -1.0F,
          -1.0F, 1.0F,
          1.0F, 1.0F
  };

  /**
   * Inverse of computeFrameDuration: callers pass the channel count as rate and the sample rate as
   * durationUs, so the result is the count of interleaved samples in timeUs.
   */
  public static int scaleToSamples(int rate, long timeUs, long durationUs) {
    // The product is computed in long and truncated to int; for example, rate 2, timeUs 1,000,000
    // and durationUs 44100 give 88200.
    return (int) ((rate * (timeUs * durationUs)) / 1000000L);
  }

  /**
   * Returns false at the first unreadable video or audio path, and true otherwise, including for a
   * timeline with no tracks. Effect and sticker segments are reset as they are passed, so an early
   * return leaves later ones unreset.
   */
  public static boolean allSourcesExist(Context context, TemplateTimeline template, String tempDir) {
    for (TemplateTrack track : (ArrayList<TemplateTrack>) template.getTracks()) {
      if (track == null) {
        continue;
      }
      for (int i = 0; i < track.getSegmentCount(); i++) {
        TrackSegment segment = track.getSegment(i);
        if (segment instanceof VideoSegment) {
          String videoPath = ((VideoSegment) segment).getPath();
          if (!MediaTrackUtil.canRead(context, videoPath, tempDir)) {
            return false;
          }
        } else if (segment instanceof AudioSegment) {
          String audioPath = ((AudioSegment) segment).getPath();
          if (!MediaTrackUtil.canRead(context, audioPath, tempDir)) {
            return false;
          }
        } else if (segment instanceof EffectSegment) {
          ((EffectSegment) segment).reset();
          String effectPath = null;
          if (effectPath != null && !MediaTrackUtil.canRead(context, effectPath, tempDir)) {
            return false;
          }
        } else if (segment instanceof StickerSegment) {
          ((StickerSegment) segment).reset();
          continue;
        }
      }
    }
    return true;
  }

  public static long computeFrameDuration(int fps, long totalDurationUs, long frameCount) {
    // Both divisions truncate. For example, 2 total, frameCount 1 and fps 30 give 66666, and a
    // zero frameCount or fps throws ArithmeticException.
    return (totalDurationUs * 1000000L) / frameCount / fps;
  }
}

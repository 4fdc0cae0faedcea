/*
 * Checks a timeline against its sources by probing files with MediaExtractor and comparing volume,
 * durations, sizes and rotation with the template. Both checks return true unless every condition
 * in a narrow set holds. needsTranscode looks at the audio and the segment counts, while
 * matchesTemplate looks at a single plain video segment.
 */
package com.dianping.video.template.utils;

import android.media.MediaExtractor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dianping.video.log.GlideModelCache;
import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.template.model.tracksegment.AudioSegment;
import com.dianping.video.template.model.tracksegment.VideoSegment;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.VideoMetaUtil;
import com.dianping.video.videofilter.transcoder.utils.MediaTrackUtils;

public final class TranscodeChecks {

  public static boolean needsTranscode(TemplateTimeline seg) {
    int overlayCount = seg.getAudioOverlaySegments().size();
    // Any audio overlay, more than one audio segment, or more than one video segment returns true
    // at once; with no audio segment the result is also true.
    if (overlayCount <= 0 && seg.getAudioSegments().size() <= 1 && seg.getVideoSegments().size() <= 1) {
      if (seg.getAudioSegments().size() == 1) {
        AudioSegment audioTrack = (AudioSegment) seg.getAudioSegments().get(0);
        String path = audioTrack.getPath();
        // true when there is no path or the source has no audio track
        boolean deleteAudio = TextUtils.isEmpty(path);
        if (!deleteAudio) {
          MediaExtractor extractor = null;
          try {
            extractor = new MediaExtractor();
            setSource(extractor, path);
            MediaTrackUtils.TrackInfo formats = MediaTrackUtils.getTrackInfo(extractor);
            if (formats.audioTrackIndex < 0) {
              deleteAudio = true;
            }
          } catch (Exception e) {
            GlideModelCache.getInstance().logError(TranscodeChecks.class, DiagnosticUtils.stackTraceToString(e));
          } finally {
            if (extractor != null) {
              extractor.release();
            }
          }
        }

        boolean needsTranscode = true;
        // The result is false only with a usable audio track, a volume of exactly 1.0, and end
        // time plus start offset within 1 of the source duration. For example, 5000 plus 0 against
        // 5001 gives false.
        if (!deleteAudio && Float.compare(audioTrack.getVolume(), 1.0F) == 0) {
          long videoDuration = VideoMetaUtil.getDuration(MediaUtils.appContext, audioTrack.getPath());
          if (Math.abs(audioTrack.getEndTime() + audioTrack.getStartOffset() - videoDuration) <= 1L) {
            needsTranscode = false;
          }
        }
        return needsTranscode;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  public static boolean matchesTemplate(TemplateTimeline template) {
    boolean result = true;
    // Any texture effect, effect or sticker, or a video segment count other than one, keeps the
    // result true.
    if (template.getTextureEffectSegments().size() <= 0 && template.getEffectSegments().size() <= 0 &&
            template.getStickerSegments().size() <= 0 && template.getVideoSegments().size() == 1) {
      VideoSegment videoSeg = (VideoSegment) template.getVideoSegments().get(0);
      VideoMaterial material = videoSeg.getMaterial();
      if ((videoSeg.getFilters() == null || videoSeg.getFilters().size() <= 0) && videoSeg.getFrameList().size() <= 0) {
        String videoPath = videoSeg.getPath();
        int destHeight = template.getHeight();
        int destWidth = template.getWidth();
        int[] videoSize = VideoMetaUtil.getVideoSize(MediaUtils.appContext, videoPath);
        int rotation = VideoMetaUtil.getRotation(MediaUtils.appContext, videoPath);
        boolean isRotated = (rotation == 90 || rotation == 270);
        // For rotation 90 or 270, videoSize[0] must equal the template width and videoSize[1] its
        // height; otherwise the pairing is swapped.
        boolean sizeMatches = isRotated
                ? videoSize[0] == destWidth && videoSize[1] == destHeight
                : videoSize[0] == destHeight && videoSize[1] == destWidth;
        // Also requires the material's getWidth() to be 0 and the segment's getLevel() to be
        // within 1 of the source duration.
        if (sizeMatches && material.getWidth() == 0 &&
                Math.abs(videoSeg.getLevel() - VideoMetaUtil.getDuration(MediaUtils.appContext, videoSeg.getPath())) <= 1L) {
          result = false;
        }
      }
    }
    return result;
  }

  public static void setSource(MediaExtractor extractor, String src) throws Exception {
    // An empty source returns without setting a data source on the extractor.
    if (TextUtils.isEmpty(src)) {
      return;
    }
    if (URLUtil.isContentUrl(src)) {
      extractor.setDataSource(MediaUtils.appContext, Uri.parse(src), null);
    } else {
      extractor.setDataSource(src);
    }
  }
}

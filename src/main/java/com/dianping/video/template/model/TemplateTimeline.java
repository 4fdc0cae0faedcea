/*
 * Holds a template's output size, its duration and an ordered list of tracks. It also keeps one
 * cached reference per known track type, so callers can fetch typed segment lists. addTrack
 * appends to the list and updates the matching cache field. Each get...Segments method copies the
 * cached track's segments into a new list, casting each one to the segment class for that track
 * type. So a track must be added before its segments are read, and every segment on it must be of
 * the class its getter casts to.
 */
package com.dianping.video.template.model;

import com.dianping.video.template.model.TemplateTrack.TrackType;
import com.dianping.video.template.model.tracksegment.AudioSegment;
import com.dianping.video.template.model.tracksegment.EffectSegment;
import com.dianping.video.template.model.tracksegment.StickerSegment;
import com.dianping.video.template.model.tracksegment.TextureSegment;
import com.dianping.video.template.model.tracksegment.VideoSegment;

import java.util.ArrayList;

public final class TemplateTimeline {

  /**
   * 画面宽度
   */
  public int width;

  /**
   * 画面高度
   */
  public int height;

  /**
   * 时间线持续时间
   */
  public int duration;

  /**
   * Every added track, in insertion order, including tracks whose type matches no cache field.
   * When several tracks share a type, all of them stay here while only the last is cached.
   */
  public final ArrayList<TemplateTrack> tracks = new ArrayList<>();

  // ---- Cached common tracks by type ----
  public TemplateTrack videoTrack;           // TemplateTrack.TrackType.VIDEO

  public TemplateTrack audioTrack;           // TemplateTrack.TrackType.AUDIO

  public TemplateTrack effectTrack;          // TemplateTrack.TrackType.EFFECT

  public TemplateTrack audioOverlayTrack;    // TemplateTrack.TrackType.AUDIO_OVERLAY

  public TemplateTrack videoOverlayTrack;    // TemplateTrack.TrackType.VIDEO_OVERLAY

  public TemplateTrack stickerTrack;         // TemplateTrack.TrackType.STICKER

  public TemplateTrack textureEffectTrack;   // TemplateTrack.TrackType.TEXTURE_EFFECT

  /**
   * 添加轨道
   */
  public final void addTrack(TemplateTrack track) {
    // The track is appended before the type checks, so a track of unknown or null type is kept in
    // tracks but reaches no cache field. The constant is compared first, so a null type falls
    // through every branch without throwing. Adding two VIDEO tracks leaves videoTrack pointing at
    // the second.
    tracks.add(track);
    // Cache common tracks by type
    if (TrackType.VIDEO.equals(track.getType())) {
      videoTrack = track;
    } else if (TrackType.AUDIO.equals(track.getType())) {
      audioTrack = track;
    } else if (TrackType.EFFECT.equals(track.getType())) {
      effectTrack = track;
    } else if (TrackType.AUDIO_OVERLAY.equals(track.getType())) {
      audioOverlayTrack = track;
    } else if (TrackType.VIDEO_OVERLAY.equals(track.getType())) {
      videoOverlayTrack = track;
    } else if (TrackType.STICKER.equals(track.getType())) {
      stickerTrack = track;
    } else if (TrackType.TEXTURE_EFFECT.equals(track.getType())) {
      textureEffectTrack = track;
    }
  }

  /**
   * Returns a fresh list, empty when no AUDIO_OVERLAY track was added. The loop stays within
   * getSegmentCount, so getSegment never yields null here. A segment of another class on that
   * track throws ClassCastException at the cast.
   */
  public final ArrayList<AudioSegment> getAudioOverlaySegments() {
    ArrayList<AudioSegment> segments = new ArrayList<>();
    if (audioOverlayTrack != null) {
      for (int i = 0; i < audioOverlayTrack.getSegmentCount(); i++) {
        segments.add((AudioSegment) audioOverlayTrack.getSegment(i));
      }
    }
    return segments;
  }

  /**
   * Same copy-and-cast as above, reading the cached AUDIO track.
   */
  public final ArrayList<AudioSegment> getAudioSegments() {
    ArrayList<AudioSegment> segments = new ArrayList<>();
    if (audioTrack != null) {
      for (int i = 0; i < audioTrack.getSegmentCount(); i++) {
        segments.add((AudioSegment) audioTrack.getSegment(i));
      }
    }
    return segments;
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  public final int getDuration() {
    return duration;
  }

  /**
   * Same copy-and-cast, reading the cached EFFECT track.
   */
  public final ArrayList<EffectSegment> getEffectSegments() {
    ArrayList<EffectSegment> segments = new ArrayList<>();
    if (effectTrack != null) {
      for (int i = 0; i < effectTrack.getSegmentCount(); i++) {
        segments.add((EffectSegment) effectTrack.getSegment(i));
      }
    }
    return segments;
  }

  /**
   * Same copy-and-cast, reading the cached STICKER track.
   */
  public final ArrayList<StickerSegment> getStickerSegments() {
    ArrayList<StickerSegment> segments = new ArrayList<>();
    if (stickerTrack != null) {
      for (int i = 0; i < stickerTrack.getSegmentCount(); i++) {
        segments.add((StickerSegment) stickerTrack.getSegment(i));
      }
    }
    return segments;
  }

  /**
   * Same copy-and-cast, reading the cached TEXTURE_EFFECT track.
   */
  public final ArrayList<TextureSegment> getTextureEffectSegments() {
    ArrayList<TextureSegment> segments = new ArrayList<>();
    if (textureEffectTrack != null) {
      for (int i = 0; i < textureEffectTrack.getSegmentCount(); i++) {
        segments.add((TextureSegment) textureEffectTrack.getSegment(i));
      }
    }
    return segments;
  }

  /**
   * Returns the live list, not a copy. Adding to it directly bypasses the cache fields that
   * addTrack maintains, so those tracks are invisible to the segment getters.
   */
  public final ArrayList<TemplateTrack> getTracks() {
    return tracks;
  }

  /**
   * Same copy-and-cast, reading the cached VIDEO_OVERLAY track.
   */
  public final ArrayList<VideoSegment> getVideoOverlaySegments() {
    ArrayList<VideoSegment> segments = new ArrayList<>();
    if (videoOverlayTrack != null) {
      for (int i = 0; i < videoOverlayTrack.getSegmentCount(); i++) {
        segments.add((VideoSegment) videoOverlayTrack.getSegment(i));
      }
    }
    return segments;
  }

  /**
   * AsyncCompositeProcessor reads element 0 of this list, so a timeline with no VIDEO track, or an
   * empty one, makes that get(0) throw.
   */
  public final ArrayList<VideoSegment> getVideoSegments() {
    ArrayList<VideoSegment> segments = new ArrayList<>();
    if (videoTrack != null) {
      for (int i = 0; i < videoTrack.getSegmentCount(); i++) {
        segments.add((VideoSegment) videoTrack.getSegment(i));
      }
    }
    return segments;
  }

  /**
   * Takes height first, then width, the reverse of the setSize methods on MediaMaterial and
   * VideoMaterial. For example, setSize(1920, 1080) stores height 1920 and width 1080.
   */
  public final void setSize(int height, int width) {
    this.height = height;
    this.width = width;
  }

  public final void setDuration(int duration) {
    this.duration = duration;
  }
}

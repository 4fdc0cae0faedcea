/*
 * An ordered list of segments tagged with one string type. TrackType lists the string values that
 * TemplateTimeline.addTrack maps to its cache fields.
 */
package com.dianping.video.template.model;

import java.util.ArrayList;

public final class TemplateTrack {

  public final String type;

  public final ArrayList<TrackSegment<?>> segments = new ArrayList<>();

  public TemplateTrack(@TrackType String type) {
    this.type = type;
  }

  public final void addSegment(TrackSegment<?> segment) {
    segments.add(segment);
  }

  /**
   * Any index outside 0 to size minus one, negative included, returns null instead of throwing.
   * Callers whose index does not come from getSegmentCount must check for null.
   */
  public final TrackSegment<?> getSegment(int index) {
    if (index < 0 || index >= segments.size()) {
      return null;
    }
    return segments.get(index);
  }

  public final int getSegmentCount() {
    return segments.size();
  }

  public final String getType() {
    return type;
  }

  /**
   * Marks String parameters such as the constructor's. These seven constants are the only values
   * that TemplateTimeline.addTrack caches.
   */
  public @interface TrackType {
    String VIDEO = "video";
    String EFFECT = "effect";
    String STICKER = "sticker";
    String AUDIO = "audio";
    String AUDIO_OVERLAY = "audio_overlay";
    String VIDEO_OVERLAY = "video_overlay";
    String TEXTURE_EFFECT = "texture_effect";
  }
}

/*
 * An audio clip that delegates its path and width to a MediaMaterial and carries its own volume
 * and a raw keyframe list. TemplateTimeline returns it for both audio and audio-overlay tracks.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackSegment;
import com.dianping.video.template.model.material.core.MediaMaterial;

import java.util.ArrayList;

/**
 * 音频片段
 */
public final class AudioSegment extends TrackSegment<MediaMaterial> {

  /**
   * A raw, untyped list that getKeyframes returns live. Nothing in this class adds to it.
   */
  public final ArrayList keyframes = new ArrayList<>();

  /**
   * Starts at 0, not 1, until resetVolume sets it to 1.
   */
  public float volume;

  public AudioSegment(String label, MediaMaterial material) {
    super(label, material);
  }

  public final ArrayList getKeyframes() {
    return keyframes;
  }

  /**
   * Throws NullPointerException when the segment was built with a null material; getWidth does the
   * same.
   */
  public final String getPath() {
    return getMaterial().getPath();
  }

  public final int getWidth() {
    return getMaterial().getWidth();
  }

  public final float getVolume() {
    return volume;
  }

  public final void resetVolume() {
    volume = 1;
  }
}

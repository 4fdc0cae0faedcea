/*
 * An effect slot whose label and material are always null. getDuration always returns 0, and reset
 * does nothing.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackSegment;
import com.dianping.video.template.model.material.core.EffectMaterial;

/**
 * 效果片段
 */
public final class EffectSegment extends TrackSegment<EffectMaterial> {

  protected EffectSegment() {
    super(null, null);
  }

  public final long getDuration() {
    return 0;
  }

  public final void reset() {
  }
}

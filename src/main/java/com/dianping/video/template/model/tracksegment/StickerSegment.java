/*
 * A sticker slot whose label and material are always null, since its only constructor passes null.
 * Its reset does nothing.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackSegment;
import com.dianping.video.template.model.material.core.StickerMaterial;

/**
 * 贴纸片段
 */
public final class StickerSegment extends TrackSegment<StickerMaterial> {

  protected StickerSegment() {
    super(null, null);
  }

  public final void reset() {
  }
}

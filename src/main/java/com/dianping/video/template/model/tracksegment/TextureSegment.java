/*
 * A texture slot whose equality and hash depend only on the label. The label is compared
 * null-safely through Objects, so two null labels count as equal and hash alike.
 */
package com.dianping.video.template.model.tracksegment;

import androidx.annotation.Nullable;

import java.util.Objects;

import com.dianping.video.template.model.TrackSegment;
import com.dianping.video.template.model.material.core.TextureMaterial;

public final class TextureSegment extends TrackSegment<TextureMaterial> {

  protected TextureSegment() {
    super(null, null);
  }

  @Override
  public final boolean equals(@Nullable Object o) {
    return o instanceof TextureSegment && Objects.equals(getLabel(), ((TextureSegment) o).getLabel());
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(getLabel());
  }
}

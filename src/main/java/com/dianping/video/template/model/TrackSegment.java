/*
 * A labelled slot on a track that holds one material of a fixed SimpleMaterial subtype, plus a
 * mutable level that starts at 0.
 */
package com.dianping.video.template.model;

public class TrackSegment<Material extends SimpleMaterial> {

  public final String label;

  public final Material material;

  /**
   * VideoSegment.getFrameCount also reads this as the frame count when the material height is not
   * positive.
   */
  public int level;

  public TrackSegment(String label, Material material) {
    this.label = label;
    this.material = material;
  }

  public final Material getMaterial() {
    return material;
  }

  public final String getLabel() {
    return label;
  }

  public final int getLevel() {
    return level;
  }

  public final void setLevel(int level) {
    this.level = level;
  }
}

/*
 * A keyed media material with a mutable path and size; AudioSegment reads the path and width from
 * it. The path stays null and both sizes stay 0 until set.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.SimpleMaterial;

public final class MediaMaterial extends SimpleMaterial {

  public String path;

  public int height;

  public int width;

  public MediaMaterial(String key) {
    super(key);
  }

  public final String getPath() {
    return path;
  }

  public final int getHeight() {
    return height;
  }

  public final int getWidth() {
    return width;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  /**
   * Takes width first, unlike TemplateTimeline.setSize, which takes height first.
   */
  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}

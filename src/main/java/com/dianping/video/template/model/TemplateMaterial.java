/*
 * Root of every material: it holds one immutable key, fixed at construction, which may be null.
 */
package com.dianping.video.template.model;

public abstract class TemplateMaterial {

  public final String key;

  public TemplateMaterial(String key) {
    this.key = key;
  }

  public final String getKey() {
    return key;
  }

  public @interface MaterialType {
  }
}

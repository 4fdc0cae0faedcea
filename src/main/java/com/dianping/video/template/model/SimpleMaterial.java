/*
 * Base for materials that carry a caller-supplied key, which is passed unchanged to
 * TemplateMaterial.
 */
package com.dianping.video.template.model;

public abstract class SimpleMaterial extends TemplateMaterial {

  public SimpleMaterial(String key) {
    super(key);
  }
}

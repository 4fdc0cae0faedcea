/*
 * An effect material whose key is always null, since its only constructor passes null.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.SimpleMaterial;

/**
 * 特效素材
 */
public final class EffectMaterial extends SimpleMaterial {

  protected EffectMaterial() {
    super(null);
  }
}

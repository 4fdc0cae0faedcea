/*
 * A texture material whose key is always null, since its only constructor passes null.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.SimpleMaterial;

public final class TextureMaterial extends SimpleMaterial {

  protected TextureMaterial() {
    super(null);
  }
}

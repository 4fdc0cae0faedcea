/*
 * A sticker material whose key is always null, because its only constructor passes null.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.SimpleMaterial;

/**
 * 贴纸素材
 */
public final class StickerMaterial extends SimpleMaterial {

  protected StickerMaterial() {
    super(null);
  }
}

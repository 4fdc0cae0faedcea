package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;

/**
 * 字体素材
 */
public final class FontMaterial extends IndexedMaterial {
}

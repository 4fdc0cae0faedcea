package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;

/**
 * LUT（查找表）素材
 */
public final class LutMaterial extends IndexedMaterial {

}

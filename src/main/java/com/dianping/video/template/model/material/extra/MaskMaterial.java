package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;

/**
 * 遮罩素材
 */
public final class MaskMaterial extends IndexedMaterial {

}

package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;

/**
 * 滤镜素材
 */
public final class FilterMaterial extends IndexedMaterial {

}

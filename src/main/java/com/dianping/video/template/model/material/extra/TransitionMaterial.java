package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;

/**
 * 转场素材
 */
public final class TransitionMaterial extends IndexedMaterial {

}

package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.IndexedMaterial;

/**
 *动画素材
 */
public final class AnimationMaterial extends IndexedMaterial {

}

/*
 * Names a GPU filter by its class, by an instance, or by both. This info equals another when its
 * own class is set and is the same class as the other's, or else when its own instance is set and
 * is the very same object. An empty other side is allowed, but an empty this side never matches.
 */
package com.dianping.video.model;

import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.BlendFilter;

public final class RenderFilterInfo {
    public Class<? extends BaseFilter> filterClass;
    public BaseFilter gpuImageFilter;

    public RenderFilterInfo() {
    }

    // Uses BlendFilter as the filter class
    public RenderFilterInfo(int mode) {
        // Any two infos built this way are equal, since both carry BlendFilter.class.
        filterClass = BlendFilter.class;
    }

    /**
     * With both fields null, equals returns false for every argument, this info included.
     */
    public final boolean isEmpty() {
        return filterClass == null && gpuImageFilter == null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        RenderFilterInfo filterInfo = (RenderFilterInfo) obj;
        Class<? extends BaseFilter> cls = this.filterClass;
        if (cls != null && cls == filterInfo.filterClass) {
            return true;
        }
        BaseFilter baseFilter = this.gpuImageFilter;
        return baseFilter != null && baseFilter == filterInfo.gpuImageFilter;
    }

    @Override
    public final int hashCode() {
        // Infos can match by class or by instance alone, so all share one hash value to stay
        // consistent with equals.
        return 0;
    }

    @Override
    public final String toString() {
        return "RenderFilterInfo{" +
                "filterClass=" + filterClass +
                ", gpuImageFilter=" + gpuImageFilter +
                '}';
    }
}

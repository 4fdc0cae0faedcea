/*
 * Holds a render model and an array of per-frame FrameRenderInfo objects in loosely typed fields,
 * and doubles as a simpleframework Value whose getType returns a stored class when built with the
 * two-argument constructor. In the render role, resetFrameInfos rebuilds each frame's filter list,
 * addFrameInfo and removeFilter edit the first frame's list, and updateCoordinates refreshes each
 * frame's vertex and texture buffers for a new viewport. The frame methods cast frameInfos to
 * FrameRenderInfo[] and setTextureSize casts model to RenderConfigBuilder, so those fields must
 * already hold such objects.
 */
package com.dianping.video.videofilter.renderformat;

import com.dianping.video.model.FrameRenderInfo;
import com.dianping.video.model.RenderConfigBuilder;
import com.dianping.video.model.RenderFilterInfo;
import com.dianping.video.videofilter.gpuimage.BaseFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;

import java.io.Serializable;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.simpleframework.xml.strategy.Value;

/**
 * Description: type 为 0 时是视频渲染策略，为 1 时作为序列化的类型值使用
 */
public final class VideoRenderStrategy implements Value {
    public Object model;
    public int type = 0;
    public Serializable frameInfos;

    public VideoRenderStrategy() {
        type = 0;
    }

    //作为序列化类型值使用
    public VideoRenderStrategy(Class valueType, int marker) {
        // In this form type becomes 1 and frameInfos holds a class for getType, so the frame
        // methods below can't be used on this object.
        type = 1;
        this.frameInfos = valueType;
    }

    @Override
    public boolean isReference() {
        return false;
    }

    @Override
    public Class getType() {
        // Meaningful only after the two-argument constructor; when frameInfos holds a
        // FrameRenderInfo array this cast throws ClassCastException.
        return (Class) frameInfos;
    }

    public void setTextureSize(int width, int height) {
        ((RenderConfigBuilder) model).setTextureWidth(width);
        ((RenderConfigBuilder) model).setTextureHeight(height);
    }

    @Override
    public Object getValue() {
        return this.model;
    }

    @Override
    public void setValue(final Object value) {
        this.model = value;
    }

    //外部展开 gpuFilter内部filter
    public static void collectFilters(ArrayList<RenderFilterInfo> rList, GPUImageFilter gpuImageFilter) {
        // Depth-first flattening: nested GPUImageFilter groups are descended into and every other
        // filter is wrapped in a new RenderFilterInfo appended in order, so group [A, group [B,
        // C], D] yields A, B, C, D; getFilters must return an ArrayList for this cast.
        ArrayList<BaseFilter> gpuImageFilters = (ArrayList<BaseFilter>) gpuImageFilter.getFilters();
        for (int j = 0; j < gpuImageFilters.size(); j++) {
            BaseFilter baseFilter = gpuImageFilters.get(j);
            if (baseFilter instanceof GPUImageFilter) {
                collectFilters(rList, (GPUImageFilter) baseFilter);
            } else {
                RenderFilterInfo info = new RenderFilterInfo();
                info.gpuImageFilter = baseFilter;
                rList.add(info);
            }
        }
    }

    //重置滤镜链
    public void resetFrameInfos(RenderFilterInfo info) {
        // Every frame gets the same layout: a placeholder at index 0, then the filter or its
        // flattened members; an empty info leaves just the placeholder.
        for (FrameRenderInfo renderInfo : (FrameRenderInfo[]) frameInfos) {
            ((ArrayList<RenderFilterInfo>) renderInfo.renderFilterInfos).clear();
            ((ArrayList<RenderFilterInfo>) renderInfo.renderFilterInfos).add(new RenderFilterInfo(0)); //添加占位

            if (!info.isEmpty()) {
                if (info.gpuImageFilter instanceof GPUImageFilter) {
                    //展开滤镜组内部的滤镜
                    collectFilters((ArrayList<RenderFilterInfo>) renderInfo.renderFilterInfos, (GPUImageFilter) info.gpuImageFilter);
                } else {
                    ((ArrayList<RenderFilterInfo>) renderInfo.renderFilterInfos).add(info);
                }
            }
        }
    }

    //添加一个滤镜
    public void addFrameInfo(int index, RenderFilterInfo info) {
        if (info.gpuImageFilter == null && info.filterClass == null) {
            return;
        }

        // Edits frame 0 only. An index past the end appends, e.g. size 2 and index 5 puts the info
        // at 2; after a reset, index 0 inserts before the placeholder; a negative index throws.
        ArrayList<RenderFilterInfo> infos = (ArrayList<RenderFilterInfo>) ((FrameRenderInfo[]) frameInfos)[0].renderFilterInfos;
        if (index > infos.size()) {
            infos.add(info);
        } else {
            infos.add(index, info);
        }
    }

    public void removeFilter(BaseFilter baseFilter) {
        //todo 删除多个纹理共享数组某一个滤镜。
        if (baseFilter == null) {
            return;
        }
        // Matches by reference in frame 0 only and removes just the first match.
        Iterator<RenderFilterInfo> iterator = ((FrameRenderInfo[]) frameInfos)[0].getRenderFilterInfos().iterator();
        while (iterator.hasNext()) {
            RenderFilterInfo info = iterator.next();
            if (info.gpuImageFilter == baseFilter) {
                iterator.remove();
                break;
            }
        }
    }

    //更新顶点坐标
    public void updateCoordinates(final RenderConfigBuilder builder, int viewportWidth, int viewportHeight) {
        builder.setViewportWidth(viewportWidth);
        builder.setViewportHeight(viewportHeight);

        //更新所有帧的顶点坐标
        for (FrameRenderInfo renderInfo : (FrameRenderInfo[]) frameInfos) {
            CoordinateUtils.updateCoordinates((FloatBuffer) renderInfo.vertexBuffer, (FloatBuffer) renderInfo.textureBuffer, builder, "VideoRenderNomalStrategy.updateCoordinates");
        }
    }

    public FrameRenderInfo[] getFrameInfos() {
        return (FrameRenderInfo[]) frameInfos;
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                return "VideoRenderStrategy{" +
                        "renderStrategyModel=" + model +
                        ", frameRenderInfos=" + Arrays.toString((FrameRenderInfo[]) frameInfos) +
                        '}';
            default:
                return super.toString();
        }
    }
}

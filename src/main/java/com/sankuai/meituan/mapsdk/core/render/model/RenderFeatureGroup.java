/*
 * Holds one renderer layer's render features and forwards each change to a MapRenderer, keyed by
 * the group's layerId. addFeature hands out increasing indices and reports the count,
 * removeFeature and clearFeatures undo that, and updateRank reorders features by their rank
 * properties. Subclasses supply layer setup and state handling.
 */
package com.sankuai.meituan.mapsdk.core.render.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.mtmap.rendersdk.MapConstant;
import com.sankuai.meituan.mapsdk.core.annotations.ImageRefHolder;
import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.util.ArrayList;
import java.util.Set;

public abstract class RenderFeatureGroup implements ImageRefHolder {

    @NonNull
    public final String id; // 整个生命周期不应改变
    /**
     * All renderer calls below use this value, so it must name the right layer before they run.
     */
    public long layerId; // 当前 Feature 所在的图层 id
    public final MapRenderer renderer; // 通过 renderer 向渲染引擎下达命令
    public int featureCount = 0;
    public final ArrayList<RenderFeature> features;

    public RenderFeatureGroup(MapRenderer renderer, @Nullable String id) {
        this.renderer = renderer;
        if (id != null) {
            this.id = id;
        } else {
            // Without an id, one is built from the nanosecond clock.
            this.id = "msa-source-" + System.nanoTime();
        }
        features = new ArrayList<>();
    }

    public abstract void prepareLayer();

    public abstract boolean onStateChanged(boolean newState);

    public final void addDefaultImage() {
        ArrayList<String> images = new ArrayList<>();
        images.add("yuanjiao1_sdf");
        refImages(images);
    }

    public final void refImages(ArrayList<String> images) {
        if (renderer != null) {
            renderer.refImages(layerId, images);
        }
    }

    @Override
    public final void refImages(Set<String> images) {
        if (renderer != null) {
            renderer.refImages(layerId, new ArrayList<>(images));
        }
    }

    public final @NonNull RenderFeature addFeature() {
        // The index is the count before the increment: after two adds the next feature gets index
        // 2 and the renderer is told 3.
        RenderFeature renderFeature = new RenderFeature(renderer, this, featureCount++);
        features.add(renderFeature);
        if (renderer != null) {
            renderer.setFeatureNum(layerId, featureCount);
        }
        return renderFeature;
    }

    public final void clearFeatures() {
        features.clear();
        featureCount = 0;
        if (renderer != null) {
            renderer.setFeatureNum(layerId, 0);
        }
    }

    public final void removeFeature(@NonNull RenderFeature renderFeature) {
        if (renderer != null) {
            // featureCount is not lowered here, so later indices stay unique; with no renderer the
            // feature remains listed.
            renderer.removeFeature(layerId, renderFeature.featureIndex);
            features.remove(renderFeature);
        }
    }

    @Override
    public final @NonNull
    String getId() {
        return id;
    }

    public final void setAutoMergeTextField() {
        if (renderer != null) {
            renderer.setAutoMergePropertyKey(layerId, MapConstant.LayerPropertyFlag_TextField);
        }
    }

    public final void updateRank(@Nullable RenderFeature setRankFeature) {

        if (setRankFeature == null) {
            return;
        }

        float MaxRank = 0;

        for (RenderFeature f : features) {
            float rank;
            try {
                // A feature that reports an original rank is put back to it, so one raised by an
                // earlier call drops to its old place before the new maximum is taken.
                if (f.hasOriginalRank()) {
                    rank = (float) f.getProperty("originalRank");
                    f.setFloatProperty("rank", rank);
                } else {
                    rank = (float) f.getProperty("rank");
                }
                MaxRank = Math.max(MaxRank, rank);

                // The target keeps its current rank as originalRank; for example, ranks 2 and 5
                // with a target at 3 give the target originalRank 3 and then rank 6.
                if (f.equals(setRankFeature)) {
                    f.setFloatProperty("originalRank", rank);
                }
            } catch (Exception e) {
                MapLog.debug("feature has no rank");
            }
        }
        setRankFeature.setFloatProperty("rank", MaxRank + 1);
    }
}

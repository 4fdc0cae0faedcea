/*
 * Keeps screen-space images on the map renderer and maps renderer-assigned ids back to their
 * segments. addScreenImage uploads a bitmap, creates the screen image and stores the segment under
 * the returned id, and updateScreenImage reuses that id to swap the bitmap. dispatchLayerClick
 * looks up tapped ids in that map to reach the owning layer's listener, and releaseLayers clears
 * the registered layers.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.meituan.mtmap.rendersdk.NativeMap;
import com.sankuai.meituan.mapsdk.core.LayerClickListener;
import com.sankuai.meituan.mapsdk.core.MapController;
import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

public final class ScreenImageManager {
    public static final float[] ZERO_VECTOR3      = new float[]{0,0,0};  //float vector with all entries zero.
    public static final float[] ONE_VECTOR3      = new float[]{1,1,1};
    public static final float[] ZERO_OFFSET3     = new float[]{0,0,0};
    public static final float[] ZERO_ANGLE3      = new float[]{0, 0,0};
    public static final float[] ONE_VECTOR4      = new float[]{1,1,1,1};
    public static final float[] ZERO_VECTOR2        = new float[]{0,0};
    public static final float[] ONE_VECTOR2        = new float[]{1,1};

    public final MapController mapEngine;
    public final SparseArray<MapLayer> layers;
    public final SparseArray<ScaleBarSegment> images;
    public ScreenImageManager(MapController mapEngine) {
        this.mapEngine = mapEngine;
        layers = new SparseArray<>();
        images = new SparseArray<>();
    }


    /**
     * 创建屏幕图片
     *
     * @param image 待加入的图片
     */
    public final void addScreenImage(@NonNull ScaleBarSegment image) {
        // Both add and update return without drawing whenever the engine's supports check for this
        // name is true.
        if (getMapEngine().supports("addScreenUIImage")) {
            return;
        }
        // Without a bitmap and its key nothing is uploaded, and anchorOffset keeps its previous
        // value.
        if (image.image == null || image.imageKey == null) {
            return;
        }

        MapController engine = getMapEngine();
        MapRenderer renderer = engine.getMapRenderer();

        renderer.addImage(image.imageKey, image.image);
        // Add passes 0 as the id, whereas update passes the stored anchorOffset; the value
        // returned here becomes anchorOffset, which later updates and click lookups rely on.
        image.anchorOffset = renderer.createOrSetScreenImage(0,
                NativeMap.getMatrix(image.fillColor, image.strokeColor, image.size, image.shadowColor),
                image.imageKey, ZERO_VECTOR2, ONE_VECTOR2, image.defaultColor);
        //仅对合法值做存储
        if (CommonUtils2.isNonZero(image.anchorOffset)) {
            images.put(image.anchorOffset, image);
        }
    }

    /**
     * 屏幕图片的点击事件，交给图片所属layer的监听器处理
     *
     * @param id 屏幕图片id
     * @return true：该图片对应的layer,点击事件已被处理； 否则，未被处理；
     */
    public final boolean dispatchLayerClick(final int id) {
        // Only ids stored by addScreenImage are found; unknown ids, and layers without a click
        // listener, report the click as unhandled.
        ScaleBarSegment image = images.get(id);
        if (image != null) {
            MapLayer layer = image.getOwner();
            LayerClickListener clickListener = layer.clickListener;
            if (clickListener != null) {
                return clickListener.onLayerClick(layer);
            }
        }
        return false;
    }

    public final MapController getMapEngine(){
        return mapEngine;
    }

    /**
     * 释放资源
     */
    public final void releaseLayers(){
        for (int i = 0; i < layers.size(); i++) {
            final MapLayer layer = layers.valueAt(i);
            if (layer != null) {
                layer.clear();
            }
        }
        layers.clear();
    }


    /**
     * 更新屏幕图片
     * 有旧图片时，先加入新图片，更新后再删除旧图片
     */
    public final void updateScreenImage(@NonNull ScaleBarSegment image) {
        if (getMapEngine().supports("addScreenUIImage")) {
            return;
        }
        // An update needs an id already assigned by addScreenImage, checked with isNonZero.
        if (image.image == null || image.imageKey == null || !CommonUtils2.isNonZero(image.anchorOffset)) {
            return;
        }

        MapController engine = getMapEngine();
        MapRenderer renderer = engine.getMapRenderer();

        // text holds the previous key set in ScreenBitmapWidget.updateBitmap; when it is null
        // nothing is uploaded and only the matrix and colors are reapplied to imageKey.
        if(image.text != null) {
            //add new image
            renderer.addImage(image.imageKey, image.image);
        }
        renderer.createOrSetScreenImage(image.anchorOffset,
                NativeMap.getMatrix(image.fillColor, image.strokeColor, image.size, image.shadowColor),
                image.imageKey, ZERO_VECTOR2, ONE_VECTOR2, image.defaultColor);

        //remove old image
        if(image.text != null){
            // Clearing text after removal keeps a second update from removing the same key again.
            renderer.removeImage(image.text);
            image.text = null;
        }
    }

}

/*
 * Shows one bitmap on screen as a single-segment layer. updateBitmap swaps the bitmap in under a
 * fresh key, resizes the layer from that segment and relayouts it. It then hands the segment to
 * the owning ScreenImageManager to create or repoint its screen image.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.util.ArrayList;

public final class ScreenBitmapWidget extends MapLayer {

    public ScreenBitmapWidget(ScreenImageManager owner) {
        super(owner);
        segments.add(new ScaleBarSegment(this));
    }

    public final void updateBitmap(@NonNull Bitmap bitmap) {
        ArrayList<ScaleBarSegment> bars = segments;
        ScaleBarSegment first = bars.get(0);
        if (first == null) {
            return;
        }
        // 保留旧图片key，更新后删除
        first.text = first.imageKey;
        first.image = bitmap;
        first.imageKey = nextImageKey();
        ScaleBarSegment current = bars.get(0);
        if (current != null) {
            current.updateSize();
            width = current.getWidth();
            height = current.getHeight();
        }

        updateLayout();

        //绘制图片
        ScreenImageManager owner = manager;
        // A set anchorOffset holds the id an earlier addScreenImage got from the renderer, so the
        // first draw adds and later draws update that same screen image.
        if (CommonUtils2.isNonZero(first.anchorOffset)) {
            owner.updateScreenImage(first);
        } else {
            owner.addScreenImage(first);
        }
    }


}

/*
 * Stores a loaded image in slot 0 of a shared one-element array, which ParticleDrawer reads on
 * every frame; on failure the slot stays null, so that texture is simply never drawn.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather;

import android.graphics.Bitmap;

import com.sankuai.meituan.mtimageloader.utils.ImageLoadCallback;

public final class BitmapArrayCallback implements ImageLoadCallback {
    public final Bitmap[] bitmaps;

    public BitmapArrayCallback(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onFailed() {
    }

    @Override
    public final void onResourceReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        this.bitmaps[0] = bitmap;
    }
}

/*
 * Pairs a bitmap with a string id and a mutable, opaque bitmapDescriptor slot that callers fill
 * through setBitmapDescriptor.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class BitmapDescriptor {
    public final String id;
    public final Bitmap bitmap;
    public Object bitmapDescriptor;

    /**
     * 由外部调用时，应自行保证 id 唯一
     */
    @Deprecated
    public BitmapDescriptor(@NonNull String id, @NonNull Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;

        // Reading the size here makes a null bitmap throw NullPointerException at construction.
        bitmap.getWidth();
        bitmap.getHeight();
    }

    @Deprecated
    public BitmapDescriptor(Bitmap bitmap) {
        // The id joins a fixed prefix, the bitmap's toString and System.nanoTime.
        this("mapsdk" + bitmap.toString() + "_" + System.nanoTime(), bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Object getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public int getHeight() {
        // Returns 0 instead of throwing when bitmap is null; getWidth does the same.
        if (bitmap == null) {
            return 0;
        }

        return bitmap.getHeight();
    }

    public String getId() {
        return id;
    }

    public int getWidth() {
        if (bitmap == null) {
            return 0;
        }

        return bitmap.getWidth();
    }

    public void setBitmapDescriptor(Object bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }
}

/*
 * Base for bitmap transformations that hold a width and height, set together through setSize.
 */
package com.squareup.picasso;

import android.content.Context;

public abstract class SizedBase implements BitmapTransformation2 {
    public int width;
    public int height;

    public SizedBase(Context context) {
        // The result is discarded; a null context throws here.
        context.getApplicationContext();
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }
}

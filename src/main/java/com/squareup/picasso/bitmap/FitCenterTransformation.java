/*
 * Makes a new bitmap by passing the inherited a and b values, the source bitmap and the pool from
 * o.d() to the static r.b helper.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.r;
import com.bumptech.glide.o;

public final class FitCenterTransformation extends com.squareup.picasso.b {

  public FitCenterTransformation(Context context) {
    super(context);
  }

  @Override
  public final Bitmap a(Bitmap source) {
    com.bumptech.glide.load.engine.bitmap_recycle.b bitmapPool = o.d();
    return r.b(a, b, source, bitmapPool);
  }

  @Override
  public final String key() {
    // A fixed key shared by every instance of this class.
    return "FitCenter.com.bumptech.glide.load.resource.bitmap";
  }
}

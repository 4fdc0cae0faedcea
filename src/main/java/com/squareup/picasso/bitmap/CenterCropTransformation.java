/*
 * Takes a Bitmap, wraps it with c.c and the pool from o.d(), passes it with the inherited a and b
 * values to the held e instance, and unwraps the result.
 */
package com.squareup.picasso.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.resource.bitmap.c;
import com.bumptech.glide.load.resource.bitmap.e;
import com.bumptech.glide.o;

public final class CenterCropTransformation extends com.squareup.picasso.b {
  public final e centerCrop;

  public CenterCropTransformation(Context context) {
    super(context);
    centerCrop = new e(context);
  }

  @Override public final Bitmap a(Bitmap bitmap) {
    c source = c.c(bitmap, o.d());
    k<Bitmap> result = centerCrop.a(source, a, b);
    // A null resource from centerCrop.a gives a null bitmap rather than an exception.
    return result != null ? result.get() : null;
  }

  /**
   * Returns a fixed string, so every instance reports the same key whatever Context it was built
   * with.
   */
  @Override public final String key() {
    return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
  }
}

package com.sankuai.meituan.mtimageloader.utils;

import android.graphics.Bitmap;

/**
 * A change applied to a loaded bitmap before it is handed on (the strategy keys its cache by the class name).
 */
public interface BitmapTransformation {
    Bitmap transform(Bitmap source, int width, int height);
}

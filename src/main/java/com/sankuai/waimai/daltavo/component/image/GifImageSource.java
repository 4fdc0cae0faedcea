/*
 * Contract for an image source that reports, loops, starts and stops GIF playback.
 */
package com.sankuai.waimai.daltavo.component.image;

import android.graphics.drawable.Drawable;

public interface GifImageSource {

  boolean isGif();

  void setLoopCount(int loopCount);

  void startGif();

  void stopGif();

  Drawable getDrawable();

  String getUri();

}

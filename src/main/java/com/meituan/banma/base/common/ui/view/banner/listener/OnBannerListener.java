/*
 * Receives banner clicks with an int, and image-load completions with a string, view and bitmap.
 */
package com.meituan.banma.base.common.ui.view.banner.listener;

import android.graphics.Bitmap;
import android.view.View;

public interface OnBannerListener {
    void OnBannerClick(int i);

    void OnImageLoadingCompleted(String str, View view, Bitmap bitmap);
}

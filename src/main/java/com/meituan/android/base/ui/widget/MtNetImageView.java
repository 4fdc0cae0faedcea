/*
 * An AppCompatImageView that records an image source URL, given through setImageSrcUrl and kept in
 * the public imageSrcUrl field, and declares an ImageLoader type accepted by setImageLoader. The
 * measured size is whatever AppCompatImageView computes in the super call of onMeasure.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class MtNetImageView extends AppCompatImageView {
    /**
     * Null until setImageSrcUrl runs; null and empty strings are stored exactly as given.
     */
    public String imageSrcUrl;

    public interface ImageLoader {
    }

    public MtNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MtNetImageView(Context context, AttributeSet attrs, int paramInt) {
        super(context, attrs, paramInt);
    }

    public MtNetImageView(Context context) {
        super(context);
    }

    public final void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        int i = View.MeasureSpec.getMode(paramInt1);
        int j = View.MeasureSpec.getMode(paramInt2);
        int k = View.MeasureSpec.getSize(paramInt1);
        int m = View.MeasureSpec.getSize(paramInt2);
        if ((i == -2147483648) || (i == 1073741824)) {
            Math.max(k, 0);
        }
        if ((j == -2147483648) || (j == 1073741824)) {
            Math.max(m, 0);
        }
        TextUtils.isEmpty(imageSrcUrl);
    }

    public void setImageLoader(ImageLoader paramImageLoader) {
        TextUtils.isEmpty(imageSrcUrl);
    }

    public void setImageSrcUrl(String srcUrl) {
        // Only the field is updated here; the displayed image is left as it was.
        imageSrcUrl = srcUrl;
        TextUtils.isEmpty(srcUrl);
    }
}

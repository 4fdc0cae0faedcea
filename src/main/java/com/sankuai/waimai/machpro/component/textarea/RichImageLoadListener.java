/*
 * Receives the result of one image load started by renderRichText. On success it sizes the
 * drawable, sets a vertically aligned image span over the item's one-character range of the
 * SpannableString it was given, then runs the callback that copies that span into the field and
 * requests layout. Failure, error and placeholder events are only logged, and blur and clip
 * queries return 0 and null.
 */
package com.sankuai.waimai.machpro.component.textarea;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.component.image.GifImageSource;
import com.sankuai.waimai.daltavo.component.text.VerticalImageSpan;

public final class RichImageLoadListener implements ImageAdapter.ImageLoadCallback {

    /**
     * The span is set on the spannable captured when the load started; the callback then copies it
     * into the field's text.
     */
    public final MPTextAreaComponent component;
    public final SpannableString spannable;
    public final RichTextItem richItem;
    public final int start;
    public final int end;
    public final Runnable callback;

    public RichImageLoadListener(MPTextAreaComponent component, SpannableString spannable, RichTextItem richItem, int start, int end, Runnable callback) {
        this.component = component;
        this.spannable = spannable;
        this.richItem = richItem;
        this.start = start;
        this.end = end;
        this.callback = callback;
    }

    @Override
    public final void onLoadErrorComplete(GifImageSource gifImageSource) {
        LogUtils2.flushDaltavoLog("MPTextAreaComponent", "onLoadErrorComplete " + this.richItem.src);
    }

    @Override
    public final int onLoadBlurInfo(Bitmap bitmap) {
        return 0;
    }

    @Override
    public final MachMap onLoadClipInfo(Bitmap bitmap) {
        return null;
    }

    /**
     * A failed load sets no span and does not run the callback, so the item stays a blank space in
     * the field.
     */
    @Override
    public final void onLoadFailed() {
        LogUtils2.flushDaltavoLog("MPTextAreaComponent", "onLoadFailed " + this.richItem.src);
    }

    @Override
    public final void onLoadSuccess(GifImageSource gifImageSource) {
        if (gifImageSource.getDrawable() != null) {
            Drawable drawable = gifImageSource.getDrawable();
            int initWidth = drawable.getIntrinsicWidth();
            int initHeight = drawable.getIntrinsicHeight();
            // An item size above zero wins, each axis on its own; otherwise the drawable's
            // intrinsic size is used. Example: item width 40, item height 0 and an intrinsic size
            // of 64x32 give bounds of 40x32.
            int width = this.richItem.width > 0 ? this.richItem.width : initWidth;
            int height = this.richItem.height > 0 ? this.richItem.height : initHeight;
            drawable.setBounds(0, 0, width, height);
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            this.spannable.setSpan(imageSpan, this.start, this.end, 17);
        }

        // Runs even when no drawable was returned; the field then gets no image span.
        this.callback.run();
    }

    @Override
    public final void onPlaceHolderLoadComplete(GifImageSource gifImageSource) {
        LogUtils2.flushDaltavoLog("MPTextAreaComponent", "onPlaceHolderLoadComplete " + this.richItem.src);
    }
}

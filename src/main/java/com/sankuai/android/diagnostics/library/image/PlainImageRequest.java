/*
 * ImageUrl subtype wrapping a URL, adding nothing to it.
 */
package com.sankuai.android.diagnostics.library.image;

import com.squareup.picasso.model.ImageUrl;

public final class PlainImageRequest extends ImageUrl {
    public PlainImageRequest(String url) {
        super(url);
    }
}

/*
 * ImageUrl subtype that the default fetcher factory and fetcher accept.
 */
package com.sankuai.android.diagnostics.library.image;

import com.squareup.picasso.model.ImageUrl;

public final class DefaultImageRequest extends ImageUrl {
    public DefaultImageRequest(String url) {
        super(url);
    }
}

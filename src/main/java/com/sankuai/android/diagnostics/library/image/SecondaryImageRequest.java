/*
 * ImageUrl subtype that the secondary fetcher factory and fetcher accept.
 */
package com.sankuai.android.diagnostics.library.image;

import com.squareup.picasso.model.ImageUrl;

public final class SecondaryImageRequest extends ImageUrl {
    public SecondaryImageRequest(String url) {
        super(url);
    }
}

package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

public final class UriRewriter implements com.bumptech.glide.load.data.j<Uri> {

    public final boolean useCdn;
    public final Context context;
    public final String host;
    public final Uri uri;
    public final z config;
    public final e options;

    public UriRewriter(final boolean enableMonitor, final boolean useCdn, final Context context, final String host, final Uri uri, final z config, final e options) {
        this.useCdn = useCdn;
        this.context = context;
        this.host = host;
        this.uri = uri;
        this.config = config;
        this.options = options;
    }

    /**
     * Returns the rewritten Uri, or null when the Uri should be loaded unchanged.
     */
    @Override
    public final Object a(int width, int height, Object model) {
        long interval = System.currentTimeMillis();
        // Passing false as the first argument skips the resize step in CdnUrlRewriter.rewriteUrl. Only the webp rewrite
        // can then apply.
        String resizedUrl = CdnUrlRewriter.rewriteUrl(false, useCdn, context, host, uri.toString(), width, height, config, options);
        // Records in options.t how long the rewrite took, in milliseconds; options may be null.
        if (options != null) {
            options.t = System.currentTimeMillis() - interval;
        }
        // Null means there is no rewrite and is passed through instead of being parsed.
        if (resizedUrl == null) {
            return null;
        }
        return Uri.parse(resizedUrl);
    }
}

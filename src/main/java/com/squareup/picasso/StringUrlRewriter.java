package com.squareup.picasso;

import android.content.Context;

public final class StringUrlRewriter implements com.bumptech.glide.load.data.j<String> {

    public final boolean useCdn;
    public final Context context;
    public final String host;
    public final String url;
    public final z config;
    public final e options;

    public StringUrlRewriter(final boolean enableMonitor, final boolean useCdn, final Context context, final String host, final String url, final z config, final e options) {
        this.useCdn = useCdn;
        this.context = context;
        this.host = host;
        this.url = url;
        this.config = config;
        this.options = options;
    }

    /**
     * Returns the rewritten URL, or null when the URL should be loaded unchanged.
     */
    @Override
    public final Object a(int width, int height, Object model) {
        long interval = System.currentTimeMillis();
        // Passing false as the first argument skips the resize step in CdnUrlRewriter.rewriteUrl. Only the webp rewrite
        // can then apply.
        String resizedUrl = CdnUrlRewriter.rewriteUrl(false, useCdn, context, host, url.toString(), width, height, config, options);
        // Records in options.t how long the rewrite took, in milliseconds; options may be null.
        if (options != null) {
            options.t = System.currentTimeMillis() - interval;
        }
        return resizedUrl;
    }
}

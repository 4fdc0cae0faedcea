package com.squareup.picasso;

import android.content.Context;

public final class v implements com.bumptech.glide.load.data.j<String> {

    public final boolean a;
    public final Context b;
    public final String c;
    public final String d;
    public final z e;
    public final e f;

    public v(final boolean enableMonitor, final boolean useCdn, final Context context, final String host, final String url, final z config, final e options) {
        this.a = useCdn;
        this.b = context;
        this.c = host;
        this.d = url;
        this.e = config;
        this.f = options;
    }

    /**
     * Returns the rewritten URL, or null when the URL should be loaded unchanged.
     */
    @Override
    public final Object a(int width, int height, Object model) {
        long interval = System.currentTimeMillis();
        // Passing false as the first argument skips the resize step in CdnUrlRewriter.rewriteUrl. Only the webp rewrite
        // can then apply.
        String resizedUrl = CdnUrlRewriter.rewriteUrl(false, a, b, c, d.toString(), width, height, e, f);
        // Records in f.t how long the rewrite took, in milliseconds; options may be null.
        if (f != null) {
            f.t = System.currentTimeMillis() - interval;
        }
        return resizedUrl;
    }
}

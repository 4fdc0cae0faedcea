package com.squareup.picasso;

import android.content.Context;
import android.net.Uri;

public final class w implements com.bumptech.glide.load.data.j<Uri> {

    public final boolean a;
    public final Context b;
    public final String c;
    public final Uri d;
    public final z e;
    public final e f;

    public w(final boolean enableMonitor, final boolean useCdn, final Context context, final String host, final Uri uri, final z config, final e options) {
        this.a = useCdn;
        this.b = context;
        this.c = host;
        this.d = uri;
        this.e = config;
        this.f = options;
    }

    /**
     * Returns the rewritten Uri, or null when the Uri should be loaded unchanged.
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
        // Null means there is no rewrite and is passed through instead of being parsed.
        if (resizedUrl == null) {
            return null;
        }
        return Uri.parse(resizedUrl);
    }
}

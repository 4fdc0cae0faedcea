package com.squareup.picasso;

import android.view.View;

public final class NoopViewTarget extends com.bumptech.glide.request.target.k<View, Object> {
    /**
     * The view is kept by super, but loaded resources are ignored and nothing is displayed.
     */
    public NoopViewTarget(View v) {
        super(v);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.request.animation.e<? super Object> glideAnimation) {

    }
}

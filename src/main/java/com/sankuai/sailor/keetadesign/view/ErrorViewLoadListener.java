package com.sankuai.sailor.keetadesign.view;

import androidx.camera.camera2.internal.m0;

import com.bumptech.glide.request.d;
import com.bumptech.glide.request.target.j;
import com.squareup.picasso.p;

public final class ErrorViewLoadListener implements d {

    @Override
    public final boolean a(Exception e, Object model, j target, boolean isFirstResource) {
        // model must be a CharSequence and resource a p; any other type throws ClassCastException.
        CharSequence url = (CharSequence) model;

        // Logs the failure with the prefix "KeetaDesignLoadingIPView " and the exception. Both
        // callbacks return false.
        com.dianping.codelog.Utils.a_2.o(m0.b(e, new StringBuilder("KeetaDesignLoadingIPView ")), e);
        return false;
    }

    @Override
    public final boolean b(Object resource, Object model, j target, boolean isFromMemoryCache, boolean isFirstResource) {
        p loadedResource = (p) resource;
        CharSequence url = (CharSequence) model;

        return false;
    }

}

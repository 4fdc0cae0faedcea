package com.sankuai.xm.imui.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The banner over the chat's message list: its view, whether it lies over the list (else above it),
 * and its release when the chat closes.
 */
public interface IBannerAdapter {
    boolean isOverlay();

    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    void onDestroy();
}

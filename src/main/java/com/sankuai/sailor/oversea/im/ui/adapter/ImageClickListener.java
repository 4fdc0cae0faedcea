package com.sankuai.sailor.oversea.im.ui.adapter;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.base.util.ActivityUtils;

import java.util.List;

public final class ImageClickListener implements View.OnClickListener {

    public final IMGeneralMsgAdapter adapter;

    public final List images;

    public final String title;

    public ImageClickListener(final IMGeneralMsgAdapter adapter, final List images,
                              final String title) {
        this.adapter = adapter;
        this.images = images;
        this.title = title;
    }

    /**
     * The images and title go to the viewer as given. The clicked view is only handed to
     * AopHelper.
     */
    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        com.bumptech.glide.request.target.f.m(ActivityUtils.getActivity(this.adapter.context), this.images, this.title);
    }
}

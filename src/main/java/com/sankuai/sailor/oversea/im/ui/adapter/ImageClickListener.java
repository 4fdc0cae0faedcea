package com.sankuai.sailor.oversea.im.ui.adapter;

import android.content.Intent;
import android.net.Uri;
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
     * The tapped image (title holds its URL) opens in the system's image viewer. The clicked view
     * is only handed to AopHelper.
     */
    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        ActivityUtils.getActivity(this.adapter.context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.title)));
    }
}

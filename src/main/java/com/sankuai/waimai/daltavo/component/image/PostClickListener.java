/*
 * Adapts a standard click listener to the attacher's view-click callback, deferring each click
 * through a ViewClickRunnable posted on the clicked image view.
 */
package com.sankuai.waimai.daltavo.component.image;

import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 将点击事件投递到视图的消息队列中再分发。
 */
public final class PostClickListener implements PhotoViewAttacher.OnViewClickListener {

    public final View.OnClickListener listener;

    public PostClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewClick(ImageView v) {
        v.post(new ViewClickRunnable(this, v));
    }
}

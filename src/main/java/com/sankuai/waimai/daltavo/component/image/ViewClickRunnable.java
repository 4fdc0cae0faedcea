/*
 * Deferred click posted by PostClickListener, run later from the view's message queue.
 */
package com.sankuai.waimai.daltavo.component.image;

import android.widget.ImageView;

public final class ViewClickRunnable implements Runnable {

    public final PostClickListener listener;
    public final ImageView view;

    public ViewClickRunnable(PostClickListener listener, ImageView imageView) {
        this.listener = listener;
        view = imageView;
    }

    @Override
    public final void run() {
        // Reaches through the PostClickListener to the original listener and passes the stored
        // image view as the clicked view.
        this.listener.listener.onClick(this.view);
    }
}

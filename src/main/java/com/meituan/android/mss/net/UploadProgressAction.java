/*
 * Forwards upload byte counts to an MssCallback and, as an Rx action, toggles an Activity's
 * unread-message badge; which use is valid depends on what owner is.
 */
package com.meituan.android.mss.net;

import android.view.View;

import com.meituan.android.mss.MssCallback;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.api.model.SidebarManager;

/**
 * owner must be a CourierMainActivity for call_2 and an MssCallback for onProgress.
 * Otherwise the cast throws ClassCastException.
 */
public final class UploadProgressAction implements rx.functions.Action1 {
    public final Object owner;

    public UploadProgressAction(Object owner) {
        super();
        this.owner = owner;
    }


    /**
     * The emitted value is ignored; the badge is shown when the sidebar's unread count is above
     * zero and is otherwise hidden without taking space.
     */
    @Override
    public void call(Object value) {
        if (SidebarManager.getInstance().getUnreadCount() > 0) {
            ((CourierMainActivity) owner).messageUnreadView.setVisibility(View.VISIBLE);
        } else {
            ((CourierMainActivity) owner).messageUnreadView.setVisibility(View.GONE);
        }
    }

    /**
     * MssUploadClient builds this with the upload's MssCallback, so only this method is used on
     * that path.
     */
    public void onProgress(long uploaded, long total) {
        ((MssCallback) owner).onProgress(uploaded, total);
    }


}

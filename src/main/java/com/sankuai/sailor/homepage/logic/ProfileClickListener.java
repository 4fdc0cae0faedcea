/*
 * Confirm button of the expiring-document popup: it dismisses the dialog and routes to the
 * personal profile page through the activity held by the observer's controller.
 */
package com.sankuai.sailor.homepage.logic;

import android.content.DialogInterface;

import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.waimai.router.Router;

/**
 * @desc 立刻跳转
 */
public final class ProfileClickListener implements DialogInterface.OnClickListener {

    public final ExpiringPopoverObserver observer;

    public ProfileClickListener(final ExpiringPopoverObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        Router.startUri(observer.presenter.activity,
                AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_personalProfile&mach_status_bar_style=0");
    }
}

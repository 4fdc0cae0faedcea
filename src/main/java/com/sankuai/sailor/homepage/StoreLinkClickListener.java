/*
 * Opens a store link when tapped, using the url given at construction, or a fixed kits page when
 * that url is null or empty.
 */
package com.sankuai.sailor.homepage;

import android.text.TextUtils;
import android.view.View;
import com.sankuai.sailor.base.utils.PermissionSettingsUtil;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class StoreLinkClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;
    public final String url;

    public StoreLinkClickListener(CourierMainActivity courierMainActivity, String url) {
        this.activity = courierMainActivity;
        this.url = url;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        String url = this.url;
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case falls
        // back.
        if (TextUtils.isEmpty(url)) {
            url = "https://store.example/pages/courier-kits";
        }
        PermissionSettingsUtil.openUrl(this.activity, url);
    }
}

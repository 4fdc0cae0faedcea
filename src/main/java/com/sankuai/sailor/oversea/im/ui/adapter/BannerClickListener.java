/*
 * Opens a banner's order link when the banner is tapped. Each click is first reported to AopHelper
 * and then routed through Router with the adapter's context. A banner with no link ignores the
 * click.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.oversea.im.api.bean.IMBanner;

public final class BannerClickListener implements View.OnClickListener {

    public final IMBannerAdapter adapter;

    public final IMBanner banner;

    public BannerClickListener(final IMBannerAdapter adapter, final IMBanner banner) {
        this.adapter = adapter;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        IMBanner iMBanner = this.banner;
        // isEmpty also treats a null link as empty.
        if (TextUtils.isEmpty(iMBanner.orderLink)) {
            return;
        }
        com.sankuai.waimai.router.Router.startUri(this.adapter.context, iMBanner.orderLink);
    }
}

/*
 * Opens the IM session list page through Router. It then reports an entrance-click event tagged
 * with the source "home" and the unread count.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.router.Router;

import java.util.HashMap;
import java.util.Map;

public final class ImSessionListClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public ImSessionListClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // Status bar style 0 is passed here, unlike the inspection tasks page, which passes 1.
        String url = AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_im_session_list&mach_status_bar_style=0";
        Router.startUri(activity, url);
        Map<String, String> param = new HashMap<>();
        param.put("from", "home");
        // Reads lastImUnreadCount at click time, so the event carries whatever count the activity
        // last stored, converted to a string.
        param.put("unreadCount", String.valueOf(activity.lastImUnreadCount));
        CourierMonitor.getInstance().reportEvent("im_session_list_entrance_click", param);
    }
}

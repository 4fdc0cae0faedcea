/*
 * Relays drawer open and close to two event channels. Opening sends "sideBarRefresh" through
 * EventCenter with a null payload and reports a page view; closing publishes "sideBarHide" through
 * PublishCenter.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

public final class SideBarDrawerListener implements DrawerLayout.DrawerListener {
    public final CourierMainActivity activity;

    public SideBarDrawerListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float v) {

    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        EventCenter.notifyEvent("sideBarRefresh", null);
        activity.reportDrawerPageView();
    }

    @Override
    public void onDrawerClosed(@NonNull View view) {
        // An empty JSON object is sent rather than null, unlike the open event.
        PublishCenter.getInstance().publish("sideBarHide", new JSONObject());
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}

/*
 * Waits for the find-order animation view to get a real size, stores that size on CourierMapView
 * and repositions the loading animation at the location marker. It measures findOrderAnimation
 * itself, not the view passed to the callback.
 */
package com.sankuai.sailor.homepage.view.mapview;

import android.view.View;

public final class CourierLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CourierMapView courierMapView;

    public CourierLayoutChangeListener(CourierMapView courierMapView) {
        this.courierMapView = courierMapView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = courierMapView.findOrderAnimation.getWidth();
        int height = courierMapView.findOrderAnimation.getHeight();
        // 首次拿到有效尺寸后只处理一次
        if ((courierMapView.viewWidth == 0 || courierMapView.viewHeight == 0) && width > 0 && height > 0) {
            courierMapView.viewWidth = width;
            courierMapView.viewHeight = height;
            if (courierMapView.locationMarker != null) {
                courierMapView.setLottieLoading(courierMapView.locationMarker.getPosition());
            }
            courierMapView.findOrderAnimation.removeOnLayoutChangeListener(this);
        }
    }
}

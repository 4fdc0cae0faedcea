/*
 * Shows a marker's info window as a live Android view: windowLayout is added to the map container
 * and moved to screen pixels projected from the marker's position. refreshContent builds the
 * content and hands the attach step to a Runnable. showInfoWindow also registers the marker and
 * sets shown, and hideInfoWindow and remove detach the views according to that flag.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.nvnetwork.cache.CommonUtils2;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class ViewInfoWindow extends InfoWindowBase {

    public ViewInfoWindow(DraggableMarker markerModel, InfoWindowManager mapHost) {
        super(markerModel, mapHost);
    }

    /**
     * Empty because the layout's elevation is taken from the marker's info window z-index when
     * refreshContent attaches it.
     */
    @Override
    public final void setZIndex(float zIndex) {
    }

    @Override
    public final boolean showInfoWindow() {
        refreshContent();
        if (this.contentView != null) {
            this.mapHost.addInfoWindowMarker(this.markerModel);
            this.shown = true;
        }
        return this.shown;
    }

    @Override
    public final void updatePosition() {
        if (this.windowLayout == null) {
            return;
        }
        DraggableMarker model = this.markerModel;
        LatLng latLng = model.getPosition();
        float[] position = null;
        if (latLng != null && this.contentView != null) {
            InfoWindowManager manager = this.mapHost;
            Point point;
            if (manager.getMap() != null && manager.getMap() != null && manager.getMap().getProjection() != null) {
                point = manager.getMap().getProjection().toScreenLocation(latLng);
            } else {
                point = null;
            }
            if (point != null) {
                // The layout is centred over the icon's anchor and stacked on top of it. Example:
                // screen point (200, 300), content 100x40, icon 40x60, anchorU 0.5, anchorV 1,
                // scale 1 and offsets 0 give x = 200 - 50 + 0 = 150 and y = 300 - 40 - 60 = 200.
                int viewX = model.getInfoWindowOffsetX() + model.getOffsetX();
                int viewY = model.getInfoWindowOffsetY() + model.getOffsetY();
                this.contentView.measure(0, 0);

                BitmapDescriptor icon = model.getIcon();
                // When the marker has no single icon, the first entry of its icon array is used
                // for sizing.
                if (icon == null && (model.getIcons()).length != 0) {
                    icon = model.getIcons()[0];
                }
                if (icon == null) {
                    position = new float[] { 0.5F, 1.0F };
                }
                else {
                    position = new float[] {
                            point.x - this.contentView.getMeasuredWidth() / 2.0F + icon
                                    .getWidth() * (0.5F - model.getAnchorU()) * model.getScale() + viewX,
                            point.y - this.contentView.getMeasuredHeight() - icon
                                    .getHeight() * model.getAnchorV() * model.getScale() + viewY };
                }
            }
        }
        // When the projection, the position or the content is missing, the layout stays where it
        // was.
        if (position != null) {
            this.windowLayout.setX(position[0]);
            this.windowLayout.setY(position[1]);
        }
    }

    @Override
    public final void hideInfoWindow() {
        if (!this.shown) {
            return;
        }

        // shown is cleared first, so later calls return early even if the views could not be
        // detached.
        this.shown = false;
        if (this.windowLayout == null || this.contentView == null ||
                this.mapContainer.get() == null) {
            return;
        }

        this.windowLayout.removeView(this.contentView);
        this.mapContainer.get().removeView(this.windowLayout);
    }

    @Override
    public final void remove() {
        hideInfoWindow();
        this.windowLayout = null;
        this.mapContainer = null;
        this.mapHost.removeInfoWindowMarker(this.markerModel);
    }

    @Override
    public final void refreshContent() {
        super.refreshContent();

        CommonUtils2.runOnMainThread(new Runnable() {

            @Override
            public final void run() {
                // The Runnable rechecks the container and the content, since remove nulls
                // mapContainer and contentView may be absent.
                if (ViewInfoWindow.this.mapContainer == null || ViewInfoWindow.this.mapContainer
                        .get() == null || ViewInfoWindow.this.contentView == null) {
                    return;
                }

                ViewGroup mapContainer = ViewInfoWindow.this.mapContainer
                        .get();
                // Sized from the measurement of contentView made in the base refreshContent.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewInfoWindow.this.contentView
                        .getMeasuredWidth(), ViewInfoWindow.this.contentView
                        .getMeasuredHeight());
                ViewInfoWindow.this.windowLayout.setZ(ViewInfoWindow.this
                        .markerModel.getInfoWindowZIndex());
                mapContainer.addView(ViewInfoWindow.this.windowLayout, (ViewGroup.LayoutParams)params);
                ViewInfoWindow.this.updatePosition();
            }
        });
    }
}

/*
 * Shows a marker's info window by rendering its Android view into a bitmap and placing that bitmap
 * on the map as a second marker at the owning marker's position. showInfoWindow builds the content
 * through refreshContent, snapshots windowLayout, creates the marker through the map's overlay
 * manager and registers the owning marker with InfoWindowManager. Later refreshContent calls swap
 * that marker's icon, and updatePosition recomputes its pixel offset through computeOffset. The
 * marker field is the shared state: the setters, the icon swap and the position update act only
 * while it is non-null. hideInfoWindow (for a visible marker) or remove drops it, so the next show
 * builds a fresh one.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.mapcore.utils.BitmapUtils;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

public final class BitmapInfoWindow extends InfoWindowBase {
    /**
     * Null until showInfoWindow obtains a marker from the overlay manager; hideInfoWindow (only
     * when the marker is visible) and remove reset it to null.
     */
    public MapMarker marker;

    public BitmapInfoWindow(DraggableMarker markerModel, InfoWindowManager mapHost) {
        super(markerModel, mapHost);
    }

    /**
     * Writes the window's pixel offset into offset[0] and offset[1]. Width and height only gate
     * the work: when either is below 1, the array keeps what the caller put in it. The icon size
     * (1x1 when there is no icon or bitmap) is scaled and shifted by the anchor, then the info
     * window and marker offsets are added. Example: icon 40x60, scale 1, anchorU 0.5, anchorV 1
     * and extra offsets 0 give offset[0] = 40*1*0 = 0 and offset[1] = -(60*1) = -60.
     */
    public final void computeOffset(int width, int height, @NonNull int[] offset) {
        DraggableMarker model = this.markerModel;
        if(width >= 1 && height >= 1) {
            int measuredWidth;
            int measuredHeight;
            if(model.getIcon() == null) {
                measuredHeight = 1;
                measuredWidth = 1;
            }
            else {
                Bitmap bitmap = model.getIcon().getBitmap();
                if(bitmap == null) {
                    measuredHeight = 1;
                    measuredWidth = 1;
                }
                else {
                    measuredWidth  = bitmap.getWidth();
                    measuredHeight = bitmap.getHeight();
                }
            }

            // The int cast truncates toward zero, so an icon 41 wide with scale 1 and anchorU 0
            // yields 20, not 20.5.
            offset[0] = ((int)(((float)measuredWidth) * model.getScale() * (0.5f - model.getAnchorU()))) + model.getInfoWindowOffsetX() + model.getOffsetX();
            offset[1] = -(((int)(((float)measuredHeight) * model.getAnchorV() * model.getScale()))) + model.getInfoWindowOffsetY() + model.getOffsetY();
        }
    }

    public final void setAllowOverlap(boolean allowOverlap) {
        if(this.marker == null) {
        }
        else {
            this.marker.setAllowOverlap(allowOverlap);
        }
    }

    public final void setIgnorePlacement(boolean ignorePlacement) {
        if(this.marker == null) {
        }
        else {
            this.marker.setIgnorePlacement(ignorePlacement);
        }
    }

    @Override
    public final void setZIndex(float zIndex) {
        if(this.marker == null) {
        }
        else {
            this.marker.setZIndex(zIndex);
        }
    }

    @Override
    public final boolean showInfoWindow() {
        this.refreshContent();
        if(this.marker == null) {
            // A 1x1 bitmap stands in when the layout cannot be rendered, so a descriptor and a
            // marker can still be created.
            Bitmap bitmap = BitmapUtils.viewToBitmap(this.windowLayout);
            if(bitmap == null) {
                bitmap = Bitmap.createBitmap(new int[1], 1, 1, Bitmap.Config.ARGB_8888);
            }

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            DraggableMarker model = this.markerModel;
            int iconHeight = 1;
            if(model.getIcon() != null) {
                Bitmap iconBitmap = model.getIcon().getBitmap();
                if(iconBitmap != null) {
                    iconHeight = iconBitmap.getHeight();
                }
            }

            // Prefilled with the icon height so the offset is still usable if computeOffset leaves
            // the array untouched.
            int[] offset = new int[]{0, -iconHeight};
            this.computeOffset(bitmap.getWidth(), bitmap.getHeight(), offset);
            MarkerOptions options = new MarkerOptions().position(model.getPosition()).icon(descriptor).zIndex(model.getInfoWindowZIndex()).level(model.getInfoWindowLevel()).allowOverlap(model.isInfoWindowAllowOverlap()).ignorePlacement(model.isInfoWindowIgnorePlacement()).offset(offset[0], offset[1]);
            InfoWindowManager manager = this.mapHost;
            MapOverlayManager overlayManager = manager.getMap().getOverlayManager();
            // Without an overlay manager no marker is made and the method returns false below, yet
            // the owning marker is still registered.
            if(overlayManager != null) {
                this.marker = overlayManager.addMarkerWithInfo(options);
                this.marker.setTag(model);
            }

            manager.addInfoWindowMarker(model);
            this.updatePosition();
        }

        if(this.marker == null) {
            return false;
        }

        if(this.marker.isVisible()) {
            return true;
        }

        this.marker.setVisible(true);
        return true;
    }

    @Override
    public final void updatePosition() {
        if(this.marker != null && this.windowLayout != null) {
            // Measures contentView without constraints, then reads windowLayout's measured size; a
            // zero width or height ends the update without moving the marker.
            this.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            int measuredWidth = this.windowLayout.getMeasuredWidth();
            int measuredHeight = this.windowLayout.getMeasuredHeight();
            if(measuredWidth != 0) {
                if(measuredHeight == 0) {
                    return;
                }

                DraggableMarker model = this.markerModel;
                this.marker.setPosition(model.getPosition());
                int iconHeight = 1;
                if(model.getIcon() != null) {
                    Bitmap iconBitmap = model.getIcon().getBitmap();
                    if(iconBitmap != null) {
                        iconHeight = iconBitmap.getHeight();
                    }
                }

                int[] offset = new int[]{0, -iconHeight};
                this.computeOffset(measuredWidth, measuredHeight, offset);
                this.marker.setOffset(offset[0], offset[1]);
            }
        }
    }

    @Override
    public final void hideInfoWindow() {
        if(this.marker != null) {
            // Removal happens only for a visible marker; the reference is cleared so
            // showInfoWindow creates a new marker next time.
            if(this.marker.isVisible()) {
                this.marker.remove();
                this.marker = null;
            }
        }
    }

    @Override
    public final void remove() {
        if(this.marker != null) {
            this.marker.remove();
            this.marker = null;
        }

        this.windowLayout = null;
        this.mapContainer = null;
        this.mapHost.removeInfoWindowMarker(this.markerModel);
    }

    @Override
    public final void refreshContent() {
        super.refreshContent();
        Bitmap bitmap = BitmapUtils.viewToBitmap(this.windowLayout);
        if(bitmap == null) {
            // When the layout cannot be rendered, both the icon swap and the position update are
            // skipped.
            return;
        }

        if(this.marker != null) {
            this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }

        this.updatePosition();
    }
}

package com.sankuai.meituan.mapsdk.google.overlay;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.sankuai.meituan.mapsdk.google.GoogleMTMap;
import com.sankuai.meituan.mapsdk.google.util.MapObjectConverter;
import com.sankuai.meituan.mapsdk.maps.interfaces.PositionedOverlay;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * Adapts a Google Maps Marker to the SDK's PositionedOverlay interface while keeping the
 * MarkerOptions it was created with in step with the platform marker. Construction registers the
 * wrapper with the map's marker mapper, keyed by the platform marker, and with its marker select
 * helper; remove undoes both and also drops it from the overlay keeper. Setters that reach the
 * platform marker write the same value back into options, so getters that read options, such as
 * getIcon and the anchors, reflect later changes. Selection is held locally and forwarded to the
 * select helper.
 */
public final class MarkerOverlay implements PositionedOverlay {
    /**
     * Null after remove; getters then return null, -1 or false, and the marker-backed setters skip
     * both the marker and options.
     */
    public Marker marker;
    public MarkerOptions options;
    public GoogleMTMap map;
    /**
     * Copied from the options at construction, so a later setOptions call does not change it.
     */
    public final boolean moveToCenterWhenClicked;
    /**
     * Starts false; the constructor hands options.isSelect() to the select helper rather than
     * setting this flag directly.
     */
    public boolean selected = false;

    public MarkerOverlay(Marker mapMarker, MarkerOptions options, GoogleMTMap map) {
        this.marker = mapMarker;
        this.options = options;
        this.map = map;
        // options and map are dereferenced here without checks, so both must be non-null when
        // constructing.
        moveToCenterWhenClicked = options.needMovingToCenterWhenClicked();

        // The mapper links the platform marker back to this wrapper; remove uses the same marker
        // as the key to unregister it.
        map.getMarkerMapper().addMarker(marker, this);
        map.getMarkerSelectHelper().addMarker(this, options.isSelect());
    }

    @Override
    public void destroy() {
        remove();
    }

    public boolean isMoveToCenterWhenClicked() {
        return moveToCenterWhenClicked;
    }

    @Override
    public float getAnchorU() {
        // The anchor comes from options, not the platform marker, and is reported only while the
        // marker still exists.
        if(marker != null) {
            return options.getAnchorU();
        }
        return -1;
    }

    @Override
    public float getAnchorV() {
        if(marker != null) {
            return options.getAnchorV();
        }
        return -1;
    }

    @Override
    public BitmapDescriptor getIcon() {
        if(marker == null) {
            return  null;
        }
        // Returns the SDK descriptor last stored in options, since the platform marker holds only
        // the converted Google descriptor.
        return options.getIcon();
    }

    @Override
    public String getId() {
        if(marker == null) {
            return null;
        }
        return marker.getId();
    }

    @Override
    public Object getObject() {
        if(marker == null) {
            return null;
        }
        // getObject and getTag read the same platform tag, and setObject and setTag both write it,
        // so the two pairs overwrite each other.
        return marker.getTag();
    }

    @Override
    public MarkerOptions getOptions(Context context) {
        // Ignores the context and still returns the options after remove, holding the last values
        // written through the setters.
        return options;
    }

    @Override
    public Object getPlatformMarker() {
        // Returns the raw Google marker, or null after remove.
        return marker;
    }

    @Override
    public LatLng getPosition() {
        if(marker == null || map == null) {
            return null;
        }
        return MapObjectConverter.fromGoogleLatLng(marker.getPosition());
    }

    @Override
    public float getRotateAngle() {
        if(marker == null) {
            return -1;
        }
        return marker.getRotation();
    }

    @Override
    public String getSnippet() {
        if(marker == null) {
            return null;
        }
        return marker.getSnippet();
    }

    @Override
    public Object getTag() {
        if(marker == null) {
            return null;
        }
        return marker.getTag();
    }

    @Override
    public String getTitle() {
        if(marker == null) {
            return null;
        }
        return marker.getTitle();
    }

    @Override
    public float getZIndex() {
        if(marker == null) {
            return -1;
        }
        return marker.getZIndex();
    }

    @Override
    public void hideInfoWindow() {
        if(marker != null) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public boolean isDraggable() {
        if(marker == null) {
            return false;
        }
        return marker.isDraggable();
    }

    @Override
    public boolean isInfoWindowShown() {
        if(marker == null) {
            return false;
        }
        return marker.isInfoWindowShown();
    }

    @Override
    public boolean isSelect() {
        // Reflects only the local flag changed through setSelect.
        return selected;
    }

    @Override
    public boolean isVisible() {
        if(marker == null) {
            return false;
        }
        return marker.isVisible();
    }

    @Override
    public void remove() {
        // The local marker reference is kept until the end of this method because removeMarker
        // below needs it as the mapper key.
        if(marker != null) {
            marker.remove();
        }

        if(map != null) {
            if(map.getOverlayKeeper() != null) {
                map.getOverlayKeeper().removeOverlay(this);
            }

            if(marker != null) {
                map.getMarkerMapper().removeMarker(marker);
            }

            // Select-helper cleanup runs whenever map is still set, even if the marker was already
            // null.
            map.getMarkerSelectHelper().removeMarker(this);
        }

        // Clearing both references makes a second remove skip every unregistering step.
        marker = null;
        map = null;
    }

    @Override
    public void setAnchor(float u, float v) {
        if(marker != null) {
            marker.setAnchor(u, v);
            options.anchor(u, v);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        if(marker != null) {
            marker.setDraggable(draggable);
            options.draggable(draggable);
        }
    }

    @Override
    public void setIcon(BitmapDescriptor descriptor) {
        if(marker != null && descriptor != null) {
            // The SDK descriptor's bitmap is rewrapped as a Google descriptor; a null descriptor
            // is ignored rather than clearing the icon.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap()));
            options.icon(descriptor);
        }
    }

    @Override
    public void setInfoWindowOffset(int x, int y) {

    }

    @Override
    public void setInfoWindowOffset(int offsetX, int offsetY, boolean resetInfoWindow) {

    }

    @Override
    public void setObject(Object obj) {
        if(marker != null) {
            marker.setTag(obj);
            options.tag(obj);
        }
    }

    @Override
    public void setOptions(MarkerOptions options) {
        // Replaces options without applying them to the platform marker, so the marker keeps its
        // current state until individual setters are called.
        this.options = options;
    }

    @Override
    public void setPosition(LatLng latLng) {
        if(marker != null && map != null) {
            // Like getPosition, this needs map as well as marker; the Google marker gets the
            // converted value and options keep the SDK value.
            marker.setPosition(MapObjectConverter.toGoogleLatLng(latLng));
            options.position(latLng);
        }
    }

    @Override
    public void setRotateAngle(float angle) {
        if(marker != null) {
            marker.setRotation(angle);
            options.rotateAngle(angle);
        }
    }

    @Override
    public void setRotateIconInterceptor(RotateIconInterceptor RotateIconInterceptor) {

    }

    @Override
    public void removeRotateIconInterceptor() {

    }

    @Override
    public void setSelect(boolean select) {
        // A call with the current value returns early without notifying the select helper.
        if(selected == select ) {
            return;
        }
        // After remove, map is null, so the flag stays unchanged and nothing is forwarded.
        if(map != null) {
            selected = select;
            map.getMarkerSelectHelper().setMarkerSelect(this, selected);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        if(marker != null) {
            marker.setSnippet(snippet);
            options.snippet(snippet);
        }
    }

    @Override
    public void setTag(Object obj) {
        if(marker !=null) {
            marker.setTag(obj);
            options.tag(obj);
        }
    }

    @Override
    public void setTitle(String title) {
        if(marker != null) {
            marker.setTitle(title);
            options.title(title);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if(marker != null) {
            marker.setVisible(visible);
            options.visible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if(marker != null) {
            marker.setZIndex(zIndex);
            options.zIndex(zIndex);
        }
    }

    @Override
    public void showInfoWindow() {
        if(marker != null) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void setMarkerName(String markerName) {

    }

    @Override
    public void setMarkerName(MarkerOptions.MarkerName markerName) {

    }

    @Override
    public MarkerOptions.MarkerName getMarkerName() {
        return null;
    }

    @Override
    public void setMarkerNameColor(int color) {

    }

    @Override
    public void setMarkerNameSize(int size) {

    }

    @Override
    public void setNameAroundIcon(boolean visible) {

    }

    @Override
    public void setAlpha(float alpha) {

    }

    @Override
    public void setOffset(int x, int y) {

    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public void setClickable(boolean clickable) {

    }

    @Override
    public void setIgnorePlacement(boolean visible) {

    }

    @Override
    public void setAllowOverlap(boolean visible) {

    }

    @Override
    public void setToTop() {

    }

    @Override
    public void setPositionByPixels(int x, int y) {

    }

    @Override
    public void setInfoWindowEnable(boolean enable) {

    }

    @Override
    public boolean isInfoWindowEnable() {
        return true;
    }

    @Override
    public void setInfoWindowIgnorePlacement(boolean ignore) {

    }

    @Override
    public boolean isInfoWindowIgnorePlacement() {
        return false;
    }

    @Override
    public void setInfoWindowAllowOverlap(boolean allow) {

    }

    @Override
    public boolean isInfoWindowAllowOverlap() {
        return false;
    }

    @Override
    public void setInfoWindowZIndex(float z) {

    }

    @Override
    public float getInfoWindowZIndex() {
        return -1;
    }

    @Override
    public float getScale() {
        return 1;
    }

    @Override
    public void setScale(float scale) {

    }

    @Override
    public int getInfoWindowLevel() {
        return -1;
    }

    @Override
    public int getInfoWindowOffsetX() {
        return 0;
    }

    @Override
    public int getInfoWindowOffsetY() {
        return 0;
    }

    @Override
    public void refreshInfoWindow() {

    }

    @Override
    public void startAnimation(Animation animation) {

    }
}

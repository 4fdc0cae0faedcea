/*
 * Map view that previews one location. Callers call initMap to fetch the map, then setLocation to
 * store coordinates, then refreshMarker. refreshMarker removes any previous marker. Once the map
 * is ready, it adds a centred marker, turns off every gesture and control, and moves the camera to
 * the location at zoom 15. A location with a latitude or longitude of exactly zero draws nothing.
 */
package com.sankuai.sailor.oversea.im.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.sailor.oversea.im.DrawableIds;

import java.util.ArrayList;

/**
 * 用来预览位置消息
 */
public class LocationMessageMapView extends TextureMapView {
    /**
     * Marker from the last refresh; it is removed at the start of the next one.
     */
    public Marker marker;
    /**
     * Cached by initMap; refreshMarker and refreshZoom do nothing while it is null.
     */
    public MTMap map;
    /**
     * Set by setLocation and null until then; it is replaced, not updated, on each call.
     */
    public LatLng latLng;

    public LocationMessageMapView(Context context) {
        super(context);
    }

    public LocationMessageMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationMessageMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LocationMessageMapView(Context context, int mapType, Platform platform, String s) {
        super(context, mapType, platform, s);
    }

    public final void initMap() {
        // The map is fetched only once; later calls keep the first instance.
        if (map == null) {
            map = getMap();
        }
    }

    public final void setLocation(double latitude, double longitude) {
        latLng = new LatLng(latitude, longitude);
    }

    public final void refreshMarker() {
        // The old marker is removed before the checks below, so a missing or zero location still
        // clears the previous preview.
        if (marker != null) {
            marker.remove();
        }
        // A coordinate exactly equal to 0 counts as no location; for example, (0, 114.0) or (22.5,
        // 0) returns here.
        if (map == null || latLng == null || (Double.compare(latLng.latitude, 0) == 0) || Double.compare(latLng.longitude, 0) == 0) {
            return;
        }
        getMapAsync(new MapReadyCallback() {
            @Override
            public void onMapReady(MTMap mtMap) {
                // Uses the cached map field, not the callback argument. The anchor 0.5, 0.5
                // centres the icon on the point.
                marker = map.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(latLng)
                        .pinToTopWhenSelected(true)
                        .moveToCenterWhenClicked(true)
                        .draggable(false)
                        .title("")
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.im_pop_msg_locate_marker))));
                UiSettings uiSettings = map.getUiSettings();
                uiSettings.setScaleControlsEnabled(false);
                uiSettings.setZoomControlsEnabled(false);
                // Scroll, tilt, rotate and zoom gestures are all turned off, so the preview cannot
                // be moved away from the location.
                uiSettings.setScrollGesturesEnabled(false);
                uiSettings.setTiltGesturesEnabled(false);
                uiSettings.setRotateGesturesEnabled(false);
                uiSettings.setZoomGesturesEnabled(false);
                uiSettings.setGestureScaleByMapCenter(true);
                refreshZoom();
            }
        });
    }

    private void refreshZoom() {
        // The guards are repeated because this runs later, from the map-ready callback, after the
        // fields may have changed.
        if (map == null || latLng == null || (Double.compare(latLng.latitude, 0) == 0) || Double.compare(latLng.longitude, 0) == 0) {
            return;
        }
        LatLng center = latLng;

        com.sankuai.meituan.mapsdk.maps.model.LatLngBounds.Builder builder = new LatLngBounds.Builder();

        ArrayList<LatLng> arrayList = null;
        if (center != null) {
            arrayList = new ArrayList<>();
            // Offsets of 0.001 degrees on each side of the centre. For a centre of (22.5, 114.0),
            // the points are (22.501, 114.0), (22.499, 114.0), (22.5, 114.001) and (22.5,
            // 113.999).
            double swLat = center.latitude + 0.001;
            double swLon = center.longitude;

            double neLat = center.latitude - 0.001;
            double neLon = center.longitude;

            double swLat2 = center.latitude;
            double swLon2 = center.longitude + 0.001;

            double neLat2 = center.latitude;
            double neLon2 = center.longitude - 0.001;

            LatLng sw = new LatLng(swLat, swLon);
            LatLng ne = new LatLng(neLat, neLon);
            LatLng sw2 = new LatLng(swLat2, swLon2);
            LatLng ne2 = new LatLng(neLat2, neLon2);

            arrayList.add(sw);
            arrayList.add(ne);
            arrayList.add(sw2);
            arrayList.add(ne2);
            arrayList.add(center);
        }

        for (LatLng point : arrayList) {
            builder.include(point);
        }

        // The camera is set directly to the stored location at a fixed zoom of 15.
        this.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 15.0f)));
    }
}

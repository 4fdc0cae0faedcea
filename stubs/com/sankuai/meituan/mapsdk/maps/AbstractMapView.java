// Stand-in for the map SDK's map view (the map SDK, a renderer, is outside this project): a plain
// layout that holds one stand-in map, applies the options' start camera, runs the activity's
// lifecycle calls and reports the map loaded once the view has a size; it draws no map.
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public abstract class AbstractMapView extends FrameLayout {
    private final MTMap map = new MTMap(this);
    private int mapType = 3;
    private Platform platform = Platform.NATIVE;
    private String mapKey;
    private MapViewOptions options;

    public AbstractMapView(Context context) {
        this(context, null, 0);
    }

    public AbstractMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MapsInitializer.attachContext(context);
    }

    public AbstractMapView(Context context, int mapType, Platform platform, String mapKey) {
        this(context, null, 0);
        this.mapType = mapType;
        this.platform = platform;
        this.mapKey = mapKey;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapViewOptions(MapViewOptions mapViewOptions) {
        options = mapViewOptions;
        CameraPosition start = mapViewOptions == null ? null : mapViewOptions.getCameraPosition();
        if (start != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(start));
        }
    }

    public MTMap getMap() {
        return map.isMapDestroyed() ? null : map;
    }

    /** The map is ready at once; the callback runs on the main thread after this call. */
    public void getMapAsync(final MapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!map.isMapDestroyed()) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    /** True keeps the map's parents (a scrolling page) from taking its touch events. */
    public void allowInterceptTouchEvent(boolean allow) {
        requestDisallowInterceptTouchEvent(allow);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLoaded();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.onDestroy();
    }
}

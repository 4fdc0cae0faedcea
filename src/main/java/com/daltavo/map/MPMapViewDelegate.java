/*
 * Connects one MTMap to the MPMapOptions that MPMapManager holds under a hash, and exposes map
 * operations that take and return MachMap values. The constructor applies options in a fixed
 * order: map settings, UI settings, markers, ground overlays, then listeners. Each Marker and
 * GroundOverlay it creates goes into a map together with an option hash, and marker events carry
 * that hash so receivers can tell which option produced the marker. Screen coordinates cross this
 * API in dp and are converted to and from pixels. The setCamera, setCenter, setBounds and zoom
 * methods all pass through moveCamereInner, which replaces NaN camera fields with the current
 * ones. releaseAll detaches listeners, removes recorded markers and overlays, and stops the
 * location source.
 */
package com.daltavo.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;

import com.daltavo.map.groundoverlay.MPMapGroundOverlayComponent;
import com.daltavo.map.groundoverlay.MPMapOverlayOptions;
import com.daltavo.map.map.MPMapLocationSource;
import com.daltavo.map.map.MPMapOptions;
import com.daltavo.map.map.MPMapSubComCategory;
import com.daltavo.map.marker.MPMapMarkerComponent;
import com.daltavo.map.marker.MPMapMarkerOptions;
import com.daltavo.map.util.MPMapUtil;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.component.image.GifImageSource;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MPMapViewDelegate {

    /**
     * Map instance that every call in this class drives; it is final and set once by the
     * constructor.
     */
    final private MTMap mtMap;
    /**
     * Options are read once from MPMapManager by hash, so later changes to that registry entry are
     * not applied by the init steps.
     */
    final private MPMapOptions mOptions;
    final private Context mContext;
    private final MPContext mpContext;
    final private UiSettings mUiSettings;
    final private ImageAdapter imageLoaderAdapter;  //使用MachPro的图片加载适配器
    /**
     * Reloaded from MPMapManager by hash on every polyline or polygon click, so components
     * registered after construction are still found.
     */
    private HashMap<String, MPMapChildComponent> componentMap;
    /**
     * Non-null only when initMap enabled user location; setUserLocation and releaseAll do nothing
     * with it while it is null.
     */
    private MPMapLocationSource locationSource;

    // marker与其配置hash值的映射
    final private HashMap<Marker, Integer> markerHashMap;
    // GroundOverlay与其hash值的映射
    final private HashMap<GroundOverlay, Integer> overlayHashMap;
    /**
     * Key into MPMapManager's option and component registries for this map.
     */
    private final int hash;

    /**
     * Builds the delegate and runs every init step at once; callers need no further setup call.
     */
    public MPMapViewDelegate(MPContext mpContext, MTMap mtMap, int hash) {
        this.mpContext = mpContext;
        this.mContext = mpContext.getContext();
        this.mtMap = mtMap;
        this.mOptions = MPMapManager.getInstance().getMapOptions().get(hash);
        this.mUiSettings = mtMap.getUiSettings();
        this.imageLoaderAdapter = DaltaVoManager.getInstance().baseAdapter;
        this.markerHashMap = new HashMap<>();
        this.overlayHashMap = new HashMap<>();
        this.hash = hash;
        // An exception from any step skips all later steps, so a failure while adding markers
        // leaves overlays and listeners unset. initListeners runs after initMap, which lets an
        // options location listener replace the null that initMap sets when user location is off.
        try {
            initMap();//设置地图属性
            initUISettings();//设置地图UI
            initMarkers();//加载marker
            initOverlays();//加载GroundOverlay
            initListeners();//设置监听
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("MPMap initError");
        }
    }

    /**
     * Applies zoom limits, traffic, camera center proportion, 3D buildings, style, indoor maps and
     * the user-location setup from mOptions.
     */
    public void initMap() {
        //设置最小缩放
        mtMap.setMinZoomLevel(mOptions.minZoom);

        //设置最大缩放
        if (mOptions.maxZoom > 0) {
            // Reached only when maxZoom is positive; zero or a negative value leaves the map's own
            // maximum zoom in place, while minZoom is always applied.
            mtMap.setMaxZoomLevel(mOptions.maxZoom);
        }

        //设置路况信息
        mtMap.setTrafficEnabled(mOptions.trafficEnabled);

        //设置地图原点比例
        if (mOptions.mapCenterPoint != null) {
            // Passes the x and y proportions through unscaled; setMapCenterPoint later makes the
            // same call with values from a MachMap.
            mtMap.setCameraCenterProportion(mOptions.mapCenterPoint.x, mOptions.mapCenterPoint.y);
        }

        //是否展示3d建筑物
        mtMap.show3dBuilding(mOptions.building3dEnabled);

        //businessTag在可用样式中时切换到对应样式
        List<String> valueNames = mtMap.getBaseStyleNames();
        // Switches style only if the map reports a non-empty list of base style names that
        // contains businessTag; otherwise the current style stays.
        if (valueNames != null && valueNames.size() > 0 && valueNames.contains(mOptions.businessTag)) {
            mtMap.changeStyle(mOptions.businessTag, false);
        }

        //设置是否显示室内地图
        mtMap.setIndoorEnabled(mOptions.indoorEnabled);

        // 显示用户位置
        if (mOptions.userLocation != null && mOptions.userLocation.enable) {
            // The location source is installed before the icon loads, and location display is
            // switched on right after the load starts, so the custom style arrives only when
            // onLoadSuccess runs. If the load fails, no style is set.
            locationSource = new MPMapLocationSource();
            mtMap.setLocationSource(locationSource);
            imageLoaderAdapter.loadImage(
                    MPMapUtil.getImageDescriptor(mpContext, mOptions.userLocation.icon),
                    new ImageAdapter.ImageLoadCallback() {

                        @Override
                        public void onPlaceHolderLoadComplete(GifImageSource result) {

                        }

                        @Override
                        public void onLoadErrorComplete(GifImageSource result) {

                        }

                        @Override
                        public void onLoadSuccess(GifImageSource result) {
                            // Scales the loaded drawable to the configured iconWidth by iconHeight
                            // before it becomes the location icon.
                            Bitmap mapLocationBitmap = MPMapUtil.drawableToBitmap(result.getDrawable(), mOptions.userLocation.iconWidth, mOptions.userLocation.iconHeight);
                            mtMap.setMyLocationStyle(getMapStyle(mapLocationBitmap));
                        }

                        @Override
                        public int onLoadBlurInfo(Bitmap bitmap) {
                            return 0;
                        }

                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public MachMap onLoadClipInfo(Bitmap bitmap) {
                            return null;
                        }
                    }
            );
            mtMap.setMyLocationEnabled(true);
        } else {
            // With user location off, the location source and listener are cleared here;
            // initListeners can still install the options listener afterwards.
            mtMap.setMyLocationEnabled(false);
            mtMap.setLocationSource(null);
            mtMap.setOnLocationChangedListener(null);
        }
    }

    /**
     * Builds the location style from userLocation: the icon is anchored at its center, and the
     * accuracy circle stroke and fill colors are parsed from strings.
     */
    private MyLocationStyle getMapStyle(Bitmap mapLocationBitmap) {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory.fromBitmap(mapLocationBitmap));
        style.anchor(0.5f, 0.5f);
        style.strokeWidth(mOptions.userLocation.accuracyCircleStrokeWidth);
        style.strokeColor(ConvertUtils.parseColor(mOptions.userLocation.accuracyCircleStrokeColor));
        style.circleShow(mOptions.userLocation.showAccuracyCircle);
        style.radiusFillColor(ConvertUtils.parseColor(mOptions.userLocation.accuracyCircleFillColor));
        style.zIndex(ConvertUtils.toFloat(mOptions.userLocation.zIndex));
        // Without sensor bearing the location type is left at the style's default.
        if (mOptions.userLocation.useSensorBearing) {
            // 使用传感器方向时的定位类型
            style.myLocationType(4);
        }
        return style;
    }

    /**
     * The all-gestures switch is applied first, so the specific gesture flags that follow override
     * it one by one.
     */
    public void initUISettings() {
        mUiSettings.setAllGesturesEnabled(mOptions.allGesturesEnabled);
        mUiSettings.setCompassEnabled(mOptions.compassEnabled);
        mUiSettings.setRotateGesturesEnabled(mOptions.rotateGesturesEnabled);
        mUiSettings.setScaleControlsEnabled(mOptions.scaleControlsEnabled);
        mUiSettings.setScrollGesturesEnabled(mOptions.scrollGestureEnable);
        mUiSettings.setTiltGesturesEnabled(mOptions.tiltGesturesEnabled);
        mUiSettings.setZoomGesturesEnabled(mOptions.zoomGestureEnable);
        mUiSettings.setGestureScaleByMapCenter(mOptions.gestureScaleByMapCenter);
        //缩放控件
        mUiSettings.setZoomControlsEnabled(false);
        //设置地图logo是否显示
        mUiSettings.setLogoEnabled(mOptions.logoEnabled);
        //设置logo显示的位置
        if (mOptions.logoPosition != null) {
            // Maps position names to indexes: bottomLeft 0, bottomCenter 1, bottomRight 2. An
            // unknown name keeps the starting 0, so "topRight" places the logo as bottomLeft; a
            // null name leaves the logo position untouched.
            int logoPosition = 0;
            switch (mOptions.logoPosition) {
                case "bottomLeft":
                    logoPosition = 0;
                    break;
                case "bottomCenter":
                    logoPosition = 1;
                    break;
                case "bottomRight":
                    logoPosition = 2;
                    break;
                default:
                    break;
            }
            mUiSettings.setLogoPosition(logoPosition);
        }
        //设置比例尺显示的位置
        if (mOptions.mapScalePosition != null) {
            // Uses the same mapping as the logo: an unknown name falls back to 0 (bottomLeft), and
            // null leaves the scale position unchanged.
            int scalePosition = 0;
            switch (mOptions.mapScalePosition) {
                case "bottomLeft":
                    scalePosition = 0;
                    break;
                case "bottomCenter":
                    scalePosition = 1;
                    break;
                case "bottomRight":
                    scalePosition = 2;
                    break;
                default:
                    break;
            }
            mUiSettings.setScaleViewPosition(scalePosition);
        }

    }

    /**
     * The map, POI, camera and location listeners come from options and are installed only when
     * non-null; marker, polyline and polygon listeners are always installed.
     */
    private void initListeners() {
        if (mOptions.mapLoadedListener != null) {
            mtMap.setOnMapLoadedListener(mOptions.mapLoadedListener);
        }
        if (mOptions.mapClickListener != null) {
            mtMap.setOnMapClickListener(mOptions.mapClickListener);
        }
        if (mOptions.mapLongClickListener != null) {
            mtMap.setOnMapLongClickListener(mOptions.mapLongClickListener);
        }
        if (mOptions.mapPoiClickListener != null) {
            mtMap.setOnMapPoiClickListener(mOptions.mapPoiClickListener);
        }
        if (mOptions.cameraChangeListener != null) {
            mtMap.setOnCameraChangeListener(mOptions.cameraChangeListener);
        }
        if (mOptions.onLocationChangedListener != null) {
            mtMap.setOnLocationChangedListener(mOptions.onLocationChangedListener);
        }
        // These marker listeners are installed for every map, so markers added later through
        // addMarker also send press and select events.
            mtMap.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Looks up the option hash that addMarker recorded for this marker and sends
                    // it to MPMapManager with the "markerPress" event; the callback returns true
                    // no matter what dispatch does.
                    int optionTag = ConvertUtils.toInt(markerHashMap.get(marker));
                    MPMapSubComCategory mapCategory = new MPMapSubComCategory();
                    mapCategory.marker = marker;
                    mapCategory.optionHash = optionTag;
                    mapCategory.event = "markerPress";
                    MPMapManager.getInstance().dispatchEvent(mapCategory);
                    return true;
                }
            });
            mtMap.setOnMarkerSelectChangeListener(new MTMap.OnMarkerSelectChangeListener() {
                @Override
                public void onSelected(Marker marker) {
                    // Select and deselect use the same lookup as press and differ only in the
                    // event name they send.
                    int optionTag = ConvertUtils.toInt(markerHashMap.get(marker));
                    MPMapSubComCategory mapCategory = new MPMapSubComCategory();
                    mapCategory.marker = marker;
                    mapCategory.optionHash = optionTag;
                    mapCategory.event = "markerSelected";
                    MPMapManager.getInstance().dispatchEvent(mapCategory);

                }

                @Override
                public void onDeselected(Marker marker) {
                    int optionTag = ConvertUtils.toInt(markerHashMap.get(marker));
                    MPMapSubComCategory mapCategory = new MPMapSubComCategory();
                    mapCategory.marker = marker;
                    mapCategory.optionHash = optionTag;
                    mapCategory.event = "markerDeselected";
                    MPMapManager.getInstance().dispatchEvent(mapCategory);

                }
            });
        mtMap.setOnPolylineClickListener(new MTMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, LatLng latLng) {
                // Finds the component by the polyline's id in this map's registry and forwards the
                // tapped LatLng; a click with no registered component is ignored.
                componentMap = MPMapManager.getInstance().getComponentHashMap().get(hash);
                if (componentMap != null && componentMap.get(polyline.getId()) != null) {
                    ((MPMapPolyLineComponent) componentMap.get(polyline.getId())).onClick(latLng);
                }
            }
        });
        mtMap.setOnPolygonClickListener(new MTMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                // Works like the polyline handler, but the polygon click forwards no coordinate.
                componentMap = MPMapManager.getInstance().getComponentHashMap().get(hash);
                if (componentMap != null && componentMap.get(polygon.getId()) != null) {
                    ((MPMapPolyGonComponent) componentMap.get(polygon.getId())).onClick();
                }
            }
        });
    }

    /**
     * Runs each time addMarker creates a marker that has a callout, replacing the click listener
     * and adapter each time. Multi info window mode lets several callouts stay open together.
     */
    private void initCallouts() {
        mtMap.setMultiInfoWindowEnabled(true);
        mtMap.setOnInfoWindowClickListener(new MTMap.OnInfoWindowClickedListener() {
            @Override
            public boolean onInfoWindowClicked(Marker marker) {
                // Sends "calloutPress" with the marker's recorded option hash, and returns false
                // after dispatching.
                int optionTag = ConvertUtils.toInt(markerHashMap.get(marker));
                MPMapSubComCategory mapCategory = new MPMapSubComCategory();
                mapCategory.event = "calloutPress";
                mapCategory.marker = marker;
                mapCategory.optionHash = optionTag;
                MPMapManager.getInstance().dispatchEvent(mapCategory);
                return false;
            }

            @Override
            public boolean onInfoWindowClickedLocation(int i, int i1, int i2, int i3) {
                return false;
            }
        });
        // Both adapter methods return the view that MPMapManager builds from the marker and its
        // option hash, so window and contents come from the same source.
        mtMap.setInfoWindowAdapter(new MTMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                int optionTag = ConvertUtils.toInt(markerHashMap.get(marker));
                MPMapSubComCategory mapCategory = new MPMapSubComCategory();
                mapCategory.marker = marker;
                mapCategory.optionHash = optionTag;
                return MPMapManager.getInstance().getCalloutView(mapCategory);
            }

            @Override
            public View getInfoWindow(Marker marker) {
                int optionTag = ConvertUtils.toInt(markerHashMap.get(marker));
                MPMapSubComCategory mapCategory = new MPMapSubComCategory();
                mapCategory.marker = marker;
                mapCategory.optionHash = optionTag;
                return MPMapManager.getInstance().getCalloutView(mapCategory);
            }
        });

    }

    /**
     * A null or empty marker list adds nothing; each option goes through addMarker, so duplicate
     * options are handled there.
     */
    private void initMarkers() {
        ArrayList<MPMapMarkerOptions> markerOptions = mOptions.markerOptions;
        if (markerOptions != null && markerOptions.size() > 0) {
            for (MPMapMarkerOptions markerOption : markerOptions) {
                addMarker(markerOption);
            }
        }
    }

    /**
     * A null or empty overlay list adds nothing; each overlay loads its image asynchronously
     * inside addOverLay.
     */
    private void initOverlays() {
        ArrayList<MPMapOverlayOptions> overlayOptions = mOptions.overlayOptions;
        if (overlayOptions != null && overlayOptions.size() > 0) {
            for (MPMapOverlayOptions overlayOption : overlayOptions) {
                addOverLay(overlayOption);
            }
        }
    }

    /**
     * Creates a marker for an option, or reuses the one already recorded under the option's
     * hashCode, and then updates its icon. The icon comes from the option's content view (at once
     * or after a delay), or from a loaded image URL when there is no content view.
     */
    public void addMarker(MPMapMarkerOptions markerOption) {
        final MarkerOptions markerOptions = new MarkerOptions()
                .infoWindowAlwaysShow(markerOption.alwaysShowCallout)
                .infoWindowEnable(markerOption.canShowCallout)
                .clickable(markerOption.clickable)
                .draggable(markerOption.draggable)
                .rotateAngle(markerOption.imageRotate)
                .visible(markerOption.visible)
                .pinToTopWhenSelected(true)
                .moveToCenterWhenClicked(true)
                .zIndex(markerOption.zIndex);
        // Without posi no position is set on the options; anchor is likewise applied only when
        // ancho is present.
        if (markerOption.posi != null) {
            markerOptions.position(new LatLng(markerOption.posi.latitude, markerOption.posi.longitude));
        }
        if (markerOption.ancho != null) {
            markerOptions.anchor(markerOption.ancho.u, markerOption.ancho.v);
        }
        Marker tempMarker = null;
        // Linear search of recorded markers by option hash. If addMarker runs twice with the same
        // option object, the second call finds the first marker and skips creation. The position,
        // anchor and flags built above are then not applied to that marker; only its icon is
        // refreshed below.
        Iterator<Map.Entry<Marker, Integer>> iterator = markerHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Marker, Integer> entry = iterator.next();
            if (entry.getValue() == markerOption.hashCode()) {
                tempMarker = entry.getKey();
                break;
            }
        }
        if (tempMarker == null) {
            // Without an iconSize no bitmap is made here. If no bitmap comes back, the marker is
            // added without an explicit icon.
            Bitmap tempBitmap = markerOption.iconSize != null ? MPMapUtil.viewToBitmap(markerOption.contentView, markerOption.iconSize.width, markerOption.iconSize.height) : null;
            if (tempBitmap != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(tempBitmap));
            }

            // addMarker can return null; in that case nothing is recorded, no markerReady event is
            // sent, and the icon updates below find capturedMarker null and skip.
            tempMarker = mtMap.addMarker(markerOptions);
            if (tempMarker != null) {
                // This recorded hash is the key that the click, select, callout and dedupe lookups
                // all rely on.
                markerHashMap.put(tempMarker, markerOption.hashCode());
                MPMapSubComCategory mapCategory = new MPMapSubComCategory();
                mapCategory.event = "markerReady";
                mapCategory.marker = tempMarker;
                mapCategory.optionHash = markerOption.hashCode();
                MPMapManager.getInstance().dispatchEvent(mapCategory);
                // initCallouts must run before showInfoWindow so the adapter that supplies the
                // callout view is in place.
                if (markerOption.hasCallout) {
                    initCallouts();
                    tempMarker.showInfoWindow();
                }
            }
        }
        //异步渲染
        final Marker capturedMarker = tempMarker;
        // capturedMarker is a final copy of tempMarker, so the delayed runnable and the image
        // callback can use it; it may be a reused marker as well as a new one.
        if (markerOption.contentView != null) {
            // Optimized mode renders the content view again synchronously, so a newly created
            // marker gets its icon drawn a second time here.
            if (markerOption.optimize && (markerOption.iconSize != null)) {
                //优化模式：将自定义view直接转为bitmap
                Bitmap bitmap = MPMapUtil.viewToBitmap(markerOption.contentView, markerOption.iconSize.width, markerOption.iconSize.height);
                if (bitmap != null && tempMarker != null) {
                    tempMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            } else {
                //非优化模式：延迟后将自定义view转为bitmap，默认延迟1000ms
                int delay = 1000;
                // The option's delay is used only when positive: delay 300 gives 300 ms, while 0
                // or -5 keeps the 1000 ms default.
                if (markerOption.delay > 0) {
                    delay = markerOption.delay;
                }
                // The runnable reads contentView and iconSize again when it runs on the main
                // thread, so it sees changes made during the delay and skips if either has become
                // null.
                ConvertUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (markerOption.contentView != null && markerOption.iconSize != null) {
                            Bitmap asyncBitmap = MPMapUtil.viewToBitmap(markerOption.contentView, markerOption.iconSize.width, markerOption.iconSize.height);
                            if (asyncBitmap != null && capturedMarker != null) {
                                capturedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(asyncBitmap));
                            }
                        }
                    }
                }, delay);
            }
        } else if (markerOption.icon != null) {
            // Reached only when there is no content view; the loaded image is drawn at iconSize,
            // and the result is dropped when iconSize or the marker is null.
            imageLoaderAdapter.loadImage(
                    MPMapUtil.getImageDescriptor(mpContext, markerOption.icon),
                    new ImageAdapter.ImageLoadCallback() {
                        @Override
                        public void onPlaceHolderLoadComplete(GifImageSource result) {

                        }

                        @Override
                        public void onLoadErrorComplete(GifImageSource result) {

                        }

                        @Override
                        public void onLoadSuccess(GifImageSource result) {
                            if (result != null && capturedMarker != null && markerOption.iconSize != null) {
                                Drawable drawable = result.getDrawable();
                                Bitmap markerRenderBitmap = MPMapUtil.drawableToBitmap(drawable, markerOption.iconSize.width, markerOption.iconSize.height);
                                capturedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerRenderBitmap));
                            }
                        }

                        @Override
                        public int onLoadBlurInfo(Bitmap bitmap) {
                            return 0;
                        }

                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public MachMap onLoadClipInfo(Bitmap bitmap) {
                            return null;
                        }
                    }
            );
        }
    }

    /**
     * The overlay is created only when its image finishes loading, so overlayHashMap fills
     * asynchronously and a failed load adds nothing. The recorded hash belongs to the
     * GroundOverlayOptions object here, not to the MPMapOverlayOptions as with markers.
     */
    public void addOverLay(MPMapOverlayOptions overlayOptions) {
        final GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
        LatLngBounds latLngBounds = overlayOptions.bounds;
        // The anchor is set to the values the options object already holds. transparency is 1
        // minus alpha, so alpha 0.8 gives transparency 0.2.
        groundOverlayOptions.anchor(groundOverlayOptions.getAnchorX(), groundOverlayOptions.getAnchorY()).
                transparency(1 - overlayOptions.alpha).
                visible(overlayOptions.visible)
                .positionFromBounds(latLngBounds);
        imageLoaderAdapter.loadImage(
                MPMapUtil.getImageDescriptor(mpContext, overlayOptions.icon),
                new ImageAdapter.ImageLoadCallback() {
                    @Override
                    public void onPlaceHolderLoadComplete(GifImageSource result) {

                    }

                    @Override
                    public void onLoadErrorComplete(GifImageSource result) {

                    }

                    @Override
                    public void onLoadSuccess(GifImageSource result) {
                        if (result != null) {
                            Drawable drawable = result.getDrawable();
                            // Unlike markers, the overlay bitmap is built without an explicit
                            // width and height.
                            Bitmap overLayRenderBitmap = MPMapUtil.drawableToBitmap(drawable);
                            groundOverlayOptions.image(BitmapDescriptorFactory.fromBitmap(overLayRenderBitmap));
                            // A null overlay from addGroundOverlay is stored as a null key, which
                            // releaseAll skips.
                            GroundOverlay overlay = mtMap.addGroundOverlay(groundOverlayOptions);
                            overlayHashMap.put(overlay, groundOverlayOptions.hashCode());
                        }
                    }

                    @Override
                    public int onLoadBlurInfo(Bitmap bitmap) {
                        return 0;
                    }

                    @Override
                    public void onLoadFailed() {


                    }

                    @Override
                    public MachMap onLoadClipInfo(Bitmap bitmap) {
                        return null;
                    }
                }
        );
    }

    /**
     * Every camera change routed here first has NaN bearing, tilt or zoom filled in, then animates
     * with no callback or moves at once.
     */
    private void moveCamereInner(CameraUpdate cameraUpdate, boolean animated) {
        cameraUpdate = checkCameraUpdateNaN(cameraUpdate);
        if (animated) {
            mtMap.animateCamera(cameraUpdate, null);
        } else {
            mtMap.moveCamera(cameraUpdate);
        }
    }


    /*
     业务接口
     */

    // 屏幕坐标点转换成经纬度func
    public MachMap fromScreenPoint(MachMap args) {
        // Takes x and y in dp and converts them to pixels, truncating to int; at density 3, x 10
        // becomes pixel 30. Returns null for null args, a missing projection, or an unresolved
        // LatLng.
        if (args == null) {
            return null;
        }
        Projection proj = mtMap.getProjection();
        if (proj == null) {
            return null;
        }
        MachMap macMap = new MachMap();
        float px = ConvertUtils.toFloat(args.get("x"));
        float py = ConvertUtils.toFloat(args.get("y"));
        LatLng latLng = proj.fromScreenLocation(new Point((int) ConvertUtils.dp2px(px), (int) ConvertUtils.dp2px(py)));
        if (latLng == null) {
            return null;
        }
        macMap.put("latitude", latLng.latitude);
        macMap.put("longitude", latLng.longitude);
        return macMap;
    }

    // 获取地图相机属性
    public MachMap getCamera() {

        // Result shape is {cameraShape: {center: {latitude, longitude}}, bearing, tilt, zoom};
        // setCamera instead reads "center" at the top level.
        CameraPosition cameraPosition = mtMap.getCameraPosition();
        if (cameraPosition == null) {
            return null;
        }
        MachMap cameraMap = new MachMap();
        MachMap cameraShapeMap = new MachMap();
        MachMap centerMap = new MachMap();
        centerMap.put("latitude", cameraPosition.target.latitude);
        centerMap.put("longitude", cameraPosition.target.longitude);
        cameraShapeMap.put("center", centerMap);
        cameraMap.put("cameraShape", cameraShapeMap);

        cameraMap.put("bearing", cameraPosition.bearing);
        cameraMap.put("tilt", cameraPosition.tilt);
        cameraMap.put("zoom", cameraPosition.zoom);
        return cameraMap;
    }

    /**
     * Returns the field itself, so callers read and change the live marker-to-hash map.
     */
    public HashMap<Marker, Integer> getMarkerHashMap() {
        return markerHashMap;
    }

    /**
     * Returns the live overlay map; its values are GroundOverlayOptions hashes.
     */
    public HashMap<GroundOverlay, Integer> getOverlayHashMap() {
        return overlayHashMap;
    }

    // 获取用户当前位置属性
    public MachMap getUserLocation() {
        // Returns null until the map has a current location; otherwise it copies six fields into a
        // flat map.
        MapLocation mapLocation = mtMap.getCurrentMapLocation();
        if (mapLocation == null) {
            return null;
        }
        MachMap userMap = new MachMap();
        userMap.put("speed", mapLocation.getSpeed());
        userMap.put("accuracy", mapLocation.getAccuracy());
        userMap.put("altitude", mapLocation.getAltitude());
        userMap.put("latitude", mapLocation.getLatitude());
        userMap.put("longitude", mapLocation.getLongitude());
        userMap.put("bearing", mapLocation.getBearing());
        return userMap;
    }


    //获取当前可见区域的经纬度范围。
    public MachMap getVisibleBounds() {
        // Returns null when there is no projection or visible region; otherwise returns
        // {southWest, northEast} corner maps taken from the region's bounds.
        Projection proj = mtMap.getProjection();
        VisibleRegion visibleRegion = null;
        if (proj != null) {
            visibleRegion = proj.getVisibleRegion();
        }
        if (visibleRegion != null) {
            MachMap mapValue = new MachMap();
            LatLng southwest = visibleRegion.getLatLngBounds().southwest;
            LatLng northeast = visibleRegion.getLatLngBounds().northeast;
            MachMap southwestMap = new MachMap();
            MachMap northeastMap = new MachMap();
            southwestMap.put("latitude", southwest.latitude);
            southwestMap.put("longitude", southwest.longitude);
            northeastMap.put("latitude", northeast.latitude);
            northeastMap.put("longitude", northeast.longitude);
            mapValue.put("southWest", southwestMap);
            mapValue.put("northEast", northeastMap);
            return mapValue;
        } else {
            return null;
        }
    }

    //调整地图级别，使所有maker和overlay展示
    public void fitAllElement(int padding, boolean hasCar, boolean showScale, boolean animated) {
        // The map call takes animated first and padding last, the reverse of this method's order.
        mtMap.fitAllElement(animated, hasCar, showScale, padding);
    }

    //调整地图级别，使elements展示在view的范围内
    public void fitElements(MachArray elements, int padding, boolean hasCar, boolean showScale, boolean animated) {
        // Elements are option tags; each is compared with the tag of every sub-component from
        // MPMapManager. Matching marker and ground overlay components contribute their map
        // objects, and other types are ignored. A tag repeated in elements adds the same object
        // again. An empty array makes no map call, while tags with no match still call fitElement
        // with an empty list.
        if (elements == null) {
            return;
        }
        int size = elements.size();
        if (size > 0) {
            List<IdentifiableOverlay> builtIns = new ArrayList<>();
            ArrayList<IMPMapSubComponent> mSubComponents = MPMapManager.getInstance().getSubComponents();
            int componentSize = mSubComponents.size();
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < componentSize; j++) {
                    IMPMapSubComponent markerComponent = mSubComponents.get(j);
                    if (markerComponent.getOptionTag() == ConvertUtils.toInt(elements.get(i))) {
                        if (markerComponent instanceof MPMapMarkerComponent) {
                            builtIns.add(((MPMapMarkerComponent) markerComponent).getMarker());
                        }
                        if (markerComponent instanceof MPMapGroundOverlayComponent) {
                            builtIns.add(((MPMapGroundOverlayComponent) markerComponent).getOverlay());
                        }
                    }
                }
            }
            mtMap.fitElement(builtIns, animated, hasCar, showScale, padding);
        }

    }


    /*
    地图方法
     */

    //释放所有地图相关
    public void releaseAll() {
        // Clears these listener slots on the map, then removes every recorded marker and overlay.
        mtMap.setOnInfoWindowClickListener(null);
        mtMap.setOnMarkerClickListener(null);
        mtMap.setOnCameraChangeListener(null);
        mtMap.setOnMapLoadedListener(null);
        mtMap.setOnLocationChangedListener(null);
        mtMap.setOnMarkerSelectChangeListener(null);
        mtMap.setOnMapPoiClickListener(null);
        mtMap.setOnMapLongClickListener(null);

        // The maps keep their entries after removal; only the map objects themselves are removed.
        if (markerHashMap.size() > 0) {
            Iterator<Map.Entry<Marker, Integer>> iterator = markerHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Marker, Integer> entry = iterator.next();
                Marker marker = entry.getKey();
                if (marker != null) {
                    marker.remove();
                }
            }
        }
        if (overlayHashMap.size() > 0) {
            Iterator<Map.Entry<GroundOverlay, Integer>> iterator = overlayHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<GroundOverlay, Integer> entry = iterator.next();
                GroundOverlay groundOverlay = entry.getKey();
                if (groundOverlay != null) {
                    groundOverlay.remove();
                }

            }
        }
        // Stops the location source that initMap created when user location was enabled.
        if (locationSource != null) {
            locationSource.deactivate();
        }
    }

    // 设置地图经纬度范围，padding 地图内边距
    public void setBounds(MachMap bounds, MachMap padding, boolean animated) {
        // Padding is given in dp per side and converted to pixels, so left 16 at density 2 becomes
        // 32. The factory takes left, right, top, bottom in that order. Null or unparsable bounds
        // move nothing.
        if (bounds == null) {
            return;
        }
        LatLngBounds latLngBounds = MPMapUtil.getLatLngBounds2(bounds);
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        if (padding != null) {
            paddingLeft = ConvertUtils.toInt(padding.get("left"));
            paddingRight = ConvertUtils.toInt(padding.get("right"));
            paddingTop = ConvertUtils.toInt(padding.get("top"));
            paddingBottom = ConvertUtils.toInt(padding.get("bottom"));
        }
        if (latLngBounds != null) {
            moveCamereInner(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, (int) ConvertUtils.dp2px(paddingLeft), (int) ConvertUtils.dp2px(paddingRight), (int) ConvertUtils.dp2px(paddingTop), (int) ConvertUtils.dp2px(paddingBottom)), animated);

        }
    }

    // 设置地图相机：zoom为0时只移动中心，tilt和bearing均为NaN时只设置中心和缩放
    public void setCamera(MachMap camera, boolean animated) {
        // The "center" map is required, because it is dereferenced without a null check. Latitude
        // and longitude keep double precision. If only one of tilt and bearing is NaN, this falls
        // through to newCameraPosition and checkCameraUpdateNaN fills in the NaN value.
        if (camera != null) {
            // Example: zoom 0 only re-centers. Zoom 15 with both tilt and bearing NaN uses
            // newLatLngZoom. Zoom 15 with tilt 30 and bearing NaN builds a full position whose
            // bearing then comes from the current camera.
            MachMap centerMap = (MachMap) camera.get("center");
            double latitude = ConvertUtils.toDouble(centerMap.get("latitude"));
            double longitude = ConvertUtils.toDouble(centerMap.get("longitude"));
            float tilt = ConvertUtils.toFloat(camera.get("tilt"));
            float bearing = ConvertUtils.toFloat(camera.get("bearing"));
            float zoom = ConvertUtils.toFloat(camera.get("zoom"));
            LatLng target = new LatLng(latitude, longitude);
            if (zoom == 0) {
                moveCamereInner(CameraUpdateFactory.newLatLng(target), animated);
                return;
            }
            if (Float.isNaN(tilt) && Float.isNaN(bearing)) {
                moveCamereInner(CameraUpdateFactory.newLatLngZoom(target, zoom), animated);
                return;
            }
            moveCamereInner(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, tilt, bearing)), animated);

        }
    }

    //设置地图中心位置
    public void setCenter(MachMap center, boolean animated) {
        // Keeps zoom, tilt and bearing and changes only the target; a null map does nothing.
        if (center != null) {
            double latitude = ConvertUtils.toDouble(center.get("latitude"));
            double longitude = ConvertUtils.toDouble(center.get("longitude"));
            moveCamereInner(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)), animated);
        }
    }

    //限制地图拖动范围
    public void setLimitBounds(MachMap bounds, int limitFit) {
        // limitFit 1 selects FIT_HEIGHT and any other value FIT_WIDTH. Null bounds lift the
        // restriction, while bounds that fail to parse leave the current restriction unchanged.
        if (bounds != null) {
            LatLngBounds latLngBounds = MPMapUtil.getLatLngBounds2(bounds);
            if (latLngBounds == null) {
                return;
            }
            RestrictBoundsFitMode fitMode = RestrictBoundsFitMode.FIT_WIDTH;
            if (limitFit == 1) {
                fitMode = RestrictBoundsFitMode.FIT_HEIGHT;
            }
            mtMap.setRestrictBounds(latLngBounds, fitMode);
        } else {
            mtMap.setRestrictBounds(null, null);
        }
    }

    // 设置地图中心点在视图中的比例位置
    public void setMapCenterPoint(MachMap options) {
        if (options != null) {
            float x = ConvertUtils.toFloat(options.get("x"));
            float y = ConvertUtils.toFloat(options.get("y"));
            // These proportions are passed unscaled, the same as initMap passes mapCenterPoint x
            // and y to this call.
            mtMap.setCameraCenterProportion(x, y);
        }
    }

    // 更新用户位置
    public void setUserLocation(float lat, float lon, float alt, float speed, float bearing, float accuracy) {
        // Ignored unless initMap created a location source. The float coordinates are widened to
        // double on a Location whose provider is "gps", then pushed to the map through the source.
        if (locationSource != null) {
            Location mapLocation = new Location("gps");
            mapLocation.setLatitude(lat);
            mapLocation.setLongitude(lon);
            mapLocation.setAltitude(alt);
            mapLocation.setSpeed(speed);
            mapLocation.setBearing(bearing);
            mapLocation.setAccuracy(accuracy);
            locationSource.updateUserLocation(mapLocation);
        }
    }

    /**
     * Reverses fromScreenPoint: it resolves a LatLng from args and converts the pixel result back
     * to dp. Returns null for null args, a missing projection, or an unresolvable LatLng.
     */
    public MachMap toScreenPoint(MachMap args) {
        if (args == null) {
            return null;
        }
        Projection proj = mtMap.getProjection();
        if (proj == null) {
            return null;
        }
        MachMap macMap = new MachMap();
        LatLng latLng = MPMapUtil.getLatLng(args);
        if (latLng != null) {
            Point point = proj.toScreenLocation(latLng);
            macMap.put("x", ConvertUtils.px2dp(point.x));
            macMap.put("y", ConvertUtils.px2dp(point.y));
            return macMap;
        } else {
            return null;
        }
    }

    /**
     * Changes zoom relative to the current level; zoomTo below sets an absolute level instead.
     */
    public void zoomBy(float zoom, boolean animated) {
        moveCamereInner(CameraUpdateFactory.zoomBy(zoom), animated);
    }

    public void zoomIn(boolean animated) {
        moveCamereInner(CameraUpdateFactory.zoomIn(), animated);
    }

    public void zoomOut(boolean animated) {
        moveCamereInner(CameraUpdateFactory.zoomOut(), animated);
    }

    //设置缩放级别
    public void zoomTo(float zoom, boolean animated) {
        moveCamereInner(CameraUpdateFactory.zoomTo(zoom), animated);
    }

    /**
     * Only NEW_CAMERA_POSITION updates are rewritten; every other type, or a null message or
     * position, is returned unchanged. Example: the current camera has bearing 90, tilt 0, zoom
     * 14, and the request has zoom 16 with NaN tilt and bearing; the result keeps the target with
     * zoom 16, tilt 0, bearing 90. With no current position the NaN request is returned as it
     * came.
     */
    private CameraUpdate checkCameraUpdateNaN(CameraUpdate cameraUpdate) {
        if (cameraUpdate == null || mtMap == null) {
            return cameraUpdate;
        }
        CameraUpdateMessage message = cameraUpdate.getCameraUpdateMessage();
        if (message == null) {
            return cameraUpdate;
        }
        //NEW_CAMERA_POSITION中bearing、tilt或zoom为NaN时，用当前相机的值替代
        if (message.type == CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION) {
            CameraPosition cameraPosition = message.cameraPosition;
            if (cameraPosition == null) {
                return cameraUpdate;
            }
            if (Float.isNaN(cameraPosition.bearing) || Float.isNaN(cameraPosition.tilt) || Float.isNaN(cameraPosition.zoom)) {
                CameraPosition old = mtMap.getCameraPosition();
                if (old != null) {
                    float bearing = old.bearing;
                    float tilt = old.tilt;
                    float zoom = old.zoom;
                    if (!Float.isNaN(cameraPosition.bearing)) {
                        bearing = cameraPosition.bearing;
                    }
                    if (!Float.isNaN(cameraPosition.tilt)) {
                        tilt = cameraPosition.tilt;
                    }
                    if (!Float.isNaN(cameraPosition.zoom)) {
                        zoom = cameraPosition.zoom;
                    }
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(cameraPosition.target, zoom, tilt, bearing));
                    return cameraUpdate;
                }
                return cameraUpdate;
            }
        }
        return cameraUpdate;
    }

    //获取1个点(point)对应多少米
    public float meterPerPoint() {
        // Multiplies the map's scale per pixel by display density to get a value per dp; a scale
        // of 0.5 at density 3 gives 1.5.
        float pixsToUnit = mtMap.getScalePerPixel();
        return pixsToUnit * mContext.getResources().getDisplayMetrics().density;

    }
}

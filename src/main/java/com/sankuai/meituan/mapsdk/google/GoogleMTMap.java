/*
 * Adapts the Google Maps Android SDK to the AbsMTMap contract. The constructor requests the
 * GoogleMap asynchronously, and onMapReady stores it, applies zoom limits and style, and registers
 * this object as each Google listener it implements. Google callbacks are translated through
 * MapObjectConverter and the marker mapper into MT model objects, then passed to a single
 * set-listener and, for camera and load events, also to a copy-on-write list of added listeners.
 * Overlay-adding methods wrap each Google object in an overlay class, may record it in the
 * inherited overlay keeper, and return an MT handle. Most map-touching methods return null, -1 or
 * false, or do nothing, until the map is ready, and destroy detaches the Google listeners.
 */
package com.sankuai.meituan.mapsdk.google;

import android.util.ArrayMap;
import android.view.View;

import com.dianping.nvnetwork.UiSettingsWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.IndoorBuilding;
import com.google.android.gms.maps.model.IndoorLevel;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.sankuai.meituan.mapsdk.google.overlay.CircleOverlay;
import com.sankuai.meituan.mapsdk.google.overlay.HeatOverlay2;
import com.sankuai.meituan.mapsdk.google.overlay.MarkerOverlay;
import com.sankuai.meituan.mapsdk.google.overlay.PolygonOverlay;
import com.sankuai.meituan.mapsdk.google.overlay.PolylineOverlay;
import com.sankuai.meituan.mapsdk.google.tool.BoundsFitter;
import com.sankuai.meituan.mapsdk.google.tool.GoogleMarkerInfo;
import com.sankuai.meituan.mapsdk.google.tool.GoogleProjection;
import com.sankuai.meituan.mapsdk.google.util.HeatOverlayUtils;
import com.sankuai.meituan.mapsdk.google.util.MapObjectConverter;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTCustomRenderer;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MarkerSelectHelper;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.Building;
import com.sankuai.meituan.mapsdk.maps.model.BuildingOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.CustomMapStyleOptions;
import com.sankuai.meituan.mapsdk.maps.model.DynamicMap;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.maps.model.WeatherEffect;
import com.sankuai.meituan.mapsdk.maps.model.WeatherType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One instance serves every implemented Google interface. The registration happens in onMapReady
 * and is undone in destroy, so a newly implemented listener interface needs a matching line in
 * both places.
 */
public class GoogleMTMap extends AbsMTMap implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
        GoogleMap.OnPoiClickListener, GoogleMap.OnIndoorStateChangeListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMarkerDragListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnPolylineClickListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnCircleClickListener {
    /**
     * Null until onMapReady runs. Public methods that touch the map check it first, so calls made
     * before readiness are dropped or return a neutral value rather than being queued.
     */
    private com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Cleared by destroy. getWidth and getHeight fall back to 0 without it, and bounds fitting
     * skips its work when it is null.
     */
    private MapView googleMapView;
    /**
     * Built lazily by getUiSettings on the first call after the map is ready, then reused.
     */
    private UiSettings uiSettings;
    /**
     * Built lazily by getProjection and reused. destroy tears down the GoogleProjection inside it.
     */
    private Projection projection;
    /**
     * Stored only when setOnGoogleMapReadyListener is called before the map is ready. onMapReady
     * invokes it once the map arrives.
     */
    private MapReadyCallback onMapReadyListener;
    /**
     * Guards the one-time load-time report. onMapLoaded can run more than once, and bounds fitting
     * and listeners still run each time, but the report is sent only on the first call.
     */
    private boolean mapLoaded = false;
    /**
     * Copy-on-write, so a listener that adds or removes listeners while onMapLoaded iterates does
     * not disturb that pass. The loop walks a snapshot.
     */
    private final List<MTMap.OnMapLoadedListener> onMapLoadedListenerList = new CopyOnWriteArrayList<>();
    /**
     * Single slot set by setOnCameraChangeListener. Both dispatch paths notify it before the
     * listeners in onCameraChangeListenerList.
     */
    private MTMap.OnCameraChangeListener onCameraChangeListener;
    /**
     * Looked up by the marker, drag and info-window callbacks through toMTMarker and toIMarker.
     * clear() empties it through clearMarkers.
     */
    private final GoogleMarkerInfo markerMapper = new GoogleMarkerInfo();
    /**
     * Receives map, long, POI, marker, polygon, polyline and circle clicks so that marker
     * selection can follow them.
     */
    private final MarkerSelectHelper markerSelectHelper = new MarkerSelectHelper();
    /**
     * Duplicates are allowed. A listener added twice is notified twice, and each remove call drops
     * one occurrence.
     */
    private final List<MTMap.OnCameraChangeListener> onCameraChangeListenerList = new CopyOnWriteArrayList<>();
    /**
     * Read in onMapReady for the style path and in setBoundsForCameraCenter for the restriction.
     * destroy sets it to null.
     */
    private MapViewOptions mapViewOptions;
    /**
     * Each single-slot listener from here down is replaced by its setter and read by the matching
     * Google callback. An empty slot means the event is not forwarded, though click events still
     * reach markerSelectHelper.
     */
    private MTMap.OnMapLoadedListener onMapLoadedListener;
    private MTMap.OnMapClickListener onMapClickListener;
    private MTMap.OnMapLongClickListener onMapLongClickListener;
    private MTMap.OnMapPoiClickListener onMapPoiClickListener;
    private MTMap.OnIndoorStateChangeListener onIndoorStateChangeListener;
    private MTMap.OnMarkerClickListener onMarkerClickListener;
    private MTMap.OnMarkerDragListener onMarkerDragListener;
    private MTMap.InfoWindowAdapter infoWindowAdapter;
    private MTMap.OnInfoWindowClickListener onInfoWindowClickListener;
    private MTMap.OnPolylineClickListener onPolylineClickListener;
    private MTMap.OnPolygonClickListener onPolygonClickListener;
    /**
     * Fixed at construction from the options. It is reported by getCoordinateType and handed to
     * the Projection.
     */
    private final CoordinateType coordinateType;

    /**
     * Set in onIndoorBuildingFocused and cleared when indoor is switched off.
     * onIndoorLevelActivated forwards level events only while it is true.
     */
    private volatile boolean indoorBuildingFocused = false;
    /**
     * Created on the first bounds fit and set to null by destroy. setMinZoomLevel reads its ratio
     * to refuse zooms below the fitted level.
     */
    private BoundsFitter limitBox;

    /**
     * Reads the camera once and gives the same position to the single listener and then to each
     * added listener, so all of them see one snapshot. The position is null if the map is not
     * ready.
     */
    private void invokeOnCameraChangeCallbacks() {
        CameraPosition cameraPosition = getCameraPosition();
        onCameraChange(onCameraChangeListener, cameraPosition);
        for (MTMap.OnCameraChangeListener listener : onCameraChangeListenerList) {
            onCameraChange(listener, cameraPosition);
        }
    }

    /**
     * Tests OnCameraChangeExtraListener2 before OnCameraChangeExtraListener, so an object
     * implementing both receives only the three-argument call. The flag is true only when
     * mCameraChangedType is 1, the value onCameraMoveStarted sets for gestures. The gesture type
     * is always passed as NONE here.
     */
    private void onCameraChange(MTMap.OnCameraChangeListener listener, CameraPosition cameraPosition) {
        if (listener == null) {
            return;
        }
        if (listener instanceof OnCameraChangeExtraListener2) {
            ((OnCameraChangeExtraListener2) listener).onCameraChange(cameraPosition,mCameraChangedType == 1,CameraMapGestureType.NONE);
        } else if (listener instanceof OnCameraChangeExtraListener) {
            ((OnCameraChangeExtraListener) listener).onCameraChange(cameraPosition,mCameraChangedType == 1);
        } else {
            listener.onCameraChange(cameraPosition);
        }
    }

    /**
     * Uses the same dispatch order and flag as onCameraChange, but for the finish event raised
     * from onCameraIdle.
     */
    private void onCameraChangeFinish(MTMap.OnCameraChangeListener listener, CameraPosition cameraPosition) {
        if (listener == null) {
            return;
        }
        if (listener instanceof OnCameraChangeExtraListener2) {
            ((OnCameraChangeExtraListener2) listener).onCameraChangeFinish(cameraPosition,mCameraChangedType == 1,CameraMapGestureType.NONE);
        } else if (listener instanceof OnCameraChangeExtraListener) {
            ((OnCameraChangeExtraListener) listener).onCameraChangeFinish(cameraPosition,mCameraChangedType == 1);
        } else {
            listener.onCameraChangeFinish(cameraPosition);
        }
    }

    /**
     * Confines the camera to the configured bounds. It reads the view's current width and height,
     * so it depends on running after layout, as it does from onMapLoaded. It asks for min zoom 2,
     * subject to the guard in setMinZoomLevel, then moves to the fitted box with zero padding and
     * records the resulting zoom. It does nothing unless the view, the bounds and the fit mode are
     * all present.
     */
    private void setBoundsForCameraCenter() {
        LatLngBounds bounds = this.mapViewOptions.getRealBoundsForCameraTarget();
        RestrictBoundsFitMode restrictBoundsFitMode = mapViewOptions.getRestrictBoundsFitMode();
        if (googleMapView != null && bounds != null && restrictBoundsFitMode != null) {
            int measuredWidth = googleMapView.getWidth();
            int measuredHeight = googleMapView.getHeight();
            if (limitBox == null) {
                limitBox = new BoundsFitter();
            }
            // The fitter is reused across loads, and its bounds are replaced on each call.
            limitBox.setBounds(bounds);
            setMinZoomLevel(2f);
            LatLngBounds fitBounds = limitBox.fitBounds(restrictBoundsFitMode, measuredWidth, measuredHeight);
            // When no fit can be computed, the camera is not moved or restricted. The only change
            // left is the min zoom request of 2.
            if (fitBounds == null) {
                return;
            }
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(MapObjectConverter.toGoogleLatLngBounds(fitBounds), 0));
            // The zoom after the move is the lowest one that still shows the fitted box. Storing
            // it as the ratio first lets setMinZoomLevel(zoomLevel) pass its own guard, because
            // the value equals the ratio. Example: a fitted zoom of 11.5 becomes both the ratio
            // and the new minimum.
            float zoomLevel = getZoomLevel();
            limitBox.setRatio(zoomLevel);
            setMinZoomLevel(zoomLevel);
            // The target restriction uses the configured bounds, not the fitted box.
            googleMap.setLatLngBoundsForCameraTarget(MapObjectConverter.toGoogleLatLngBounds(bounds));

            // The optional start position is applied last so the fit move does not override it.
            // Its target is then subject to the restriction set just above.
            CameraPosition realCameraPosition = mapViewOptions.getRealCameraPosition();
            if (realCameraPosition != null) {
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(MapObjectConverter.toGoogleCameraPosition(realCameraPosition)));
            }
        }

    }

    /**
     * getMapAsync returns at once, and the map arrives later in onMapReady, so fields and calls
     * that depend on googleMap stay inert until then. The inherited mDefaultMarkerIcon is what
     * addMarker applies to options that have no icon.
     */
    public GoogleMTMap(MapView mapView, MapViewOptions mapViewOptions) {
        this.googleMapView = mapView;
        this.mapViewOptions = mapViewOptions;
        this.coordinateType = mapViewOptions.getCoordinateType();
        googleMapView.getMapAsync(this);
        mDefaultMarkerIcon = BitmapDescriptorFactory.defaultMarker();
    }


    @Override
    public Circle addCircle(CircleOptions circleOptions) {
        if (googleMap == null || circleOptions == null) {
            return null;
        }

        com.google.android.gms.maps.model.Circle circle = googleMap.addCircle(MapObjectConverter.toGoogleCircleOptions(circleOptions));
        CircleOverlay circleOverlay = new CircleOverlay(circle, this);
        if (mOverlayKeeper != null) {
            mOverlayKeeper.add(circleOverlay);
        }

        return new Circle(circleOverlay);
    }

    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        if (googleMap == null || heatOverlayOptions == null) {
            return null;
        }

        TileOverlayOptions tileOverlayOptions = HeatOverlayUtils.toTileOverlayOptions(heatOverlayOptions);
        TileOverlay tileOverlay = googleMap.addTileOverlay(tileOverlayOptions);
        HeatOverlay2 heatOverlay = new HeatOverlay2(tileOverlay, heatOverlayOptions);
        if (mOverlayKeeper != null) {
            mOverlayKeeper.add(heatOverlay);
        }

        return new HeatOverlay(heatOverlay);
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        if (googleMap == null || markerOptions == null) {
            return null;
        }

        if (markerOptions.getIcon() == null) {
            markerOptions.icon(mDefaultMarkerIcon);
        }

        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(MapObjectConverter.toGoogleMarkerOptions(markerOptions));
        if (marker == null) {
            return null;
        }

        if (mMapView != null) {
            mMapView.getContext();
        }
        MarkerOverlay markerOverlay = new MarkerOverlay(marker, markerOptions, this);
        // Unlike the other overlay types, a marker is kept only when its options ask for it.
        if (mOverlayKeeper != null && markerOptions.isNeedKeep()) {
            mOverlayKeeper.add(markerOverlay);
        }

        return new Marker(markerOverlay);
    }

    @Override
    public List<Marker> addMarkerList(List<MarkerOptions> list) {
        if (googleMap == null || list == null || list.isEmpty()) {
            return null;
        }

        List<Marker> markers = new ArrayList<>(list.size());
        for (MarkerOptions markerOptions : list) {
            markers.add(addMarker(markerOptions));
        }
        return markers;
    }

    @Override
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        if (onCameraChangeListener != null) {
            onCameraChangeListenerList.add(onCameraChangeListener);
        }
    }

    @Override
    public void addOnMapLoadedListener(MTMap.OnMapLoadedListener onMapLoadedListener) {
        if (onMapLoadedListener != null) {
            onMapLoadedListenerList.add(onMapLoadedListener);
        }
    }

    @Override
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        if (googleMap == null || polygonOptions == null) {
            return null;
        }

        com.google.android.gms.maps.model.Polygon polygon = googleMap.addPolygon(MapObjectConverter.toGooglePolygonOptions(polygonOptions));
        if (polygon == null) {
            return null;
        }

        PolygonOverlay polygonOverlay = new PolygonOverlay(polygon, this);
        if (mOverlayKeeper != null) {
            mOverlayKeeper.add(polygonOverlay);
        }

        return new Polygon(polygonOverlay);
    }

    @Override
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        if (googleMap == null || polylineOptions == null) {
            return null;
        }

        com.google.android.gms.maps.model.Polyline polyline = googleMap.addPolyline(MapObjectConverter.toGooglePolylineOptions(polylineOptions));
        if (polyline == null) {
            return null;
        }

        PolylineOverlay polylineOverlay = new PolylineOverlay(polyline, polylineOptions, this);
        if (mOverlayKeeper != null) {
            mOverlayKeeper.add(polylineOverlay);
        }

        return new Polyline(polylineOverlay);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate) {
        this.animateCamera(cameraUpdate, 500, null);
    }

    @Override
    public void changeStyle(String s, boolean b) {

    }

    @Override
    public void clear() {
        super.clear();
        if (googleMap != null) {
            googleMap.clear();
        }
        markerMapper.clearMarkers();
        this.resetLocator();

    }

    @Override
    public void clearMapCache() {

    }

    @Override
    public void clickToDeselectMarker(boolean b) {
        markerSelectHelper.clickToDeselectMarker(b);
    }


    @Override
    public DynamicMap createAndInitDynamicMap(String s, String s1) {
        return null;
    }

    @Override
    public DynamicMap createDynamicMap(String s) {
        return null;
    }

    @Override
    public void createRoadCrossing(String s) {

    }

    @Override
    public void destroy() {
        super.destroy();
        googleMapView = null;
        mapViewOptions = null;
        limitBox = null;
        if (googleMap != null) {
            googleMap.setOnMapLoadedCallback(null);
            googleMap.setOnCameraMoveStartedListener(null);
            googleMap.setOnCameraMoveListener(null);
            googleMap.setOnCameraIdleListener(null);
            googleMap.setOnCameraMoveCanceledListener(null);
            googleMap.setOnMapClickListener(null);
            googleMap.setOnMapLongClickListener(null);
            googleMap.setOnPoiClickListener(null);
            googleMap.setOnIndoorStateChangeListener(null);
            googleMap.setOnMarkerClickListener(null);
            googleMap.setOnMarkerDragListener(null);
            googleMap.setOnInfoWindowClickListener(null);
            googleMap.setInfoWindowAdapter(null);
            googleMap.setOnPolylineClickListener(null);
            googleMap.setOnPolygonClickListener(null);
            googleMap.setOnCircleClickListener(null);
        }
        if (projection != null) {
            ((GoogleProjection) projection.getIProjection()).destroy();
        }
    }

    @Override
    public void destroyRoadCrossing() {

    }

    @Override
    public void disableWeather() {

    }

    @Override
    public void enableMultipleInfowindow(boolean b) {

    }

    @Override
    public List<String> getBaseStyleNames() {
        return null;
    }

    @Override
    public String getBaseStyleUrl(String s) {
        return null;
    }

    @Override
    public List<LatLng> getBounderPoints(Marker marker) {
        return null;
    }

    @Override
    public CameraPosition getCameraPosition() {
        return this.googleMap == null ? null : MapObjectConverter.fromGoogleCameraPosition(this.googleMap.getCameraPosition());
    }

    @Override
    public ArrayList<String> getColorStyles() {
        return null;
    }

    @Override
    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    @Override
    public String getCustomMapStylePath() {
        return null;
    }

    public com.google.android.gms.maps.GoogleMap getGoogleMap() {
        return googleMap;
    }

    /**
     * Returns 0 before the view exists or after destroy.
     */
    public int getHeight() {
        return googleMapView != null ? googleMapView.getHeight() : 0;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(markerMapper.toMTMarker(marker));
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        return infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(markerMapper.toMTMarker(marker));
    }

    @Override
    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    @Override
    public double getIndoorEntranceZoomLevel() {
        return 0;
    }

    @Override
    public LatLng getMapCenter() {
        if (googleMap != null) {
            com.google.android.gms.maps.model.CameraPosition cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null) {
                return MapObjectConverter.fromGoogleLatLng(cameraPosition.target);
            }
        }
        return null;
    }

    @Override
    public String getMapContentApprovalNumber() {
        return null;
    }

    @Override
    public int getMapProvider() {
        return 8;
    }

    @Override
    public List<Marker> getMapScreenMarkers() {
        return null;
    }

    @Override
    public void getMapScreenShot(MTMap.OnMapScreenShotListener onMapScreenShotListener) {

    }

    @Override
    public int getMapType() {
        return 0;
    }

    public GoogleMarkerInfo getMarkerMapper() {
        return markerMapper;
    }

    public MarkerSelectHelper getMarkerSelectHelper() {
        return markerSelectHelper;
    }

    @Override
    public float getMaxZoomLevel() {
        return googleMap != null ? MapObjectConverter.toMTZoom(googleMap.getMaxZoomLevel()) : -1;
    }

    @Override
    public float getMinZoomLevel() {
        return googleMap != null ? MapObjectConverter.toMTZoom(googleMap.getMinZoomLevel()) : -1;
    }

    @Override
    public void getPartialScreenShot(MTMap.OnMapScreenShotListener onMapScreenShotListener, int i, int i1, int i2, int i3) {

    }

    @Override
    public Projection getProjection() {
        if (projection == null && googleMap != null) {
            projection = new Projection(new com.sankuai.meituan.mapsdk.google.tool.GoogleProjection(googleMap), 8, getCoordinateType());
        }
        return projection;
    }

    @Override
    public float[] getProjectionMatrix() {
        return new float[0];
    }

    @Override
    public float getScalePerPixel() {
        return 0;
    }

    @Override
    public TrafficStyle getTrafficStyle() {
        return null;
    }

    @Override
    public UiSettings getUiSettings() {
        if (uiSettings == null && googleMap != null && googleMap.getUiSettings() != null) {
            uiSettings = new UiSettings(new UiSettingsWrapper(this.googleMap.getUiSettings()));
        }
        return uiSettings;
    }

    @Override
    public float[] getViewMatrix() {
        return new float[0];
    }

    @Override
    public <T extends WeatherEffect> T getWeatherEffect(Class<T> clazz) {
        return null;
    }

    public int getWidth() {
        return googleMapView != null ? googleMapView.getWidth() : 0;
    }

    @Override
    public float getZoomLevel() {
        if (googleMap != null) {
            com.google.android.gms.maps.model.CameraPosition cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null) {
                return MapObjectConverter.toMTZoom(cameraPosition.zoom);
            }
        }
        return -1;
    }

    @Override
    public ZoomMode getZoomMode() {
        return null;
    }

    @Override
    public boolean is3dBuildingShowing() {
        return googleMap != null && googleMap.isBuildingsEnabled();
    }

    @Override
    public boolean isBlockedRoadShowing() {
        return false;
    }

    @Override
    public boolean isIndoorEnabled() {
        return googleMap != null && googleMap.isIndoorEnabled();
    }

    @Override
    public boolean isMultiInfoWindowEnabled() {
        return false;
    }

    @Override
    public boolean isReusingEngine() {
        return false;
    }

    @Override
    public boolean isTrafficEnabled() {
        return googleMap != null && googleMap.isTrafficEnabled();
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
        if (googleMap != null) {
            com.google.android.gms.maps.CameraUpdate googleCameraUpdate = MapObjectConverter.toGoogleCameraUpdate(this, cameraUpdate);
            if (googleCameraUpdate != null) {
                googleMap.moveCamera(googleCameraUpdate);
            }
        }
    }

    @Override
    public void onCameraIdle() {
        CameraPosition cameraPosition = getCameraPosition();
        onCameraChangeFinish(onCameraChangeListener, cameraPosition);
        for (MTMap.OnCameraChangeListener listener : onCameraChangeListenerList) {
            onCameraChangeFinish(listener, cameraPosition);
        }
    }

    @Override
    public void onCameraMove() {
        invokeOnCameraChangeCallbacks();
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Gesture moves count as type 1, animations started by code as type 2
        if (reason == REASON_GESTURE) {
            updateCameraChangedType(1);
        } else if (reason == REASON_DEVELOPER_ANIMATION || reason == REASON_API_ANIMATION) {
            updateCameraChangedType(2);
        }
        // Listeners also receive one change event at the start, before any move events. A reason
        // outside the three handled ones leaves the previous type in place.
        invokeOnCameraChangeCallbacks();
    }

    @Override
    public void onCircleClick(com.google.android.gms.maps.model.Circle circle) {
        markerSelectHelper.onMapClick();
    }

    @Override
    public void onIndoorBuildingFocused() {
        if (googleMap != null && onIndoorStateChangeListener != null) {
            IndoorBuilding indoorBuilding = googleMap.getFocusedBuilding();
            if (indoorBuilding != null) {
                onIndoorStateChangeListener.onIndoorBuildingFocused();
                indoorBuildingFocused = true;
                onIndoorLevelActivated(indoorBuilding);
            } else {
                indoorBuildingFocused = false;
                onIndoorStateChangeListener.onIndoorBuildingDeactivated();
            }

        }
    }

    @Override
    public void onIndoorLevelActivated(IndoorBuilding indoorBuilding) {
        if (onIndoorStateChangeListener != null && indoorBuildingFocused) {
            onIndoorStateChangeListener.onIndoorLevelActivated(MapObjectConverter.fromGoogleIndoorBuilding(indoorBuilding));
        }
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(markerMapper.toMTMarker(marker));
        }
    }

    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(MapObjectConverter.fromGoogleLatLng(latLng));
        }
        markerSelectHelper.onMapClick();
    }

    @Override
    public void onMapLoaded() {
        if (!mapLoaded) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("map_will_load", -1L);
            reportMapLoadTime(8, map);
            mapLoaded = true;
        }

        setBoundsForCameraCenter();

        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
        for (MTMap.OnMapLoadedListener listener : onMapLoadedListenerList) {
            listener.onMapLoaded();
        }
    }

    @Override
    public void onMapLongClick(com.google.android.gms.maps.model.LatLng latLng) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(MapObjectConverter.fromGoogleLatLng(latLng));
        }
        markerSelectHelper.onMapLongClick();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (googleMap != null && mapViewOptions != null) {
            setMinZoomLevel(2f);
            setMaxZoomLevel(19f);
            googleMap.setIndoorEnabled(false);
            setCustomMapStylePath(mapViewOptions.getCustomMapStylePath(8));
            googleMap.setOnMapLoadedCallback(this);
            googleMap.setOnCameraMoveStartedListener(this);
            googleMap.setOnCameraMoveListener(this);
            googleMap.setOnCameraIdleListener(this);
            googleMap.setOnCameraMoveCanceledListener(this);
            googleMap.setOnMapClickListener(this);
            googleMap.setOnMapLongClickListener(this);
            googleMap.setOnPoiClickListener(this);
            googleMap.setOnIndoorStateChangeListener(this);
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnMarkerDragListener(this);
            googleMap.setOnInfoWindowClickListener(this);
            googleMap.setInfoWindowAdapter(this);
            googleMap.setOnPolylineClickListener(this);
            googleMap.setOnPolygonClickListener(this);
            googleMap.setOnCircleClickListener(this);
            if (onMapReadyListener != null) {
                onMapReadyListener.onMapReady(null);
            }
        }

    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        MarkerOverlay markerOverlay = (MarkerOverlay) markerMapper.toIMarker(marker);
        markerSelectHelper.onMarkerClick(markerOverlay);

        if (markerOverlay != null && markerOverlay.isMoveToCenterWhenClicked()) {
            googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(marker.getPosition()), 300, null);
        }

        boolean isConsume = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(markerMapper.toMTMarker(marker));
        if (onMarkerClickListener == null || !isConsume) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        // The click is always consumed so the Google SDK's default handling does not run
        return true;
    }

    @Override
    public void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDrag(markerMapper.toMTMarker(marker));
        }

    }

    @Override
    public void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDragEnd(markerMapper.toMTMarker(marker));
        }

    }

    @Override
    public void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDragStart(markerMapper.toMTMarker(marker));
        }
    }

    @Override
    public void onPoiClick(PointOfInterest pointOfInterest) {
        if (onMapPoiClickListener != null) {
            onMapPoiClickListener.onMapPoiClick(MapObjectConverter.fromGooglePointOfInterest(pointOfInterest));
        }
        markerSelectHelper.onMapClick();
    }


    @Override
    public void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {
        if (onPolygonClickListener != null) {
            onPolygonClickListener.onPolygonClick(polygon != null ? new Polygon(new PolygonOverlay(polygon, this)) : null);
        }
        markerSelectHelper.onPolygonClick();
    }

    @Override
    public void onPolylineClick(com.google.android.gms.maps.model.Polyline polyline) {
        if (onPolylineClickListener != null) {
            onPolylineClickListener.onPolylineClick(polyline != null ? new Polyline(new PolylineOverlay(polyline, null, this)) : null, null);
        }
        markerSelectHelper.onPolylineClick();
    }

    @Override
    public void refreshContinuously(boolean b) {

    }

    @Override
    public void removeDynamicMap(String s) {

    }

    @Override
    public void removeDynamicMapGeoJSON(String s) {

    }

    @Override
    public void removeMapGestureListener(MapGestureListener mapGestureListener) {

    }

    @Override
    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        if (onCameraChangeListener != null) {
            onCameraChangeListenerList.remove(onCameraChangeListener);
        }
    }

    @Override
    public void resetDynamicMapFeature(String s, String s1) {

    }

    @Override
    public void resetDynamicMapFeatures(String s) {

    }

    @Override
    public void resetRenderFps() {

    }

    @Override
    public void runOnDrawFrame() {

    }

    @Override
    public void setCameraCenterProportion(float v, float v1) {

    }

    @Override
    public void setCameraEyeParams(String s) {

    }

    @Override
    public void setCustomMapStylePath(String s) {
        setCustomMapStylePath(s, false);
    }

    @Override
    public void setCustomRenderer(MTCustomRenderer mtCustomRenderer) {

    }

    @Override
    public void setCustomSatelliteUri(String s) {

    }

    @Override
    public void setDrawPillarWith2DStyle(boolean b) {

    }

    @Override
    public void setDynamicMapFeature(String s, String s1, String s2, String s3) {

    }

    @Override
    public void setDynamicMapGeoJSON(String s, String s1) {

    }

    @Override
    public void setHandDrawMapEnable(boolean b) {

    }

    @Override
    public void setIndoorEnabled(boolean indoorEnabled) {
        if (googleMap == null) {
            return;
        }
        boolean indoorBuildingFocused = googleMap.getFocusedBuilding() != null;
        googleMap.setIndoorEnabled(indoorEnabled);
        if (onIndoorStateChangeListener != null && indoorBuildingFocused && !indoorEnabled) {
            this.indoorBuildingFocused = false;
            onIndoorStateChangeListener.onIndoorBuildingDeactivated();
        }

    }

    @Override
    public void setIndoorEntranceZoomLevel(double v) {

    }

    @Override
    public void setIndoorFloor(String s, String s1, int i) {

    }

    @Override
    public void setIndoorHighlightEnabled(boolean b) {

    }

    @Override
    public void setIndoorLevelPickerEnabled(boolean b) {

    }

    @Override
    public void setIndoorMaskColor(int maskColor) {

    }

    @Override
    public void setIndoorPosition(LatLng latLng, String s, String s1, int i) {

    }

    @Override
    public void setIndoorQueryBox(float v, float v1, float v2, float v3) {

    }

    @Override
    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    @Override
    public void setMapAnchor(float v, float v1, boolean b) {

    }

    @Override
    public void setMapCustomEnable(boolean b) {

    }

    @Override
    public void setMapGestureListener(MapGestureListener mapGestureListener) {

    }

    @Override
    public void setMapStyleColor(String s) {

    }

    @Override
    public void setMapStyleColor(String s, boolean b) {

    }

    @Override
    public void setMapType(int mapType) {

    }

    @Override
    public void setMapViewStyle(boolean b, CustomMapStyleOptions customMapStyleOptions) {

    }

    @Override
    public void setMaxZoomLevel(float v) {
        if (googleMap != null) {
            googleMap.setMaxZoomPreference(MapObjectConverter.toGoogleZoom(v));
        }
    }

    @Override
    public void setMinZoomLevel(float v) {
        if (googleMap != null) {
            // Copied to a local so that the checks and the ratio read below use the same object
            // even if destroy clears the field.
            BoundsFitter ft = limitBox;
            // Never go below the zoom level fixed by the restricted bounds
            if (ft != null && ft.isEnabled() && v < ft.getRatio()) {
                return;
            }
            // Example: with an enabled fitter at ratio 11.5, a request for 10 returns above, while
            // a request for 12 reaches this line and is converted to the Google scale.
            googleMap.setMinZoomPreference(MapObjectConverter.toGoogleZoom(v));
        }
    }

    @Override
    public void setMultiInfoWindowEnabled(boolean b) {

    }

    @Override
    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListener) {
        this.onCameraChangeListener = onCameraChangeListener;
    }

    /**
     * When the map is already ready, the callback runs immediately and synchronously with null.
     * Otherwise it replaces any callback stored earlier, so only the last one set before readiness
     * fires.
     */
    public void setOnGoogleMapReadyListener(MapReadyCallback onMapReadyListener) {
        if (googleMap != null) {
            onMapReadyListener.onMapReady(null);
        } else {
            this.onMapReadyListener = onMapReadyListener;
        }

    }

    @Override
    public void setOnIndoorStateChangeListener(MTMap.OnIndoorStateChangeListener onIndoorStateChangeListener) {
        this.onIndoorStateChangeListener = onIndoorStateChangeListener;
    }

    @Override
    public void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        this.onInfoWindowClickListener = onInfoWindowClickListener;
    }

    @Override
    public void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener onMapAoiClickListener) {

    }

    @Override
    public void setOnMapClickListener(MTMap.OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    @Override
    public void setOnMapLoadedListener(MTMap.OnMapLoadedListener onMapLoadedListener) {
        this.onMapLoadedListener = onMapLoadedListener;
    }

    @Override
    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener onMapLongClickListener) {
        this.onMapLongClickListener = onMapLongClickListener;
    }

    @Override
    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener onMapPoiClickListener) {
        this.onMapPoiClickListener = onMapPoiClickListener;
    }

    @Override
    public void setOnMapRenderCallback(MTMap.OnMapRenderCallback onMapRenderCallback) {

    }

    @Override
    public void setOnMapTouchListener(MTMap.OnMapTouchListener onMapTouchListener) {

    }

    @Override
    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    @Override
    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener onMarkerDragListener) {
        this.onMarkerDragListener = onMarkerDragListener;
    }

    @Override
    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener onMarkerSelectChangeListener) {
        markerSelectHelper.setOnOnMarkerSelectChangeListener(onMarkerSelectChangeListener);
    }

    @Override
    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener onPolygonClickListener) {
        this.onPolygonClickListener = onPolygonClickListener;
    }

    @Override
    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener onPolylineClickListener) {
        this.onPolylineClickListener = onPolylineClickListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (googleMap != null) {
            googleMap.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setPointToCenter(int i, int i1) {

    }

    @Override
    public void setPreloadParentTileLevel(int level) {

    }

    @Override
    public void setRenderFps(int fps) {

    }

    @Override
    public void setRestrictBounds(LatLngBounds latLngBounds, RestrictBoundsFitMode restrictBoundsFitMode) {

    }

    @Override
    public void setRestrictBounds(LatLngBounds latLngBounds, RestrictBoundsFitMode restrictBoundsFitMode, boolean b) {

    }

    @Override
    public void setRoadBackgroundColor(int color) {

    }

    @Override
    public void setRoadCasingColor(int color) {

    }

    @Override
    public void setRoadCrossingID(String s) {

    }

    @Override
    public void setTileCacheRatio(String s, float v) {

    }

    @Override
    public void setTileCacheType(String s, TileCacheType tileCacheType) {

    }

    @Override
    public void setTrafficEnabled(boolean b) {
        if (googleMap != null) {
            googleMap.setTrafficEnabled(b);
        }
    }

    @Override
    public void setTrafficStyle(TrafficStyle trafficStyle) {

    }

    @Override
    public void setViewInfoWindowEnabled(boolean b) {

    }

    @Override
    public void setWeatherIntensity(float v) {

    }

    @Override
    public void setWeatherType(WeatherType weatherType) {

    }

    @Override
    public void setZoomMode(ZoomMode zoomMode) {

    }

    @Override
    public void show3dBuilding(boolean b) {
        if (googleMap != null) {
            googleMap.setBuildingsEnabled(b);
        }

    }

    @Override
    public void showBlockedRoad(boolean b) {

    }

    @Override
    public boolean showIndoorOverview(String s) {
        return false;
    }

    @Override
    public void showTrafficLight(boolean b) {

    }

    @Override
    public void stopAnimation() {
        if (googleMap != null) {
            googleMap.stopAnimation();
        }
    }

    @Override
    public float toOpenGLWidth(int i) {
        return 0;
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, MTMap.CancelableCallback cancelableCallback) {
        this.animateCamera(cameraUpdate, 500, cancelableCallback);
    }

    @Override
    public void removeDynamicMapGeoJSON(String s, String s1) {

    }

    @Override
    public void setCameraCenterProportion(float v, float v1, boolean b) {

    }

    @Override
    public void setCustomMapStylePath(String customMapStylePath, boolean b) {
        if (googleMap != null) {
            if (customMapStylePath != null) {
                this.googleMap.setMapStyle(new MapStyleOptions(customMapStylePath));
            }
        }
    }

    @Override
    public void setIndoorFloor(int level) {
        if (googleMap != null) {
            IndoorBuilding indoorBuilding = googleMap.getFocusedBuilding();
            if (indoorBuilding != null) {
                List<IndoorLevel> levels = indoorBuilding.getLevels();
                if (levels != null && level >= 0 && level < levels.size()) {
                    IndoorLevel indoorLevel = levels.get(level);
                    indoorLevel.activate();
                }
            }
        }
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, long durationMs, MTMap.CancelableCallback cancelableCallback) {
        if (googleMap != null) {
            com.google.android.gms.maps.CameraUpdate googleCameraUpdate = MapObjectConverter.toGoogleCameraUpdate(this, cameraUpdate);
            if (googleCameraUpdate != null) {
                googleMap.animateCamera(googleCameraUpdate, (int) (Math.max(1, durationMs)), MapObjectConverter.toGoogleCancelableCallback(cancelableCallback));
            }
        }
    }

    @Override
    public void setIndoorEnabled(boolean enabled, boolean enableFrame) {
        setIndoorEnabled(enabled);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, long durationMs, MTMap.CancelableCallback cancelableCallback, TransitionMode transitionMode) {
        animateCamera(cameraUpdate, durationMs, cancelableCallback);
    }

    @Override
    public void addArc(ArcOptions arcOptions) {

    }

    @Override
    public Arc addArcEnhance(ArcOptions arcOptions) {
        return null;
    }

    @Override
    public Arrow addArrow(ArrowOptions arrowOptions) {
        return null;
    }

    @Override
    public Building addBuilding(BuildingOptions buildingOptions) {
        return null;
    }

    @Override
    public void addDynamicMap(String s) {

    }

    @Override
    public void addDynamicMapGeoJSON(String s, String s1, String s2) {

    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions) {
        return null;
    }

    @Override
    public HoneyCombOverlay addHoneyCombOverlay(HoneyCombOverlayOptions honeyCombOverlayOptions) {
        return null;
    }

    @Override
    public void addMapGestureListener(MapGestureListener mapGestureListener) {

    }

    @Override
    public Text addText(TextOptions textOptions) {
        return null;
    }

    @Override
    public com.sankuai.meituan.mapsdk.maps.model.TileOverlay addTileOverlay(com.sankuai.meituan.mapsdk.maps.model.TileOverlayOptions tileOverlayOptions) {
        return null;
    }
}

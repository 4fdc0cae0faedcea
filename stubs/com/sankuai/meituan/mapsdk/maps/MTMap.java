// Stand-in for the map SDK's map (the map SDK, a renderer, is outside this project): it keeps the
// camera, the markers and polygons the app adds and the listeners it sets, moves the camera as
// the first commit's camera updates (core/camera) work it out, answering their renderer queries
// (MapRenderer) with a plain projection, and tells the camera listener; it draws nothing.
package com.sankuai.meituan.mapsdk.maps;

import android.location.Location;
import android.view.View;

import com.sankuai.meituan.mapsdk.core.camera.BoundsCameraUpdate;
import com.sankuai.meituan.mapsdk.core.camera.LatLngCameraUpdate;
import com.sankuai.meituan.mapsdk.core.camera.ScrollCameraUpdate;
import com.sankuai.meituan.mapsdk.core.camera.TiltCameraUpdate;
import com.sankuai.meituan.mapsdk.core.camera.ZoomCameraUpdate;
import com.sankuai.meituan.mapsdk.core.render.MapRenderer;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.PolygonApi;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.interfaces.HeatOverlay2;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MTMap implements MapRenderer {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMarkerSelectChangeListener {
        void onSelected(Marker marker);

        void onDeselected(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int x, int y, int type, int clickType);
    }

    public interface OnInfoWindowClickedListener {
        boolean onInfoWindowClicked(Marker marker);

        boolean onInfoWindowClickedLocation(int x, int y, int type, int clickType);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    /** Told when an animated camera move ends or is cut short. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapPoiClickListener {
        void onMapPoiClick(MapPoi poi);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<GroundOverlay> groundOverlays = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<HeatOverlay> heatOverlays = new CopyOnWriteArrayList<>();
    private final List<OnMapLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapPoiClickListener mapPoiClickListener;
    private OnMarkerSelectChangeListener markerSelectChangeListener;
    private OnPolylineClickListener polylineClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnInfoWindowClickedListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource.MapLocationListener locationChangedListener;
    private LocationSource locationSource;
    private MapLocation currentLocation;
    private boolean myLocationEnabled;
    private float minZoom = 3;
    private float maxZoom = 20;
    private LatLngBounds restrictBounds;
    private boolean loaded;
    private boolean destroyed;
    private boolean show3dBuilding;
    private int nextId;

    public MTMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @Override
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight());
    }

    public boolean isMapDestroyed() {
        return destroyed;
    }

    public void show3dBuilding(boolean show) {
        show3dBuilding = show;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListeners.clear();
        addOnMapLoadedListener(listener);
    }

    public void addOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null) {
            loadedListeners.add(listener);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
        mapPoiClickListener = listener;
    }

    public void setOnMarkerSelectChangeListener(OnMarkerSelectChangeListener listener) {
        markerSelectChangeListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickedListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The stand-in draws no info windows, so several may stay open anyway. */
    public void setMultiInfoWindowEnabled(boolean enabled) {
    }

    /** Told of each location the location source reports while my location is on. */
    public void setOnLocationChangedListener(LocationSource.MapLocationListener listener) {
        locationChangedListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            source.activate(locationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /** The stand-in draws no location dot, so its style changes nothing. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** The last location the location source reported, or null. */
    public MapLocation getCurrentMapLocation() {
        return currentLocation;
    }

    private final LocationSource.MapLocationListener locationListener = new LocationSource.MapLocationListener() {
        @Override
        public void onLocationChanged(MapLocation location) {
            currentLocation = location;
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(location);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            onLocationChanged(new CustomMyLocation.LocationWrapper(location));
        }
    };

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    /** Keeps the camera target inside bounds (null lifts the limit); the fit mode only matters when drawn. */
    public void setRestrictBounds(LatLngBounds bounds, com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode fitMode) {
        restrictBounds = bounds;
    }

    /** Ground metres that one screen pixel spans at the camera target (Web Mercator, 256-pixel tiles). */
    public float getScalePerPixel() {
        double metersPerTile = 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(cameraPosition.target.latitude));
        return (float) (metersPerTile / (256 * Math.pow(2, cameraPosition.zoom)));
    }

    /** The stand-in draws no traffic, indoor maps or styles: these switches change nothing. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public List<String> getBaseStyleNames() {
        return new ArrayList<>();
    }

    public void changeStyle(String styleName, boolean animated) {
    }

    /** Where on the view (in pixels) the camera target sits; the stand-in keeps it at the centre. */
    public void setCameraCenterProportion(float x, float y) {
    }

    public Marker addMarker(MarkerOptions options) {
        if (destroyed || options == null) {
            return null;
        }
        Marker marker = new Marker(this, "marker_" + nextId++, options);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public Polygon addPolygon(PolygonOptions options) {
        if (destroyed || options == null) {
            return null;
        }
        Polygon polygon = new Polygon(new PlainPolygon("polygon_" + nextId++, options));
        polygons.add(polygon);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (destroyed || options == null) {
            return null;
        }
        final GroundOverlay[] added = new GroundOverlay[1];
        added[0] = new GroundOverlay("overlay_" + nextId++, options, () -> groundOverlays.remove(added[0]));
        groundOverlays.add(added[0]);
        return added[0];
    }

    public Circle addCircle(CircleOptions options) {
        if (destroyed || options == null) {
            return null;
        }
        final Circle[] added = new Circle[1];
        added[0] = new Circle("circle_" + nextId++, options, () -> circles.remove(added[0]));
        circles.add(added[0]);
        return added[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (destroyed || options == null) {
            return null;
        }
        final Polyline[] added = new Polyline[1];
        added[0] = new Polyline("polyline_" + nextId++, options, () -> polylines.remove(added[0]));
        polylines.add(added[0]);
        return added[0];
    }

    public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (destroyed || options == null) {
            return null;
        }
        HeatOverlay overlay = new HeatOverlay(new PlainHeatOverlay("heat_" + nextId++, options));
        heatOverlays.add(overlay);
        return overlay;
    }

    /** Removes every marker, polygon, polyline, circle, heat map and ground overlay. */
    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        circles.clear();
        heatOverlays.clear();
        groundOverlays.clear();
    }

    /**
     * The first commit's camera updates (core/camera) work out the new camera from this map's (MapRenderer); a
     * null target or a NaN value keeps the current one. The camera is kept within the zoom range and the
     * restricted bounds.
     */
    public void moveCamera(CameraUpdate update) {
        if (destroyed || update == null || update.getCameraUpdateMessage() == null) {
            return;
        }
        CameraUpdateMessage message = update.getCameraUpdateMessage();
        CameraPosition now = cameraPosition;
        CameraPosition next;
        switch (message.type) {
            case NEW_LATLNG:
            case NEW_LATLNG_ZOOM:
            case NEW_CAMERA_POSITION:
            case NEW_CAMERA_POSITION_WITH_PADDING:
                next = new LatLngCameraUpdate(message).computeCameraPosition(this);
                break;
            case NEW_LATLNG_BOUNDS:
            case NEW_LATLNG_BOUNDS_RECT:
            case NEW_LATLNG_BOUNDS_WITH_PIXEL:
                next = new BoundsCameraUpdate(message).computeCameraPosition(this);
                break;
            case SCROLL_BY:
                next = new ScrollCameraUpdate(message).computeCameraPosition(this);
                break;
            case CHANGE_TILT:
                next = new TiltCameraUpdate(message).computeCameraPosition();
                break;
            default:
                next = new ZoomCameraUpdate(message).computeCameraPosition(this);
                break;
        }
        if (next == null) {
            return;
        }
        LatLng target = next.target != null ? next.target : now.target;
        float zoom = Math.max(minZoom, Math.min(maxZoom, Float.isNaN(next.zoom) ? now.zoom : next.zoom));
        if (restrictBounds != null && !restrictBounds.contains(target)) {
            target = new LatLng(Math.max(restrictBounds.southwest.latitude, Math.min(restrictBounds.northeast.latitude, target.latitude)),
                    Math.max(restrictBounds.southwest.longitude, Math.min(restrictBounds.northeast.longitude, target.longitude)));
        }
        next = new CameraPosition(target, zoom, Float.isNaN(next.tilt) ? now.tilt : next.tilt,
                Float.isNaN(next.bearing) ? now.bearing : next.bearing);
        cameraPosition = next;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(next);
            cameraChangeListener.onCameraChangeFinish(next);
        }
    }

    /** The stand-in does not animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Fits every marker and polygon on the map; see fitElement. */
    public void fitAllElement(boolean animated, boolean hasCar, boolean showScale, int padding) {
        List<Object> elements = new ArrayList<>(markers);
        elements.addAll(polygons);
        fitElement(elements, animated, hasCar, showScale, padding);
    }

    /**
     * Moves the camera so that the given markers and polygons all show, with padding pixels on
     * each side. The stand-in does not animate and draws no car or scale, so the three flags
     * change nothing here.
     */
    public void fitElement(List<?> elements, boolean animated, boolean hasCar, boolean showScale, int padding) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int count = 0;
        for (Object element : elements) {
            if (element instanceof Marker && ((Marker) element).getPosition() != null) {
                builder.include(((Marker) element).getPosition());
                count++;
            } else if (element instanceof GroundOverlay && ((GroundOverlay) element).getBounds() != null) {
                builder.include(((GroundOverlay) element).getBounds().southwest);
                builder.include(((GroundOverlay) element).getBounds().northeast);
                count++;
            } else if (element instanceof Polygon) {
                for (LatLng point : ((Polygon) element).getPoints()) {
                    builder.include(point);
                    count++;
                }
            }
        }
        if (count > 0) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
    }

    /**
     * The largest whole zoom (20 down to 3) at which the bounds fit the map less the padding, centred in the padded
     * area; the current zoom when the view has no room yet.
     */
    @Override
    public CameraPosition cameraForLatLngBounds(LatLngBounds bounds, int[] padding, boolean paddingUpdate) {
        if (bounds == null) {
            return null;
        }
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        float zoom = cameraPosition.zoom;
        int width = view.getWidth() - padding[0] - padding[2];
        int height = view.getHeight() - padding[1] - padding[3];
        if (width <= 0 || height <= 0) {
            return new CameraPosition(center, zoom, cameraPosition.tilt, cameraPosition.bearing);
        }
        for (zoom = 20; zoom > 2; zoom--) {
            Projection projection = new Projection(new CameraPosition(center, zoom), width, height);
            android.graphics.Point sw = projection.toScreenLocation(bounds.southwest);
            android.graphics.Point ne = projection.toScreenLocation(bounds.northeast);
            if (ne.x - sw.x <= width && sw.y - ne.y <= height) {
                break;
            }
        }
        // The bounds' centre sits at the padded area's centre: the camera looks at the point that far off it.
        Projection projection = new Projection(new CameraPosition(center, zoom), view.getWidth(), view.getHeight());
        LatLng target = projection.fromScreenLocation(new android.graphics.Point(
                view.getWidth() / 2 - (padding[0] - padding[2]) / 2, view.getHeight() / 2 - (padding[1] - padding[3]) / 2));
        return new CameraPosition(target, zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    @Override
    public int getMapWidth() {
        return view.getWidth();
    }

    @Override
    public int getMapHeight() {
        return view.getHeight();
    }

    @Override
    public android.graphics.Point getScreenCoordinateByLatLng(LatLng latLng) {
        return getProjection().toScreenLocation(latLng);
    }

    @Override
    public LatLng getLatLngByScreenCoordinate(android.graphics.PointF point) {
        return getProjection().fromScreenLocation(new android.graphics.Point(Math.round(point.x), Math.round(point.y)));
    }

    @Override
    public LatLng getCenter() {
        return cameraPosition.target;
    }

    @Override
    public double getBearing() {
        return cameraPosition.bearing;
    }

    @Override
    public double getPitch() {
        return cameraPosition.tilt;
    }

    @Override
    public double getZoom() {
        return cameraPosition.zoom;
    }

    void onLoaded() {
        if (loaded || destroyed) {
            return;
        }
        loaded = true;
        for (OnMapLoadedListener listener : loadedListeners) {
            listener.onMapLoaded();
        }
    }

    void onDestroy() {
        destroyed = true;
        clear();
    }

    /** A heat map as the stand-in map keeps it. */
    private final class PlainHeatOverlay implements HeatOverlay2 {
        private final String id;
        private HeatOverlayOptions options;
        private float zIndex;
        private boolean visible = true;

        PlainHeatOverlay(String id, HeatOverlayOptions options) {
            this.id = id;
            this.options = options;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public int getRadius() {
            return options.getRadius();
        }

        @Override
        public List<LatLng> getPoints() {
            return options.getData();
        }

        @Override
        public void updateHeatOverlay(HeatOverlayOptions opt) {
            options = opt;
        }

        @Override
        public float getZIndex() {
            return zIndex;
        }

        @Override
        public void setZIndex(float index) {
            zIndex = index;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public void setVisible(boolean show) {
            visible = show;
        }

        @Override
        public void remove() {
            for (HeatOverlay overlay : heatOverlays) {
                if (overlay.delegate == this) {
                    heatOverlays.remove(overlay);
                }
            }
        }
    }

    /** A polygon as the stand-in map keeps it. */
    private final class PlainPolygon implements PolygonApi {
        private final String id;
        private List<LatLng> points;
        private int fillColor;
        private int strokeColor;
        private float strokeWidth;
        private float zIndex;
        private boolean visible;
        private boolean clickable;
        private BitmapDescriptor fillTexture;
        private Object tag;

        PlainPolygon(String id, PolygonOptions options) {
            this.id = id;
            points = new ArrayList<>(options.getPoints());
            fillColor = options.getFillColor();
            fillTexture = options.getFillTexture();
            strokeColor = options.getStrokeColor();
            strokeWidth = options.getStrokeWidth();
            zIndex = options.getZIndex();
            visible = options.isVisible();
            clickable = options.isClickable();
        }

        @Override
        public String getId() {
            return id;
        }

        /** Even-odd ray casting over the outline. */
        @Override
        public boolean contains(LatLng latLng) {
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                LatLng a = points.get(i);
                LatLng b = points.get(j);
                if ((a.latitude > latLng.latitude) != (b.latitude > latLng.latitude)
                        && latLng.longitude < (b.longitude - a.longitude) * (latLng.latitude - a.latitude)
                        / (b.latitude - a.latitude) + a.longitude) {
                    inside = !inside;
                }
            }
            return inside;
        }

        @Override
        public int getFillColor() {
            return fillColor;
        }

        @Override
        public BitmapDescriptor getFillTexture() {
            return fillTexture;
        }

        @Override
        public List<LatLng> getPoints() {
            return points;
        }

        @Override
        public int getStrokeColor() {
            return strokeColor;
        }

        @Override
        public float getStrokeWidth() {
            return strokeWidth;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public float getZIndex() {
            return zIndex;
        }

        @Override
        public boolean isClickable() {
            return clickable;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public void remove() {
            for (Polygon polygon : polygons) {
                if (polygon.delegate == this) {
                    polygons.remove(polygon);
                }
            }
        }

        @Override
        public void setClickable(boolean click) {
            clickable = click;
        }

        @Override
        public void setFillColor(int color) {
            fillColor = color;
        }

        @Override
        public void setFillTexture(BitmapDescriptor bitmapDescriptor) {
            fillTexture = bitmapDescriptor;
        }

        @Override
        public void setPoints(List<LatLng> latLngs) {
            points = new ArrayList<>(latLngs);
        }

        @Override
        public void setStrokeColor(int color) {
            strokeColor = color;
        }

        @Override
        public void setStrokeWidth(float width) {
            strokeWidth = width;
        }

        @Override
        public void setTag(Object object) {
            tag = object;
        }

        @Override
        public void setVisible(boolean show) {
            visible = show;
        }

        @Override
        public void setZIndex(float index) {
            zIndex = index;
        }
    }
}

// Stand-in for the map SDK's map (the map SDK, a renderer, is outside this project): it keeps the
// camera, the markers and polygons the app adds and the listeners it sets, moves the camera as
// asked and tells the camera listener; it draws nothing.
package com.sankuai.meituan.mapsdk.maps;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.interfaces.PolygonApi;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MTMap {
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

    public interface OnMapPoiClickListener {
        void onMapPoiClick(MapPoi poi);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<OnMapLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10);
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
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

    /** Removes every marker and polygon. */
    public void clear() {
        markers.clear();
        polygons.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (destroyed || update == null || update.getCameraUpdateMessage() == null) {
            return;
        }
        CameraUpdateMessage message = update.getCameraUpdateMessage();
        CameraPosition now = cameraPosition;
        CameraPosition next = now;
        switch (message.type) {
            case NEW_LATLNG:
                next = new CameraPosition(message.latLng, now.zoom, now.tilt, now.bearing);
                break;
            case NEW_LATLNG_ZOOM:
                next = new CameraPosition(message.latLng, message.zoom, now.tilt, now.bearing);
                break;
            case NEW_CAMERA_POSITION:
                next = message.cameraPosition;
                break;
            case NEW_LATLNG_BOUNDS:
            case NEW_LATLNG_BOUNDS_RECT:
                next = fit(message.latLngBounds, message.paddingLeft + message.paddingRight,
                        message.paddingTop + message.paddingBottom);
                break;
            case ZOOM_TO:
                next = new CameraPosition(now.target, message.zoom, now.tilt, now.bearing);
                break;
            case ZOOM_BY:
                next = new CameraPosition(now.target, now.zoom + message.zoomAmount, now.tilt, now.bearing);
                break;
            case ZOOM_IN:
                next = new CameraPosition(now.target, now.zoom + 1, now.tilt, now.bearing);
                break;
            case ZOOM_OUT:
                next = new CameraPosition(now.target, now.zoom - 1, now.tilt, now.bearing);
                break;
            default:
                break;
        }
        if (next == null || next.target == null) {
            return;
        }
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

    /**
     * Moves the camera so that the given markers and polygons all show, with padding pixels on
     * each side. The stand-in neither animates nor turns the camera, so the three flags change
     * nothing here.
     */
    public void fitElement(List<Object> elements, boolean animate, boolean keepRotation, boolean keepTilt,
            int padding) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int count = 0;
        for (Object element : elements) {
            if (element instanceof Marker && ((Marker) element).getPosition() != null) {
                builder.include(((Marker) element).getPosition());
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

    private CameraPosition fit(LatLngBounds bounds, int paddingX, int paddingY) {
        if (bounds == null) {
            return null;
        }
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        float zoom = cameraPosition.zoom;
        int width = view.getWidth() - paddingX;
        int height = view.getHeight() - paddingY;
        if (width > 0 && height > 0) {
            for (zoom = 20; zoom > 2; zoom--) {
                Projection projection = new Projection(new CameraPosition(center, zoom), width, height);
                android.graphics.Point sw = projection.toScreenLocation(bounds.southwest);
                android.graphics.Point ne = projection.toScreenLocation(bounds.northeast);
                if (ne.x - sw.x <= width && sw.y - ne.y <= height) {
                    break;
                }
            }
        }
        return new CameraPosition(center, zoom, cameraPosition.tilt, cameraPosition.bearing);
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

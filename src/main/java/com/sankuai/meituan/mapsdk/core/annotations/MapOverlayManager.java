/*
 * Manages map overlays: it creates each overlay around one shared OverlayContext and routes click,
 * drag and camera-change events from the map core to those overlays and to registered listeners,
 * looking overlays up by string id. The constructor builds the marker and info-window managers
 * first, because the context receives both. Dragging needs a fixed order of calls: startMarkerDrag
 * sets draggingMarker, moveDraggingMarker uses it, and endMarkerDrag clears it. Clicks that no
 * listener consumes turn the overlay non-clickable and add it to unclickableOverlays, and later
 * clicks on it are ignored until restoreClickableOverlays re-enables and empties that set.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.sankuai.meituan.mapsdk.core.ProjectionImpl;
import com.sankuai.meituan.mapsdk.core.MapController;
import com.sankuai.meituan.mapsdk.core.MapOptions;
import com.sankuai.meituan.mapsdk.core.interfaces.MarkerTag;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MarkerSelectHelper;
import com.sankuai.meituan.mapsdk.maps.interfaces.ClickableOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.PositionedOverlay;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.BuildingOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MapOverlayManager implements OnMapChangedListener {
    public final MarkerSelectHelper markerSelectHelper;
    public MTMap.OnMarkerDragListener markerDragListener;
    public final OverlayContext overlayStore;
    public MTMap.OnPolylineClickListener polylineClickListener;
    public MTMap.OnPolygonClickListener polygonClickListener;
    public final MarkerManager markerManager;
    public final InfoWindowManager infoWindowManager;
    public MTMap.OnMarkerClickListener markerClickListener;
    public final MapController mapCore;
    /**
     * Overlays whose last click no listener consumed; each was set non-clickable and is skipped by
     * selectMarker and click dispatch until restoreClickableOverlays runs.
     */
    public final HashSet<ClickableOverlay> unclickableOverlays = new HashSet<>();
    /**
     * Marker being dragged; non-null only between a successful startMarkerDrag and the next
     * endMarkerDrag.
     */
    public DraggableMarker draggingMarker;

    /**
     * The managers are built before the OverlayContext because it takes both of them, and every
     * overlay added later is built around this one context.
     */
    public MapOverlayManager(MapOptions options, MapController mapImpl) {
        mapCore = mapImpl;
        markerSelectHelper = new MarkerSelectHelper();
        markerManager = new MarkerManager(mapImpl);
        infoWindowManager = new InfoWindowManager(mapImpl);
        overlayStore = new OverlayContext(mapImpl, markerManager, infoWindowManager, options);
    }

    public final MarkerSelectHelper getMarkerSelectHelper() {
        return markerSelectHelper;
    }

    public final boolean hasUnclickableOverlays() {
        return !unclickableOverlays.isEmpty();
    }

    /**
     * Starts a drag only for an existing marker that is draggable and not drag-disabled; otherwise
     * returns false and leaves any current draggingMarker unchanged. The listener gets a new
     * Marker wrapper around the internal marker.
     */
    public final boolean startMarkerDrag(String id) {
        DraggableMarker marker = overlayStore.getMarker(id);
        if (marker != null && marker.isDraggable() && !marker.isDragDisabled()) {
            draggingMarker = marker;
            MTMap.OnMarkerDragListener dragListener = markerDragListener;
            if (dragListener != null) {
                dragListener.onMarkerDragStart(new Marker(marker));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false when no drag is active; otherwise notifies the listener before clearing
     * draggingMarker, so the end event still carries the dragged marker.
     */
    public final boolean endMarkerDrag() {
        DraggableMarker marker = draggingMarker;
        if (marker != null) {
            MTMap.OnMarkerDragListener dragListener = markerDragListener;
            if (dragListener != null) {
                dragListener.onMarkerDragEnd(new Marker(marker));
            }
            draggingMarker = null;
            return true;
        }
        return false;
    }

    /**
     * Turns the screen pixel into a LatLng; if that conversion gives null, the marker does not
     * move and no drag event fires, but the result is still true because a drag is active.
     */
    public final boolean moveDraggingMarker(int x, int y) {
        DraggableMarker marker = draggingMarker;
        if (marker != null) {
            LatLng position = mapCore.getCoordinateConverter().getLatLngByScreenCoordinate(new PointF(x, y));
            if (position != null) {
                marker.setPosition(position);
                MTMap.OnMarkerDragListener dragListener = markerDragListener;
                if (dragListener != null) {
                    dragListener.onMarkerDrag(new Marker(marker));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the state and timestamp to the heat overlay with this id; an unknown id is ignored.
     */
    public final void updateOverlayState(int state, long timestamp, String id) {
        HeatOverlay2 heat = overlayStore.getHeatOverlay(id);
        if (heat != null) {
            heat.updateState(state, timestamp);
        }
    }

    /**
     * Entries are re-enabled before the set is cleared, so after this call every overlay that was
     * turned off by an unconsumed click accepts clicks again.
     */
    public final void restoreClickableOverlays() {
        if (unclickableOverlays.isEmpty()) {
            return;
        }
        for (ClickableOverlay overlay : unclickableOverlays) {
            if (overlay == null) {
                continue;
            }
            overlay.setClickable(true);
        }
        unclickableOverlays.clear();
    }

    public final void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter) {
        infoWindowManager.setInfoWindowAdapter(adapter);
    }

    public final void setInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
        infoWindowManager.setOnInfoWindowClickListener(listener);
    }

    public final void setMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setMarkerDragListener(MTMap.OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public final void setPolygonClickListener(MTMap.OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public final void setPolylineClickListener(MTMap.OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    /**
     * Built around the shared overlayStore; unlike addMarker, there is no check that the map is
     * available.
     */
    public final ArcOverlay addArc(ArcOptions options) {
        return new ArcOverlay(overlayStore, options);
    }

    @Override
    public final void onMapChanged(int type, CameraPosition cameraPosition) {
        // The context handles the change first, and the extra work below runs only for change
        // types 4, 5 and 6.
        overlayStore.onMapChanged(type, cameraPosition);
        if (type == 6 || type == 4 || type == 5) {
            // Recompute the geographic position of markers pinned to screen coordinates
            for (DraggableMarker marker : (Collection<DraggableMarker>) overlayStore.screenPositionMarkers.values()) {
                // A screen-pinned marker keeps its pixel x and y, so its LatLng is recomputed from
                // them and it stays at the same screen spot while the camera moves; a null
                // conversion leaves it where it was.
                int x = marker.getScreenX();
                int y = marker.getScreenY();
                PointF point = new PointF(x, y);
                LatLng position = mapCore.getCoordinateConverter().getLatLngByScreenCoordinate(point);
                if (position != null) {
                    marker.updatePosition(position);
                }
            }
            for (ArrowOverlay arrow : (ArrayList<ArrowOverlay>) overlayStore.getArrows()) {
                // Setting each arrow's current points and width again makes it rebuild its shape
                // for the new camera.
                arrow.setPoints(arrow.getPoints(), arrow.getWidth());
            }
            // Info windows are refreshed last, after the markers they belong to have moved.
            refreshInfoWindows();
        }
    }

    public final ArrowOverlay addArrow(ArrowOptions options) {
        return new ArrowOverlay(overlayStore, options);
    }

    public final BuildingOverlay addBuilding(BuildingOptions options) {
        return new BuildingOverlay(overlayStore, options);
    }

    public final CircleOverlay addCircle(CircleOptions options) {
        return new CircleOverlay(overlayStore, options);
    }

    public final HeatOverlay2 addHeatOverlay(HeatOverlayOptions options) {
        return new HeatOverlay2(overlayStore, options);
    }

    /**
     * Honeycomb options also give a HeatOverlay2, the same type as addHeatOverlay returns.
     */
    public final HeatOverlay2 addHoneyCombOverlay(HoneyCombOverlayOptions options) {
        return new HeatOverlay2(overlayStore, options);
    }

    public final GroundOverlay2 addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay2(overlayStore, options);
    }

    /**
     * Returns null when the map core reports the map unavailable; otherwise the new marker is
     * registered with markerSelectHelper using the select flag from its options.
     */
    public final synchronized DraggableMarker addMarker(MarkerOptions options) {
        if (mapCore.isMapUnavailable("addMarker")) {
            return null;
        }
        DraggableMarker marker = new DraggableMarker(overlayStore, options);
        markerSelectHelper.addMarker(marker, options.isSelect());
        return marker;
    }

    /**
     * Unlike addMarker, there is no availability check and the marker is not registered with
     * markerSelectHelper.
     */
    public final synchronized MapMarker addMarkerWithInfo(MarkerOptions options) {
        return new MapMarker(overlayStore, options);
    }

    /**
     * Returns an empty list when the map is unavailable. An entry whose creation throws is
     * skipped, so the result can be shorter than the input: for three options where the second
     * throws, two markers come back and the indexes no longer line up.
     */
    public final synchronized ArrayList<DraggableMarker> addMarkerList(List<MarkerOptions> optionsList) {
        ArrayList<DraggableMarker> markers = new ArrayList<>();
        if (mapCore.isMapUnavailable("addMarkerList")) {
            return markers;
        }
        for (int i = 0; i < optionsList.size(); i++) {
            try {
                optionsList.size();
                MarkerOptions options = optionsList.get(i);
                DraggableMarker marker = new DraggableMarker(overlayStore, options);
                markerSelectHelper.addMarker(marker, options.isSelect());
                markers.add(marker);
            } catch (Exception e) {
                String tag = DraggableMarker.TAG;
            }

        }
        return markers;
    }

    public final PolygonOverlay addPolygon(PolygonOptions options) {
        return new PolygonOverlay(overlayStore, options);
    }

    public final PolylineOverlay addPolyline(PolylineOptions options) {
        return new PolylineOverlay(overlayStore, options);
    }

    public final TextOverlay addText(TextOptions options) {
        return new TextOverlay(overlayStore, options);
    }

    public final void refreshInfoWindows() {
        infoWindowManager.refresh();
    }

    /**
     * Clears the context and then its cache.
     */
    public final void clearOverlays() {
        overlayStore.clear();
        overlayStore.getCache().clear();
    }

    /**
     * Clears every overlay and all markers, then drops the context's attachment.
     */
    public final void destroy() {
        clearOverlays();
        markerManager.clear();
        overlayStore.attachment = null;
    }

    /**
     * Selection is skipped for an unknown id and for a marker that is currently unclickable.
     */
    public final void selectMarker(String id) {
        DraggableMarker marker = overlayStore.getMarker(id);
        if (marker != null && !unclickableOverlays.contains(marker)) {
            markerSelectHelper.onMarkerClick(marker);
        }
    }

    /**
     * The id is first looked up as a MapMarker, and that click goes to the info-window listener;
     * otherwise it is looked up as a DraggableMarker and handled as a marker click. The result is
     * true when the click was handled.
     */
    public final boolean onMarkerOrInfoWindowClick(String id, LatLng position) {
        boolean clicked = false;
        MapMarker infoMarker = overlayStore.getMapMarker(id);
        if (infoMarker != null) {
            if (unclickableOverlays.contains(infoMarker)) {
                return false;
            }
            // Stays false when there is no listener or the map is unavailable, which makes the
            // marker unclickable further down.
            boolean dispatched = false;
            if (infoWindowManager != null) {
                MTMap.OnInfoWindowClickListener listener = infoWindowManager.getOnInfoWindowClickListener();
                if (listener != null) {
                    if (mapCore.isMapUnavailable("dispatchInfowindowAnnotaionClick")) {
                        dispatched = false;
                    } else {
                        // An OnInfoWindowClickedListener reports through its return value whether
                        // it consumed the click. For the plain listener the first call counts as
                        // not consumed, so the location callback below always follows it.
                        if (listener instanceof MTMap.OnInfoWindowClickedListener) {
                            dispatched = ((MTMap.OnInfoWindowClickedListener) listener).onInfoWindowClicked(new Marker((MarkerTag) infoMarker.getTag()));
                        } else {
                            listener.onInfoWindowClick(new Marker((MarkerTag) infoMarker.getTag()));
                            dispatched = false;
                        }
                        // The location callback runs only if the first callback did not consume
                        // the click.
                        if (!dispatched) {
                            ProjectionImpl projection = mapCore.getProjection();
                            // Without a projection the size and the local position are all
                            // reported as zero.
                            if (projection == null) {
                                MapLog.warn("dispatchInfowindowClick with null mapImpl or null projection");
                                if (listener instanceof MTMap.OnInfoWindowClickedListener) {
                                    dispatched = ((MTMap.OnInfoWindowClickedListener) listener).onInfoWindowClickedLocation(0, 0, 0, 0);
                                } else {
                                    listener.onInfoWindowClickLocation(0, 0, 0, 0);
                                    dispatched = true;
                                }
                            } else {
                                int width = 0;
                                int height = 0;
                                // The icon size comes from its bitmap and stays 0 by 0 when there
                                // is no bitmap.
                                Bitmap bitmap = infoMarker.getIcon().getBitmap();
                                if (bitmap != null) {
                                    width = bitmap.getWidth();
                                    height = bitmap.getHeight();
                                }
                                Point screen = projection.toScreenLocation(infoMarker.getPosition());
                                // anchorPoint is the icon's top-left pixel: the icon is centred
                                // across the marker's screen point, its bottom edge sits on it,
                                // and the marker offsets shift it. Example: marker at (200,500), a
                                // 40x60 bitmap and zero offsets give an anchor of (180,440).
                                Point anchorPoint = new Point((int) (screen.x - width * 0.5 + infoMarker.getOffsetX()), screen.y - height + infoMarker.getOffsetY());
                                Point screenPoint = projection.toScreenLocation(position);
                                // Click position relative to the icon, clamped to its bounds
                                int localX = Math.min(Math.max(0, screenPoint.x - anchorPoint.x), width);
                                int localY = Math.min(Math.max(0, screenPoint.y - anchorPoint.y), height);
                                if (listener instanceof MTMap.OnInfoWindowClickedListener) {
                                    dispatched = ((MTMap.OnInfoWindowClickedListener) listener).onInfoWindowClickedLocation(width, height, localX, localY);
                                } else {
                                    listener.onInfoWindowClickLocation(width, height, localX, localY);
                                    dispatched = true;
                                }
                            }
                        }
                    }
                }
            }
            // A click that was not consumed turns this marker off until restoreClickableOverlays.
            if (!dispatched) {
                infoMarker.setClickable(false);
                unclickableOverlays.add(infoMarker);
            }
            return dispatched;
        } else {
            // Plain marker: it is selected, may move the camera, may notify the listener, and may
            // toggle its info window.
            DraggableMarker marker = overlayStore.getMarker(id);
            if (marker != null) {
                if (unclickableOverlays.contains(marker)) {
                    return false;
                }
                markerSelectHelper.onMarkerClick(marker);
                if (marker.isMoveCameraOnClick()) {
                    // The camera animates over 300 ms to centre on the marker.
                    mapCore.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 300L, null);
                }
                if (markerClickListener != null) {
                    HashMap map = new HashMap<>();
                    map.put("position", marker.getPosition().toString());
                    // Each marker click that reaches a listener is reported as an event carrying
                    // the marker position.
                    MapLog.reportEvent("mtmapsdk_click_marker", map);
                    clicked = markerClickListener.onMarkerClick(
                            new Marker(marker)
                    );
                    // A listener that returns false leaves the marker unclickable for later
                    // clicks.
                    if (!clicked) {
                        marker.setClickable(false);
                        unclickableOverlays.add(marker);
                    }
                }
                // The info window toggles when there is no listener or the listener did not
                // consume the click. The method then returns true whenever the marker exists, even
                // if the marker was just made unclickable.
                if (markerClickListener == null || !clicked) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    } else {
                        marker.showInfoWindow();
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Needs both a listener and a polygon with this id; unlike polylines, there is no clickable
     * check and no unclickable tracking.
     */
    public final boolean onPolygonClickById(String id) {
        if (polygonClickListener != null) {
            PolygonOverlay polygon = overlayStore.getPolygon(id);
            if (polygon != null) {
                markerSelectHelper.onPolygonClick();
                polygonClickListener.onPolygonClick(new Polygon(polygon));
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a listener and a polyline whose clickable flag is set; the clicked LatLng is passed on
     * unchanged.
     */
    public final boolean onPolylineClickById(String id, LatLng point) {
        if (polylineClickListener != null) {
            PolylineOverlay polyline = overlayStore.getPolyline(id);
            if (polyline != null && polyline.clickable) {
                markerSelectHelper.onPolylineClick();
                polylineClickListener.onPolylineClick(new Polyline(polyline), point);
                return true;
            }
        }
        return false;
    }

    public final void setInfoWindowsVisible(boolean visible) {
        infoWindowManager.setVisible(visible);
    }

    public final MarkerManager getMarkerManager() {
        return markerManager;
    }

    public final MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowManager.getInfoWindowAdapter();
    }

    /**
     * Collects markers whose position is not null and lies inside the bounds; null bounds give an
     * empty list.
     */
    public final ArrayList<IdentifiableOverlay> getMarkersInBounds(LatLngBounds bounds) {
        ArrayList<IdentifiableOverlay> markers = new ArrayList<>();
        if (bounds != null) {
            Iterator<PositionedOverlay> iterator = overlayStore.getMarkers().iterator();

            while (iterator.hasNext()) {
                PositionedOverlay overlay = iterator.next();
                LatLng position = overlay.getPosition();
                if (position != null && bounds.contains(position)) {
                    markers.add(overlay);
                }
            }
        }
        return markers;
    }

    /**
     * Keeps markers whose id appears in ids; each marker costs one linear contains search, and an
     * empty ids list gives an empty result at once.
     */
    public final ArrayList<IdentifiableOverlay> getMarkersById(List ids) {
        ArrayList<IdentifiableOverlay> markers = new ArrayList<>();
        if (!ids.isEmpty()) {
            Iterator iterator = overlayStore.getMarkers().iterator();

            while (iterator.hasNext()) {
                PositionedOverlay overlay = (PositionedOverlay) iterator.next();
                if (ids.contains(overlay.getId()))
                    markers.add(overlay);
            }
        }
        return markers;
    }
}

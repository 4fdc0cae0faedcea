/*
 * Converts map data between a caller's CoordinateType and the coordinates a map provider uses,
 * with DataFlowType choosing the direction. IN is for values going into the map, as
 * convertMapViewOptions does for the start camera, and OUT is for values handed back, as the
 * listener wrappers do. Single points go through CoordTransform.getConvertType and
 * CoordTransform.convert, and the other converters build on convertLatLng or convertLatLngList.
 * Camera updates, positions, bounds, regions and locations come back as newly built objects, while
 * option objects are updated in place through their real setters and returned. The wrap methods
 * put a converting wrapper around a listener unless it is null or the type is DEFAULT.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import android.net.Uri;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.CustomMyLocation;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapServiceConfig;
import com.sankuai.meituan.mapsdk.maps.interfaces.VisibleRegion2;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CircleHoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.ConvertType;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;
import com.sankuai.meituan.mapsdk.mapcore.utils.DefaultLocations;

import java.util.ArrayList;
import java.util.List;

public final class CoordinateTransform {

    /**
     * Builds a new CameraUpdate rather than changing org. The message type and the listed zoom,
     * focus, pixel, tilt, padding and size fields are copied as they are. Only latLng,
     * latLngBounds and cameraPosition are converted, each only when it is non-null. org itself is
     * returned when it is null, has no message, or the type is DEFAULT.
     */
    public static CameraUpdate convertCameraUpdate(CameraUpdate org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org || null == org.getCameraUpdateMessage() || orgCoordinateType == CoordinateType.DEFAULT) {
            return org;
        }
        CameraUpdateMessage orgMsg = org.getCameraUpdateMessage();
        // A fresh message is filled, so org's message keeps the caller's coordinates.
        CameraUpdateMessage msg = new CameraUpdateMessage();
        msg.type = orgMsg.type;
        LatLng latLng = orgMsg.latLng;
        if (null != latLng) {
            msg.latLng = convertLatLng(latLng, mapProvider, orgCoordinateType, type);
        }
        LatLngBounds latLngBounds = orgMsg.latLngBounds;
        if (null != latLngBounds) {
            msg.latLngBounds = convertLatLngBounds(latLngBounds, mapProvider, orgCoordinateType, type);
        }
        CameraPosition cameraPosition = orgMsg.cameraPosition;
        if (null != cameraPosition) {
            msg.cameraPosition = convertCameraPosition(cameraPosition, mapProvider, orgCoordinateType, type);
        }
        msg.zoom = orgMsg.zoom;
        msg.zoomAmount = orgMsg.zoomAmount;
        msg.focus = orgMsg.focus;
        msg.xPixel = orgMsg.xPixel;
        msg.yPixel = orgMsg.yPixel;
        msg.tilt = orgMsg.tilt;
        msg.paddingBottom = orgMsg.paddingBottom;
        msg.paddingLeft = orgMsg.paddingLeft;
        msg.paddingRight = orgMsg.paddingRight;
        msg.paddingTop = orgMsg.paddingTop;
        msg.width = orgMsg.width;
        msg.height = orgMsg.height;
        return new CameraUpdate(msg);
    }

    /**
     * Only the target is converted, and zoom, tilt and bearing are copied into a new
     * CameraPosition. Null or DEFAULT returns org unchanged.
     */
    public static CameraPosition convertCameraPosition(CameraPosition org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org || orgCoordinateType == CoordinateType.DEFAULT) {
            return org;
        }
        // convertLatLng picks a ConvertType for this target point alone.
        LatLng latLng = convertLatLng(org.target, mapProvider, orgCoordinateType, type);
        return new CameraPosition(latLng, org.zoom, org.tilt, org.bearing);
    }

    /**
     * One ConvertType decided from org[0] is applied to every element, so the first point governs
     * the whole array. Example: for three points with a non-NONE type, a new array of length 3
     * holds the converted points in the same order.
     */
    public static LatLng[] convertLatLngArray(LatLng[] org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org || 0 == org.length || orgCoordinateType == CoordinateType.DEFAULT) {
            return org;
        }
        LatLng sampleOfOrg = org[0];
        ConvertType convertType = CoordTransform.getConvertType(sampleOfOrg, mapProvider, orgCoordinateType, type);
        // With NONE the caller's array instance is returned as it is, not a copy.
        if (convertType == ConvertType.NONE) {
            return org;
        }
        LatLng[] converted = new LatLng[org.length];
        for (int i = 0; i < org.length; ++i) {
            converted[i] = CoordTransform.convert(org[i], convertType);
        }
        return converted;
    }

    /**
     * The ConvertType is worked out for each point from the point itself, the provider, the source
     * type and the direction, and CoordTransform.convert then applies it.
     */
    public static LatLng convertLatLng(LatLng org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org || orgCoordinateType == CoordinateType.DEFAULT) {
            return org;
        }
        return CoordTransform.convert(org,
                CoordTransform.getConvertType(org, mapProvider, orgCoordinateType, type));
    }

    /**
     * The southwest and northeast corners are converted separately, and new bounds are built from
     * them.
     */
    public static LatLngBounds convertLatLngBounds(LatLngBounds org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org || orgCoordinateType == CoordinateType.DEFAULT) {
            return org;
        }
        LatLngBounds converted = new LatLngBounds(convertLatLng(org.southwest, mapProvider, orgCoordinateType, type),
                convertLatLng(org.northeast, mapProvider, orgCoordinateType, type));
        return converted;
    }

    /**
     * The bounds and the four corner points are converted once, up front, and captured by an
     * anonymous VisibleRegion2 whose getters return those values, so later reads do no conversion.
     */
    public static VisibleRegion convertVisibleRegion(VisibleRegion org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org || orgCoordinateType == CoordinateType.DEFAULT) {
            return org;
        }
        final LatLngBounds origLatLngBounds = org.getLatLngBounds();
        final LatLngBounds latLngBounds = convertLatLngBounds(origLatLngBounds, mapProvider, orgCoordinateType, type);
        final LatLng nearLeft = convertLatLng(org.getNearLeft(), mapProvider, orgCoordinateType, type);
        final LatLng nearRight = convertLatLng(org.getNearRight(), mapProvider, orgCoordinateType, type);
        final LatLng farLeft = convertLatLng(org.getFarLeft(), mapProvider, orgCoordinateType, type);
        final LatLng farRight = convertLatLng(org.getFarRight(), mapProvider, orgCoordinateType, type);
        VisibleRegion2 visibleRegion2 = new VisibleRegion2() {
            @Override
            public LatLng getNearLeft() {
                return nearLeft;
            }

            @Override
            public LatLng getNearRight() {
                return nearRight;
            }

            @Override
            public LatLng getFarLeft() {
                return farLeft;
            }

            @Override
            public LatLng getFarRight() {
                return farRight;
            }

            @Override
            public LatLngBounds getLatLngBounds() {
                return latLngBounds;
            }
        };

        return new VisibleRegion(visibleRegion2);
    }

    /**
     * Changes org in place and returns it; a null org gives null. There is no DEFAULT check here,
     * because with DEFAULT convertLatLng hands back the original center and realCenter receives it
     * unchanged.
     */
    public static CircleOptions convertCircleOptions(CircleOptions org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org) {
            return null;
        }

        LatLng center = org.getCenter();
        LatLng converted = convertLatLng(center, mapProvider, orgCoordinateType, type);
        org.realCenter(converted);
        // A null hole list ends the work after the center. Null entries in the list are skipped,
        // and each remaining hole's center is written back through its own realCenter.
        List<CircleHoleOptions> holes = org.getHoles();
        if (null == holes) {
            return org;
        }
        for (CircleHoleOptions holeOptions : holes) {
            if (null == holeOptions) {
                continue;
            }
            LatLng hole = holeOptions.getCenter();
            holeOptions.realCenter(convertLatLng(hole, mapProvider, orgCoordinateType, type));
        }
        return org;
    }

    /**
     * Records the provider and source coordinate type on the marker instead of converting any
     * position here. A null marker is ignored.
     */
    public static void applyMarkerCoordinate(Marker marker, int mapProvider, CoordinateType orgCoordinateType) {
        if (marker != null) {
            marker.setMapProvider(mapProvider);
            marker.setCoordinateType(orgCoordinateType);
        }
    }

    /**
     * As in convertLatLngArray, the first element decides one ConvertType for the whole list, but
     * here null items are dropped. Example: [A, null, B] with a non-NONE type gives a new list
     * [A', B'] of size 2. Null, empty, DEFAULT or NONE returns org itself.
     */
    public static List<LatLng> convertLatLngList(List<LatLng> org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org || 0 == org.size() || orgCoordinateType == CoordinateType.DEFAULT) {
            return org;
        }
        LatLng sampleOfOrg = org.get(0);
        ConvertType convertType = CoordTransform.getConvertType(sampleOfOrg, mapProvider, orgCoordinateType, type);
        if (convertType == ConvertType.NONE) {
            return org;
        }
        List<LatLng> converted = new ArrayList<>();
        LatLng latLng;
        for (LatLng item : org) {
            if (null == item) {
                continue;
            }
            latLng = CoordTransform.convert(item, convertType);
            converted.add(latLng);

        }
        return converted;
    }

    /**
     * Writes the converted points back into org through realPoints. With DEFAULT or NONE the same
     * list object is passed back.
     */
    public static PolylineOptions convertPolylineOptions(PolylineOptions org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org) {
            return null;
        }
        List<LatLng> points = org.getPoints();
        List<LatLng> converted = convertLatLngList(points, mapProvider, orgCoordinateType, type);
        org.realPoints(converted);
        return org;
    }

    /**
     * Converts the outline, then each non-null hole's points, writing them into org and into each
     * HoleOptions in place.
     */
    public static PolygonOptions convertPolygonOptions(PolygonOptions org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org) {
            return null;
        }
        List<LatLng> points = org.getPoints();
        List<LatLng> converted = convertLatLngList(points, mapProvider, orgCoordinateType, type);
        org.realPoints(converted);
        List<HoleOptions> holes = org.getHoles();
        if (null == holes) {
            return org;
        }
        for (HoleOptions holeOptions : holes) {
            if (null == holeOptions) {
                continue;
            }
            List<LatLng> hole = holeOptions.getPoints();
            holeOptions.realPoints(convertLatLngList(hole, mapProvider, orgCoordinateType, type));
        }
        return org;
    }

    /**
     * Plain data goes through convertLatLngList. Weighted data follows the same first-element rule
     * in a loop that rebuilds each WeightedLatLng with its intensity and radius. For a non-null
     * org both real setters always run, so with DEFAULT or NONE the original lists are written
     * back.
     */
    public static HeatOverlayOptions convertHeatOverlayOptions(HeatOverlayOptions org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org) {
            return null;
        }

        List<LatLng> points = org.getData();
        List<LatLng> converted = convertLatLngList(points, mapProvider, orgCoordinateType, type);
        org.setRealData(converted);

        List<WeightedLatLng> weightedLatLngs = org.getWeightedData();
        if (null != weightedLatLngs && weightedLatLngs.size() != 0
                && orgCoordinateType != CoordinateType.DEFAULT) {
            WeightedLatLng firstWeighted = weightedLatLngs.get(0);
            LatLng sampleOfOrg = null == firstWeighted ? null : firstWeighted.latLng;
            ConvertType convertType = CoordTransform.getConvertType(sampleOfOrg, mapProvider, orgCoordinateType, type);
            if (convertType != ConvertType.NONE) {
                List<WeightedLatLng> finalConverted = new ArrayList<>();
                LatLng latLng;
                for (WeightedLatLng item : weightedLatLngs) {
                    // Entries that are null or have no latLng are dropped, so the converted list
                    // can be shorter than the input.
                    if (null == item) {
                        continue;
                    }
                    LatLng tempPoint = item.latLng;
                    if (null == tempPoint) {
                        continue;
                    }
                    latLng = CoordTransform.convert(tempPoint, convertType);
                    WeightedLatLng weightedLatLng = new WeightedLatLng(latLng, item.intensity, item.getRadius());
                    finalConverted.add(weightedLatLng);
                }
                weightedLatLngs = finalConverted;
            }
        }

        org.setRealWeightedData(weightedLatLngs);
        return org;
    }

    /**
     * The converted position is stored with realPosition on org itself, and org is returned.
     */
    public static MarkerOptions convertMarkerOptions(MarkerOptions org, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == org) {
            return null;
        }
        LatLng position = org.getPosition();
        LatLng converted = convertLatLng(position, mapProvider, orgCoordinateType, type);
        org.realPosition(converted);
        return org;
    }

    /**
     * Builds a LatLng from the location's latitude and longitude, converts it, and returns a
     * MapLocationWrapper that pairs the converted point with the original location object. Null or
     * DEFAULT returns the input wrapper itself.
     */
    public static MapLocation convertMyLocation(CustomMyLocation.LocationWrapper mapLocation, int mapProvider,
            CoordinateType orgCoordinateType, DataFlowType type) {
        if (null == mapLocation || orgCoordinateType == CoordinateType.DEFAULT) {
            return mapLocation;
        }

        LatLng org = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
        LatLng converted = convertLatLng(org, mapProvider, orgCoordinateType, type);

        return new MapLocationWrapper(converted, mapLocation);
    }

    /**
     * Prepares the options a map view starts with. The camera position is always converted IN,
     * while the caller's type applies only to the bounds. Example: provider -1 with null options
     * yields a new MapViewOptions whose real camera position is the default start point converted
     * IN at zoom 10. Other providers get openOptions back untouched, even when it is null.
     */
    public static MapViewOptions convertMapViewOptions(MapViewOptions openOptions, int mapProvider, DataFlowType type) {
        // An unset provider (-1) is treated as provider 3; only providers 3 and 8 are converted
        if (mapProvider == -1) {
            mapProvider = 3;
        }
        if (mapProvider != 3 && mapProvider != 8) {
            return openOptions;
        }
        if (null == openOptions) {
            openOptions = new MapViewOptions();
        }
        CameraPosition origCameraPosition;
        if (null == openOptions.getCameraPosition()) {
            // The default camera target depends on whether the configured service host matches
            LatLng start = DefaultLocations.beijingCenter;
            CoordinateType orgCoordinateType = CoordinateType.GCJ02;
            MapServiceConfig mapServiceConfig = MapsInitializer.getCompassConfig();
            Uri uri = Uri.parse("https://lbsapi.example/");
            // Switches to hongKongCenter in WGS84 only when a compass config exists and its base
            // URL's host equals the host parsed from the fixed URL. Otherwise the start stays at
            // beijingCenter in GCJ02.
            if (mapServiceConfig != null && uri.getHost() != null) {
                Uri port = Uri.parse(mapServiceConfig.getBaseUrl());
                if (port != null && uri.getHost().equals(port.getHost())) {
                    start = DefaultLocations.hongKongCenter;
                    orgCoordinateType = CoordinateType.WGS84;
                }
            }
            LatLng latLng = convertLatLng(start, mapProvider, orgCoordinateType, DataFlowType.IN);
            // Zoom 10 is the fixed starting zoom for the generated position; tilt and bearing are
            // not set here.
            origCameraPosition = new CameraPosition.Builder().target(latLng).zoom(10).build();
            openOptions.setRealCameraPosition(origCameraPosition);
        } else {
            // A caller-supplied position is converted from the options' own coordinate type, so a
            // DEFAULT type leaves it as given.
            CoordinateType orgCoordinateType = openOptions.getCoordinateType();
            origCameraPosition = openOptions.getCameraPosition();
            CameraPosition converted = convertCameraPosition(origCameraPosition, mapProvider, orgCoordinateType, DataFlowType.IN);
            openOptions.setRealCameraPosition(converted);
        }

        // Bounds for the camera target use the caller's direction, and null bounds are stored back
        // as null.
        CoordinateType orgCoordinateType = openOptions.getCoordinateType();
        LatLngBounds boundsForCameraTarget = openOptions.getBoundsForCameraTarget();
        LatLngBounds converted = convertLatLngBounds(boundsForCameraTarget, mapProvider, orgCoordinateType, type);
        openOptions.setRealBoundsForCameraTarget(converted);
        return openOptions;
    }


    /**
     * Returns a MapClickListenerWrapper that converts each click point OUT before passing it on.
     */
    public static MTMap.OnMapClickListener wrapOnMapClickListener(int mapProvider,
            MTMap.OnMapClickListener onMapClickListener, CoordinateType orgCoordinateType) {
        if (onMapClickListener == null || orgCoordinateType == CoordinateType.DEFAULT) {
            return onMapClickListener;
        }
        return new MapClickListenerWrapper(mapProvider, onMapClickListener, orgCoordinateType);
    }


    /**
     * This method wraps the {@link MTMap.OnCameraChangeListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnCameraChangeListener wrapOnCameraChangeListener(int mapProvider,
            MTMap.OnCameraChangeListener onCameraChangeListener, CoordinateType orgCoordinateType) {
        // Null or DEFAULT returns the listener itself, so nothing is wrapped when no conversion
        // would happen; the other wrap methods below follow the same rule.
        if (onCameraChangeListener == null || orgCoordinateType == CoordinateType.DEFAULT) {
            return onCameraChangeListener;
        }
        // OnCameraChangeExtraListener2 is tested before OnCameraChangeExtraListener, so a listener
        // that is an instance of both gets the wrapper that forwards the gesture type. Each
        // wrapper's cast matches the check that chose it.
        if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
            return new CameraChangeExtra2Wrapper(mapProvider, onCameraChangeListener, orgCoordinateType);
        }
        if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
            return new CameraChangeExtraWrapper(mapProvider, onCameraChangeListener, orgCoordinateType);
        }

        return new CameraChangeListenerWrapper(mapProvider, onCameraChangeListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.OnMapLongClickListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnMapLongClickListener wrapOnMapLongClickListener(int mapProvider,
            MTMap.OnMapLongClickListener onMapLongClickListener, CoordinateType orgCoordinateType) {
        if (null == onMapLongClickListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onMapLongClickListener;
        }
        return new MapLongClickListenerWrapper(mapProvider, onMapLongClickListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.OnMarkerDragListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnMarkerDragListener wrapOnMarkerDragListener(int mapProvider,
            MTMap.OnMarkerDragListener onMarkerDragListener, CoordinateType orgCoordinateType) {
        if (null == onMarkerDragListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onMarkerDragListener;
        }

        return new MarkerDragListenerAdapter(mapProvider, onMarkerDragListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.OnMarkerClickListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnMarkerClickListener wrapOnMarkerClickListener(int mapProvider,
            MTMap.OnMarkerClickListener onMarkerClickListener, CoordinateType orgCoordinateType) {
        // The returned MarkerClickListenerWrapper stamps the provider and type on the clicked
        // marker rather than converting a point.
        if (null == onMarkerClickListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onMarkerClickListener;
        }
        return new MarkerClickListenerWrapper(mapProvider, onMarkerClickListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.OnInfoWindowClickListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnInfoWindowClickListener wrapOnInfoWindowClickListener(int mapProvider,
            MTMap.OnInfoWindowClickListener onInfoWindowClickListener, CoordinateType orgCoordinateType) {
        if (null == onInfoWindowClickListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onInfoWindowClickListener;
        }
        return new InfoWindowClickListenerAdapter(mapProvider, onInfoWindowClickListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.OnPolylineClickListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnPolylineClickListener wrapOnPolylineClickListener(int mapProvider,
            MTMap.OnPolylineClickListener onPolylineClickListener, CoordinateType orgCoordinateType) {
        if (null == onPolylineClickListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onPolylineClickListener;
        }
        return new PolylineClickListenerAdapter(mapProvider, onPolylineClickListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.OnPolygonClickListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnPolygonClickListener wrapOnPolygonClickListener(int mapProvider,
            MTMap.OnPolygonClickListener onPolygonClickListener, CoordinateType orgCoordinateType) {
        if (null == onPolygonClickListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onPolygonClickListener;
        }
        return new PolygonClickListenerAdapter(mapProvider, onPolygonClickListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.OnMarkerSelectChangeListener}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.OnMarkerSelectChangeListener wrapOnMarkerSelectChangeListener(int mapProvider,
            MTMap.OnMarkerSelectChangeListener onMarkerSelectChangeListener, CoordinateType orgCoordinateType) {
        if (null == onMarkerSelectChangeListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onMarkerSelectChangeListener;
        }
        return new MarkerSelectListenerAdapter(mapProvider, onMarkerSelectChangeListener, orgCoordinateType);
    }

    public static MTMap.OnMapPoiClickListener wrapOnMapPoiClickListener(int mapProvider,
            MTMap.OnMapPoiClickListener onMapPoiClickListener, CoordinateType orgCoordinateType) {
        if (null == onMapPoiClickListener || orgCoordinateType == CoordinateType.DEFAULT) {
            return onMapPoiClickListener;
        }
        // The wrapper rebuilds each clicked MapPoi with a converted position before forwarding it.
        return new MapPoiClickListenerWrapper(mapProvider, onMapPoiClickListener, orgCoordinateType);
    }

    /**
     * This method wraps the {@link MTMap.InfoWindowAdapter}
     *
     * @param orgCoordinateType the type define the original coordinate type
     */
    public static MTMap.InfoWindowAdapter wrapInfoWindowAdapter(int mapProvider,
            MTMap.InfoWindowAdapter infoWindowAdapter, CoordinateType orgCoordinateType) {
        if (null == infoWindowAdapter || orgCoordinateType == CoordinateType.DEFAULT) {
            return infoWindowAdapter;
        }
        return new InfoWindowViewAdapter(mapProvider, infoWindowAdapter, orgCoordinateType);
    }
}

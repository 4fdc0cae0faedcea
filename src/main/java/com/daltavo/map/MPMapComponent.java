/*
 * Bridges a script-driven map element to the native map view. It builds the view, copies script
 * attributes into an MPMapOptions object, and turns script event names into map SDK listeners.
 * Those listeners re-emit each event as a one-element MachArray holding a MachMap, and script
 * method calls are forwarded to a delegate. State is shared with the MPMapManager singleton under
 * the key saved in hashCode: options are registered there in createView, and onDestroy removes
 * them along with the delegate. Calls must follow the view lifecycle: createView builds mapView
 * and options, onAttachToParent starts the map and creates the delegate once the map reports ready
 * or loaded, and onDestroy releases the view.
 */
package com.daltavo.map;

import android.location.Location;
import android.widget.FrameLayout;

import com.daltavo.map.groundoverlay.MPMapGroundOverlayComponent;
import com.daltavo.map.map.MPMapOptions;
import com.daltavo.map.map.MPMapSubComCategory;
import com.daltavo.map.map.MPMapView;
import com.daltavo.map.marker.MPMapMarkerComponent;
import com.daltavo.map.util.MPMapUtil;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class MPMapComponent extends MPComponent<FrameLayout> {
    /**
     * Assigned only inside the ready or loaded callback installed by onAttachToParent. Every
     * script method that needs the map checks it for null first, so calls made before that
     * callback fires are logged or dropped.
     */
    private MPMapViewDelegate delegate;
    /**
     * Built in createView and set to null in onDestroy. onAttachToParent and onAppendChild
     * dereference it without a check, so they rely on createView having run and onDestroy not yet.
     */
    private MPMapView mapView;
    /**
     * Receives attribute values and event listeners. It is only created in createView, so
     * updateAttribute and the listener cases of addEventListener need that call to have happened
     * first.
     */
    private MPMapOptions options;

    /**
     * Holds this object's identity hash, captured once in createView. It keys this map's entries
     * in MPMapManager, the delegate and child components, so registration and removal use the same
     * key.
     */
    private int hashCode;
    /**
     * Read at click time inside the map-press listener, so changing the attribute later still
     * takes effect. It only matters once a mapPress listener exists.
     */
    private boolean pressToDeselectMarker;
    /**
     * Set when the script registers for mapReady and checked when the ready or loaded callback
     * fires. Registering any time before that callback is enough, but a later registration gets no
     * event.
     */
    private boolean hasMapReadyCallback;

    /**
     * Each listener is created on the first registration of its event and stored into options.
     * Repeated registrations of the same event name find it non-null and do nothing.
     */
    private MTMap.OnMapClickListener mapClickListener;
    private MTMap.OnMapLongClickListener mapLongClickListener;
    private MTMap.OnMapPoiClickListener mapPoiClickListener;
    private LocationSource.MapLocationListener onLocationChangedListener;
    private OnCameraChangeExtraListener2 cameraChangeListener;

    //  开启后在地图就绪回调中初始化，否则等待地图加载完成
    private boolean isOptimized;

    public MPMapComponent(MPContext context) {
        super(context);
    }

    @Override
    public void addEventListener(String eventName) {
        // Names not handled by a case here fall through to the base component's handling.
        switch (eventName) {
            case "cameraChange":
                if (cameraChangeListener == null) {
                    // Both callbacks build the same payload: target latitude, longitude, zoom and
                    // tilt, whether a gesture caused the move, and the gesture type as an integer
                    // from MPMapUtil. They differ only in finish, which is false in onCameraChange
                    // and true in onCameraChangeFinish. Both dispatch under the name cameraChange,
                    // so the script tells them apart by that flag.
                    cameraChangeListener = new OnCameraChangeExtraListener2() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition, boolean b, CameraMapGestureType gestureType) {
                            MachArray array = new MachArray();
                            MachMap map = new MachMap();
                            map.put("latitude", cameraPosition.target.latitude);
                            map.put("longitude", cameraPosition.target.longitude);
                            map.put("zoom", cameraPosition.zoom);
                            map.put("tilt", cameraPosition.tilt);
                            map.put("finish", false);
                            map.put("isGesture", b);
                            map.put("gestureType", MPMapUtil.MapGestureTypeToInt(gestureType));
                            array.add(map);
                            dispatchEvent("cameraChange", array);
                        }

                        @Override
                        public void onCameraChangeFinish(CameraPosition cameraPosition, boolean b, CameraMapGestureType gestureType) {
                            MachArray array = new MachArray();
                            MachMap map = new MachMap();
                            map.put("latitude", cameraPosition.target.latitude);
                            map.put("longitude", cameraPosition.target.longitude);
                            map.put("zoom", cameraPosition.zoom);
                            map.put("tilt", cameraPosition.tilt);
                            map.put("finish", true);
                            map.put("isGesture", b);
                            map.put("gestureType", MPMapUtil.MapGestureTypeToInt(gestureType));
                            array.add(map);
                            dispatchEvent("cameraChange", array);
                        }
                    };
                    // Stored into options rather than attached to the map here; this method makes
                    // no call on the map itself.
                    options.cameraChangeListener = cameraChangeListener;
                }
                break;
            case "mapPress":
                if (mapClickListener == null) {
                    mapClickListener = new MTMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            MachArray array = new MachArray();
                            MachMap map = new MachMap();
                            map.put("latitude", latLng.latitude);
                            map.put("longitude", latLng.longitude);
                            array.add(map);
                            dispatchEvent("mapPress", array);
                            // The deselect broadcast is sent after the mapPress event, through the
                            // manager singleton instead of this component's own dispatch, and is
                            // flagged for all markers.
                            if (pressToDeselectMarker) {
                                //  触发全局marker事件
                                MPMapSubComCategory subComCategory = new MPMapSubComCategory();
                                subComCategory.event = "markerDeselected";
                                subComCategory.enableForAllMarker = true;
                                MPMapManager.getInstance().dispatchEvent(subComCategory);
                            }
                        }
                    };
                    options.mapClickListener = mapClickListener;
                }
                break;
            case "mapLongPress":
                if (mapLongClickListener == null) {
                    mapLongClickListener = new MTMap.OnMapLongClickListener() {
                        @Override
                        public void onMapLongClick(LatLng latLng) {
                            MachArray array = new MachArray();
                            MachMap map = new MachMap();
                            map.put("latitude", latLng.latitude);
                            map.put("longitude", latLng.longitude);
                            array.add(map);
                            dispatchEvent("mapLongPress", array);
                        }
                    };
                    options.mapLongClickListener = mapLongClickListener;
                }
                break;
            case "mapPOIPress":
                if (mapPoiClickListener == null) {
                    mapPoiClickListener = new MTMap.OnMapPoiClickListener() {
                        @Override
                        public void onMapPoiClick(MapPoi mapPoi) {
                            MachArray array = new MachArray();
                            MachMap map = new MachMap();
                            map.put("id", mapPoi.getId());
                            map.put("latitude", mapPoi.getPosition().latitude);
                            map.put("longitude", mapPoi.getPosition().longitude);
                            array.add(map);
                            dispatchEvent("mapPOIPress", array);
                        }
                    };
                    options.mapPoiClickListener = mapPoiClickListener;
                }
                break;
            // No listener is created here. The flag alone decides whether the ready or loaded
            // callback in onAttachToParent dispatches mapReady, which carries a null payload.
            case "mapReady":
                hasMapReadyCallback = true;
                break;
            case "userLocationChange":
                if (onLocationChangedListener == null) {
                    // Implements both overloads, so a location report in either the map SDK's
                    // MapLocation type or Android's Location type produces the same five keys:
                    // speed, latitude, longitude, altitude and accuracy.
                    onLocationChangedListener = new LocationSource.MapLocationListener() {
                        @Override
                        public void onLocationChanged(MapLocation location) { //  locate sdk
                            MachArray array = new MachArray();
                            MachMap map = new MachMap();
                            map.put("speed", location.getSpeed());
                            map.put("latitude", location.getLatitude());
                            map.put("longitude", location.getLongitude());
                            map.put("altitude", location.getAltitude());
                            map.put("accuracy", location.getAccuracy());
                            array.add(map);
                            dispatchEvent("userLocationChange", array);
                        }

                        @Override
                        public void onLocationChanged(Location location) {  //  Android API
                            MachArray array = new MachArray();
                            MachMap map = new MachMap();
                            map.put("speed", location.getSpeed());
                            map.put("latitude", location.getLatitude());
                            map.put("longitude", location.getLongitude());
                            map.put("altitude", location.getAltitude());
                            map.put("accuracy", location.getAccuracy());
                            array.add(map);
                            dispatchEvent("userLocationChange", array);
                        }
                    };
                    options.onLocationChangedListener = onLocationChangedListener;
                }
                break;
            default:
                super.addEventListener(eventName);
                break;
        }
    }

    /**
     * A null animate from the script means animate. The same default holds for every camera method
     * here except fitElements.
     */
    @JSMethod(methodName = "zoomTo")
    public void zoomTo(float zoom, Boolean animate) {
        if (delegate != null) {
            boolean isAnimate = true;
            if (animate != null) {
                isAnimate = animate;
            }
            delegate.zoomTo(zoom, isAnimate);
        } else {
            // When the delegate does not exist yet, the call is only logged and nothing is kept to
            // replay later.
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    @JSMethod(methodName = "zoomIn")
    public void zoomIn(Boolean animate) {
        if (delegate != null) {
            boolean isAnimate = true;
            if (animate != null) {
                isAnimate = animate;
            }
            delegate.zoomIn(isAnimate);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    @JSMethod(methodName = "zoomOut")
    public void zoomOut(Boolean animate) {
        if (delegate != null) {
            boolean isAnimate = true;
            if (animate != null) {
                isAnimate = animate;
            }
            delegate.zoomOut(isAnimate);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    @JSMethod(methodName = "zoomBy")
    public void zoomBy(float zoom, Boolean animate) {
        if (delegate != null) {
            boolean isAnimate = true;
            if (animate != null) {
                isAnimate = animate;
            }
            delegate.zoomBy(zoom, isAnimate);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    /**
     * Returns null instead of a point when the delegate is missing, so script callers must handle
     * a null result. The same holds for fromScreenPoint, getCamera, getUserLocation and
     * getVisibleBounds.
     */
    @JSMethod(methodName = "toScreenPoint")
    public MachMap toScreenPoint(MachMap point) {
        if (delegate != null) {
            return delegate.toScreenPoint(point);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
            return null;
        }
    }

    @JSMethod(methodName = "fromScreenPoint")
    public MachMap fromScreenPoint(MachMap point) {
        if (delegate != null) {
            return delegate.fromScreenPoint(point);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
            return null;
        }
    }

    @JSMethod(methodName = "getCamera")
    public MachMap getCamera() {
        if (delegate != null) {
            return delegate.getCamera();
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
            return null;
        }
    }

    /**
     * When the delegate is ready but the camera map is null, the call is ignored without logging;
     * only a missing delegate is logged.
     */
    @JSMethod(methodName = "setCamera")
    public void setCamera(MachMap cameraPositionMap, Boolean animate) {
        if (delegate != null) {
            if (cameraPositionMap != null) {
                boolean isAnimate = true;
                if (animate != null) {
                    isAnimate = animate;
                }
                delegate.setCamera(cameraPositionMap, isAnimate);
            }
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    @JSMethod(methodName = "setMapCenterPoint")
    public void setMapCenterPoint(MachMap point) {
        if (delegate != null) {
            delegate.setMapCenterPoint(point);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    /**
     * Passes null bounds and a padding of -1 to the delegate. setLimitBounds never forwards null
     * bounds, so this pair reaches the delegate's setLimitBounds only from here.
     */
    @JSMethod(methodName = "setUnlimitBounds")
    public void setUnlimitBounds() {
        if (delegate != null) {
            delegate.setLimitBounds(null, -1);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    @JSMethod(methodName = "setLimitBounds")
    public void setLimitBounds(MachMap bounds, Integer padding) {
        if (delegate != null) {
            if (bounds != null) {
                int innerPadding = 0;
                if (padding != null) {
                    innerPadding = padding;
                }
                delegate.setLimitBounds(bounds, innerPadding);
            }
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    @JSMethod(methodName = "setCenter")
    public void setCenter(MachMap point, Boolean animate) {
        if (delegate != null && point != null) {
            boolean isAnimate = true;
            if (animate != null) {
                isAnimate = animate;
            }
            delegate.setCenter(point, isAnimate);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    /**
     * Only bounds are required. Padding may be null and is handed to the delegate unchanged.
     */
    @JSMethod(methodName = "setBounds")
    public void setBounds(MachMap bounds, MachMap padding, Boolean animate) {
        if (delegate != null) {
            if (bounds != null) {
                boolean isAnimate = true;
                if (animate != null) {
                    isAnimate = animate;
                }
                delegate.setBounds(bounds, padding, isAnimate);
            }
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    /**
     * Returns 0 while the map is not ready, so a caller dividing by this value must check for zero
     * first.
     */
    @JSMethod(methodName = "meterPerPoint")
    public float meterPerPoint() {
        if (delegate != null) {
            return delegate.meterPerPoint();
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
            return 0;
        }
    }

    /**
     * Unlike the other methods, a missing delegate or null params returns without logging. Each
     * field is read as a float through ConvertUtils and passed on in the order latitude,
     * longitude, altitude, speed, bearing, accuracy.
     */
    @JSMethod(methodName = "setUserLocation")
    public void setUserLocation(MachMap params) {
        if (params != null && delegate != null) {
            float latitude = ConvertUtils.toFloat(params.get("latitude"));
            float longitude = ConvertUtils.toFloat(params.get("longitude"));
            float altitude = ConvertUtils.toFloat(params.get("altitude"));
            float speed = ConvertUtils.toFloat(params.get("speed"));
            float bearing = ConvertUtils.toFloat(params.get("bearing"));
            float accuracy = ConvertUtils.toFloat(params.get("accuracy"));
            delegate.setUserLocation(latitude, longitude, altitude, speed, bearing, accuracy);
        }
    }

    @JSMethod(methodName = "getUserLocation")
    public MachMap getUserLocation() {
        if (delegate != null) {
            return delegate.getUserLocation();
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
            return null;
        }
    }

    /**
     * Padding arrives in dp and is converted to pixels with ConvertUtils.dp2px before the delegate
     * sees it.
     */
    @JSMethod(methodName = "fitAllElement")
    public void fitAllElement(int padding, Boolean animate) {
        if (delegate != null) {
            boolean isAnimate = true;
            if (animate != null) {
                isAnimate = animate;
            }
            delegate.fitAllElement(ConvertUtils.dp2px(padding), isAnimate, true, true);
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    /**
     * Defaults differ from the other camera methods: animate defaults to false, while
     * fitUserLocation and containUserLocation both default to true. The padding map is reduced by
     * MPMapUtil.getPadding, and only its left value, converted from dp to pixels, is sent to the
     * delegate. A null elements array with a ready delegate is ignored without logging.
     */
    @JSMethod(methodName = "fitElements")
    public void fitElements(MachArray elements, MachMap padding, Boolean fitUserLocation, Boolean containUserLocation, Boolean animate) {
        if (delegate != null) {
            if (elements != null) {
                MPMapCommonOptions.MPMapPadding p = MPMapUtil.getPadding(padding);
                boolean isFitUserLocation = true;
                if (fitUserLocation != null) {
                    isFitUserLocation = fitUserLocation;
                }
                boolean isContainUserLocation = true;
                if (containUserLocation != null) {
                    isContainUserLocation = containUserLocation;
                }
                boolean isAnimate = false;
                if (animate != null) {
                    isAnimate = animate;
                }
                delegate.fitElements(elements, ConvertUtils.dp2px(p.left), isFitUserLocation, isContainUserLocation, isAnimate);
            }
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
        }
    }

    @JSMethod(methodName = "getVisibleBounds")
    public MachMap getVisibleBounds() {
        if (delegate != null) {
            return delegate.getVisibleBounds();
        } else {
            LogUtils2.logDaltavoSdk("地图未初始化成功");
            return null;
        }
    }

    /**
     * Works on mapView directly, not the delegate, so it needs only createView to have run and is
     * skipped after onDestroy. A null argument means false.
     */
    @JSMethod(methodName = "setInterceptTouchEvent")
    public void setInterceptTouchEvent(Boolean disallowInterceptTouchEvent) {
        boolean isDisallow = false;
        if (disallowInterceptTouchEvent != null) {
            isDisallow = disallowInterceptTouchEvent;
        }
        if (mapView != null) {
            mapView.disallowInterceptTouchEvent(isDisallow);
        }
    }

    /**
     * Creates the view wrapper, the options object and the manager key together. The returned
     * AbstractMapView is the native view this component hosts, which is why it can be returned as
     * a FrameLayout.
     */
    @Override
    public FrameLayout createView() {
        mapView = new MPMapView();
        AbstractMapView amap = mapView.getMapView(mMachContext.getContext());
        options = new MPMapOptions();
        hashCode = hashCode();
        MPMapManager.getInstance().initMapOptions(hashCode, options);
        return amap;
    }

    @Override
    public void updateViewStyle(String key, Object value) {
        super.updateViewStyle(key, value);
    }

    /**
     * Most keys are converted with ConvertUtils and stored on options, while pressToDeselectMarker
     * and optimize stay on this component. Unknown keys go to the base component.
     */
    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "mapStyle":
                options.mapStyle = ConvertUtils.toInt(value);
                break;
            case "compassEnabled":
                options.compassEnabled = ConvertUtils.toBoolean(value);
                break;
            case "maxZoomLevel":
                options.maxZoom = ConvertUtils.toInt(value);
                break;
            case "minZoomLevel":
                options.minZoom = ConvertUtils.toInt(value);
                break;
            case "trafficEnabled":
                options.trafficEnabled = ConvertUtils.toBoolean(value);
                break;
            case "allGesturesEnabled":
                options.allGesturesEnabled = ConvertUtils.toBoolean(value);
                break;
            case "rotateGesturesEnabled":
                options.rotateGesturesEnabled = ConvertUtils.toBoolean(value);
                break;
            case "tiltGesturesEnabled":
                options.tiltGesturesEnabled = ConvertUtils.toBoolean(value);
                break;
            case "building3dEnabled":
                options.building3dEnabled = ConvertUtils.toBoolean(value);
                break;
            case "indoorMapEnabled":
                options.indoorEnabled = ConvertUtils.toBoolean(value);
                break;
            // A null value leaves any earlier center point in place. Otherwise x and y are read as
            // floats from the map into a new position object.
            case "mapCenterPoint":
                if (value != null) {
                    MachMap map = (MachMap) value;
                    MPMapOptions.MPMapPosition position = new MPMapOptions.MPMapPosition();
                    position.x = ConvertUtils.toFloat(map.get("x"));
                    position.y = ConvertUtils.toFloat(map.get("y"));
                    options.mapCenterPoint = position;
                }
                break;
            case "mapLogoEnabled":
                options.logoEnabled = ConvertUtils.toBoolean(value);
                break;
            // String.valueOf turns a null value into the text "null" rather than a null field. The
            // same applies to mapScalePosition, businessTag and the string fields of userLocation.
            case "mapLogoPosition":
                options.logoPosition = String.valueOf(value);
                break;
            case "pressToDeselectMarker":
                pressToDeselectMarker = ConvertUtils.toBoolean(value);
                break;
            case "pressToShowCallout":
                options.pressToShowCallout = ConvertUtils.toBoolean(value);
                break;
            case "mapScalePosition":
                options.mapScalePosition = String.valueOf(value);
                break;
            // Replaces the whole userLocation setting each time. Every key is read and converted
            // even when absent, so a partial map does not merge with an earlier one.
            case "userLocation":
                if (value != null) {
                    MachMap map = (MachMap) value;
                    MPMapOptions.MPMapUserLocation userLocation = new MPMapOptions.MPMapUserLocation();
                    userLocation.accuracyCircleStrokeColor = String.valueOf(map.get("accuracyCircleStrokeColor"));
                    userLocation.accuracyCircleFillColor = String.valueOf(map.get("accuracyCircleFillColor"));
                    userLocation.accuracyCircleStrokeWidth = ConvertUtils.toInt(map.get("accuracyCircleStrokeWidth"));
                    userLocation.enable = ConvertUtils.toBoolean(map.get("enable"));
                    userLocation.icon = String.valueOf(map.get("icon"));
                    userLocation.iconWidth = ConvertUtils.toInt(map.get("iconWidth"));
                    userLocation.iconHeight = ConvertUtils.toInt(map.get("iconHeight"));
                    userLocation.showAccuracyCircle = ConvertUtils.toBoolean(map.get("showAccuracyCircle"));
                    userLocation.zIndex = ConvertUtils.toInt(map.get("zIndex"));
                    userLocation.trackingMode = ConvertUtils.toInt(map.get("trackingMode"));
                    userLocation.useSensorBearing = ConvertUtils.toBoolean(map.get("useSensorBearing"));
                    options.userLocation = userLocation;
                }
                break;
            case "businessTag":
                options.businessTag = String.valueOf(value);
                break;
            case "gestureScaleByMapCenter":
                options.gestureScaleByMapCenter = ConvertUtils.toBoolean(value);
                break;
            case "scaleControlsEnabled":
                options.scaleControlsEnabled = ConvertUtils.toBoolean(value);
                break;
            case "scrollGestureEnabled":
                options.scrollGestureEnable = ConvertUtils.toBoolean(value);
                break;
            case "zoomGestureEnabled":
                options.zoomGestureEnable = ConvertUtils.toBoolean(value);
                break;
            // Read once by onAttachToParent to choose between the ready and loaded callbacks.
            // Setting it after that call does not change the callback already installed.
            case "optimize":
                isOptimized = ConvertUtils.toBoolean(value);
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    @Override
    public void onAppendChild(MPComponent parent, MPComponent child) {
        super.onAppendChild(parent, child);
        if (parent instanceof MPMapMarkerComponent) {
            ((MPMapMarkerComponent) parent).setMpMapComponent(this);
        }
        if (parent instanceof MPMapGroundOverlayComponent) {
            ((MPMapGroundOverlayComponent) parent).setMpMapComponent(this);
        }
        if (parent instanceof MPMapChildComponent) {
            ((MPMapChildComponent) parent).addToMap(mapView.getMap(), hashCode);
        }
        LogUtils2.clearDaltavoLog("appendChild");
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        super.onRemoveChild(child);
        if (child instanceof MPMapChildComponent) {
            ((MPMapChildComponent) child).removeFromMap();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.release();
            mapView = null;
        }
        MPMapManager.getInstance().removeMapOptions(hashCode);
        MPMapManager.getInstance().removeMapDelegate(hashCode);
    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        mapView.initMap(MPMapManager.getInstance().cameraPosition, MPMapManager.getInstance().cameraLimitBounds, MPMapManager.getInstance().cameraFitMode, MPMapManager.getInstance().coordinateType);

        // Installs one readiness callback. With optimize on, the delegate is built at map-ready;
        // otherwise it waits for map-loaded. In both cases mapReady is dispatched right after the
        // delegate is assigned, so script code reacting to that event can call the methods above.
        if (isOptimized) {
            mapView.setOnMapReadyListener(new MapReadyCallback() {
                @Override
                public void onMapReady(MTMap mtMap) {
                    delegate = mapView.initMapDelegate(mMachContext, hashCode);
                    if (hasMapReadyCallback) {
                        dispatchEvent("mapReady", null);
                    }
                }
            });
        } else {
            mapView.getMap().setOnMapLoadedListener(new MTMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    delegate = mapView.initMapDelegate(mMachContext, hashCode);
                    if (hasMapReadyCallback) {
                        dispatchEvent("mapReady", null);
                    }
                }
            });
        }
    }
}

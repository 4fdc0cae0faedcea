/*
 * Hosts a map inside a FrameLayout and draws the courier's working context on it: a translucent
 * world mask with open areas cut out as holes, shift and delivery area borders, subsidy and
 * bad-weather markers, restricted zones, and a location marker with a ripple animation pinned to
 * it. Callers push data in through setWorkInfo, setCourierSubsidyList, drawRestrictAreas,
 * drawRestrictOrderArea and updateLocation. Most drawing methods first remove the overlays they
 * drew before, which they track in their own list, and then redraw. The isActive flag gates area
 * redraws and location updates. The host forwards lifecycle calls, which pass to the map view and
 * start and stop the compass that rotates the location marker.
 */
package com.sankuai.sailor.homepage.view.mapview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.business.CompassCallback;
import com.sankuai.meituan.mapsdk.maps.business.CompassListener;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.sailor.base.utils.PermissionSettingsUtil;
import com.sankuai.sailor.baseadapter.MapStyleRes;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.DeviceInfo2;
import com.sankuai.sailor.baseadapter.extension.courier.utils.CompassUtils;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.bean.CourierSubsidyInfo;
import com.sankuai.sailor.homepage.api.bean.H3HeatCell;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;
import com.sankuai.sailor.homepage.api.bean.RestrictOrderAreaResponse;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.CourierSubsidyModel;
import com.sankuai.sailor.homepage.api.model.HeatMapModel;
import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.util.MapUtils2;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.DateFormatter;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements CompassCallback so the CompassListener built in the constructor can deliver heading
 * updates to onCompassChanged.
 */
public class CourierMapView extends FrameLayout implements CompassCallback {
    public static final String TAG = "CourierMapView";
    /**
     * Minimum heading change, in degrees, before the location marker is rotated again; smaller
     * jitter is ignored.
     */
    private static final float COMPASS_SENSITIVITY = 3.0f;

    /**
     * East half of the world mask: with this pair, refreshAreaPolygons covers longitudes 0 to
     * 179.999 and latitudes -85 to 85.
     */
    public static final LatLng MAX_NORTH_EAST = new LatLng(85, 179.999);
    public static final LatLng MAX_SOUTH_WEST = new LatLng(-85, 0);

    /**
     * West half of the mask: with this pair, refreshAreaPolygons covers longitudes -179.999 to 0,
     * so the two halves meet at the 0 meridian.
     */
    public static final LatLng MAX_NORTH = new LatLng(85, 0);
    public static final LatLng MAX_SOUTH = new LatLng(-85, -179.999);

    public final Context context;
    public final MapView mapView;

    public final MTMap map;

    /**
     * Polygons drawn by the second branch of drawRestrictAreas; that branch removes and refills
     * them on each call.
     */
    public final ArrayList<Polygon> restrictAreaPolygons = new ArrayList<>();
    public LottieAnimationView findOrderAnimation;
    /**
     * Text client used for translated strings such as the schedule bubble title.
     */
    public final TextPackageManager localizedText =
            I18nFacade.getProductClient("7", "zte7ghmmjk");

    /**
     * Created by the first updateLocation call made while active and null until then; the ripple
     * methods and the shift-area camera fit depend on it.
     */
    public Marker locationMarker;
    public Marker scheduleMarker;
    /**
     * Last fix received while isActive was false; updateLocation stores it here instead of drawing
     * it.
     */
    public LocationInfo pendingLocation;
    /**
     * Last fix actually applied to the marker; the distance filter in updateLocation and
     * moveToLastLocation both read it.
     */
    public LocationInfo lastLocation;
    /**
     * Each list owns the overlays of one layer, so the method that redraws that layer can remove
     * exactly its own earlier objects: refreshAreaPolygons handles the delivery, work and shift
     * lists, setCourierSubsidyList the subsidy lists, and drawRestrictOrderArea the
     * restricted-order list.
     */
    public final ArrayList<Polygon> olCourierPolygons = new ArrayList<>();
    public final ArrayList<Polygon> workAreaPolygons = new ArrayList<>();
    public final ArrayList<Polygon> courierShiftPolygons = new ArrayList<>();
    public final ArrayList<Polygon> subsidyPolygons = new ArrayList<>();
    public final ArrayList<Marker> subsidyMarkers = new ArrayList<>();
    public final ArrayList<Polygon> restrictOrderPolygons = new ArrayList<>();
    /**
     * Raw list; updateSelectedOrders submits a copy of it to HeatMapModel.
     */
    public final ArrayList selectedOrders = new ArrayList<>();
    /**
     * The subsidy marker currently drawn with the big layout. Its tag holds the SubsidyArea, which
     * updateSubsidyMarker and onStart read back.
     */
    public Marker selectedSubsidyMarker;

    /**
     * Starts false, so area redraws from setWorkInfo, the shift-area fit, location updates and
     * updateSelectedOrders do nothing until it is set true.
     */
    public boolean isActive;
    /**
     * Holds the heat map result subscription so onDestroy can release it in one call.
     */
    public CompositeSubscription subscriptions;

    public final ImageView locateButton;
    /**
     * Compass source that reports to this view as its CompassCallback; onStart starts it and
     * onStop stops it.
     */
    public final CompassListener privacyHelper;
    /**
     * Time of the last processed compass callback, used for the 100 ms throttle; compassAngle
     * keeps the applied rotation in [-180, 180].
     */
    public long lastCompassTime;
    public float compassAngle = 0;

    /**
     * Provider code passed to MapView, 8 or 3 depending on isPlayServicesAvailable; the same code
     * is reported on load and picks the matching customStyleMap entry.
     */
    public int mapType = 8;
    public long mapCreateTime = 0L;

    public CourierMapView(@NonNull Context context) {
        this(context, null);
    }

    public CourierMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so the map added below at
        // index 0 sits beneath the inflated children such as the locate button.
        final ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.view_map_layout, this, true);
        if (DeviceInfo2.isPlayServicesAvailable(getContext())) {
            mapType = 8;
            mapView = new MapView(context, 8, Platform.NATIVE, "YOUR_MAP_SDK_KEY");
        } else {
            mapType = 3;
            mapView = new MapView(context, 3, Platform.NATIVE, "YOUR_MAP_SDK_KEY");
        }
        mapCreateTime = System.currentTimeMillis();
        com.airbnb.lottie.utils.b.reportMapLoadCount(mapType);

        rootView.addView(mapView, 0);
        locateButton = (ImageView) findViewById(ViewIds.locate_btn);

        MapViewOptions options = new MapViewOptions();
        // Initial camera is the location service's last fix at zoom 10, or a fixed fallback
        // coordinate when there is no fix.
        LocationInfo lastFix = com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService.getInstance().getLastLocation();
        LatLng rectify = lastFix != null ? new LatLng(lastFix.getLatitude(), lastFix.getLongitude()) : null;
        options.setCameraPosition(rectify != null ? new CameraPosition(rectify, 10) : new CameraPosition(new LatLng(24.638916, 46.7160104), 10));
        options.useOverseasMap(true);
        options.setCoordinateType(CoordinateType.WGS84);

        // Restricting the camera target is optional; if it is enabled but no bounds exist, the map
        // opens unrestricted and an error is reported instead.
        if (MapUtils2.isLimitBoundsEnabled()) {
            if (com.bumptech.glide.manager.d.currentMapLimitBounds() != null) {
                options.setBoundsForCameraTarget(com.bumptech.glide.manager.d.currentMapLimitBounds().toLatLngBounds(), RestrictBoundsFitMode.FIT_HEIGHT);
            } else {
                CourierMonitor.getInstance().reportError("mapLimitBoundsError");
            }
        }
        // Styles are keyed by provider code: 3 gets a style URI, 8 gets JSON text read from a raw
        // resource, which is the default style unless the config flag read here is false.
        HashMap<Integer, String> customStyleMap = new HashMap<>();
        customStyleMap.put(3, "sankuai://tile/style?id=Scolor_Sicon_haiwai_1.json");
        boolean isGoogleMapStyle = CourierConfig.getInstance().getBoolean("useGoogleDefaultMapStyle", true);
        customStyleMap.put(8, PermissionSettingsUtil.readRawText(isGoogleMapStyle ? MapStyleRes.default_map_style : MapStyleRes.map_style, getContext()));
        options.setCustomMapStylePath(customStyleMap);
        mapView.setMapViewOptions(options);

        map = mapView.getMap();

        // getMap may return null; the listeners are then never attached, and most methods below
        // guard on map.
        if (map != null) {
            map.setOnMapLoadedListener(new CourierMapLoadedListener(this));
            map.setOnCameraChangeListener(new CourierCameraChangeListener(this));
            map.setOnMarkerClickListener(new CourierMarkerClickListener(this));
        }

        privacyHelper = new CompassListener(context, "sailor_d_privacy_token", this);
        locateButton.setOnClickListener(new CourierRecenterClickListener(this));
        // Heat map results arrive on HeatMapModel's stream and are handled by
        // CourierPolygonUpdater. subscriptions has no initializer, so the composite is created
        // here first.
        Subscription sub = HeatMapModel.getInstance().getResultStream().subscribe(new CourierPolygonUpdater(this));
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(sub);
        // Runs last because the ripple view is added as a child of mapView, which must already
        // exist.
        initLottieView();
    }

    // 将寻单动画的中心对齐到定位点
    private void updateLottieLoading(final View loadingView, LatLng center) {
        // A projection is needed to turn the LatLng into screen pixels; without one the call is
        // dropped, not deferred.
        if (map == null || map.getProjection() == null || findOrderAnimation == null) {
            return;
        }
        Point p = map.getProjection().toScreenLocation(center);
        setLottieLoading(loadingView, p);

    }

    /**
     * Places the ripple so that its center lands on screenPoint, nudged by +2 and -1 pixels, with
     * viewWidth and viewHeight taken as the ripple's size. The work is posted to the view's queue
     * and skipped while either size is 0. Example: point (540, 960) with a 300x300 ripple gives x
     * = 540 - 150 + 2 = 392 and y = 960 - 150 - 1 = 809.
     */
    private void setLottieLoading(final View loadingView, final Point screenPoint) {
        if (findOrderAnimation != null) {
            findOrderAnimation.post(new Runnable() {
                @Override
                public void run() {
                    if (viewWidth > 0 && viewHeight > 0) {
                        final int centerX = viewWidth / 2;
                        final int centerY = viewHeight / 2;
                        if (loadingView != null) {
                            findOrderAnimation.setX(screenPoint.x - centerX + 2);
                            findOrderAnimation.setY(screenPoint.y - centerY - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Used by startFindingOrderAnim and updateLocation to keep the ripple on the marker position.
     */
    void setLottieLoading(LatLng p) {
        if (map != null) {
            updateLottieLoading(findOrderAnimation, p);
        }
    }

    /**
     * Set when the animation is requested before the marker or ripple exists. updateLocation
     * replays the request when it creates the marker, and stopFindingOrderAnim clears it.
     */
    public boolean pendingFindOrderAnim = false;
    /**
     * Read as the ripple's width and height by setLottieLoading; both stay 0 until assigned, and
     * while either is 0 positioning is skipped.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Creates the ripple once, looping without end and hidden until startFindingOrderAnim shows
     * it. The layout-change listener is added on every call, not only when the view is created.
     */
    private void initLottieView() {
        if (findOrderAnimation == null) {
            findOrderAnimation = new LottieAnimationView(context);
            findOrderAnimation.setAnimation("ripple_loading.json");
            findOrderAnimation.setRepeatCount(ValueAnimator.INFINITE);
            mapView.addView(findOrderAnimation, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            findOrderAnimation.setVisibility(INVISIBLE);
        }

        findOrderAnimation.addOnLayoutChangeListener(new CourierLayoutChangeListener(this));

    }

    /**
     * 开始寻单动画
     */
    public final void startFindingOrderAnim() {

        // Without a marker there is nowhere to anchor the ripple, so the request is remembered
        // instead of dropped.
        if (locationMarker == null || findOrderAnimation == null) {
            pendingFindOrderAnim = true;
            return;
        }

        // Repositions even when already running, so a repeated call also refreshes the position;
        // playback restarts only if the ripple is hidden or stopped.
        setLottieLoading(locationMarker.getPosition());
        if (findOrderAnimation.isShown() && findOrderAnimation.isAnimating()) {
            return;
        }
        findOrderAnimation.setVisibility(VISIBLE);
        findOrderAnimation.playAnimation();
        SailorUtils.logWarnWithTagCopy(TAG, "startFindingOrderAnim");
    }

    public final void stopFindingOrderAnim() {
        // Cleared before the early return, so a queued start is cancelled even when nothing has
        // been drawn yet.
        pendingFindOrderAnim = false;
        if (locationMarker == null || findOrderAnimation == null) {
            return;
        }
        // Either condition triggers the stop, so a ripple that is visible but paused is hidden
        // too.
        if (findOrderAnimation.isShown() || findOrderAnimation.isAnimating()) {
            findOrderAnimation.setVisibility(INVISIBLE);
            findOrderAnimation.cancelAnimation();

            SailorUtils.logWarnWithTagCopy(TAG, "stopFindingOrderAnim");
        }
    }


    public MTMap getMtMap() {
        return map;
    }

    /**
     * Rebuilds the work-area layers from workInfo. It removes the previous work, shift and
     * delivery polygons and the schedule bubble, then draws the world mask with the open areas as
     * holes, the shift area with its bubble, and the delivery area. While workInfo is null it
     * returns at once and leaves the old overlays in place.
     */
    public void refreshAreaPolygons() {
        HomepageAreaInfo homepageAreaInfo = this.workInfo;
        if (homepageAreaInfo == null) {
            return;
        }
        // Overlays are removed from the map before the list is cleared; otherwise they would stay
        // drawn with no reference left to remove them.
        if (workAreaPolygons != null && !workAreaPolygons.isEmpty()) {
            for (Polygon p : workAreaPolygons) {
                if (p != null) {
                    p.remove();
                }
            }
            workAreaPolygons.clear();
        }
        if (courierShiftPolygons != null && !courierShiftPolygons.isEmpty()) {
            for (Polygon p : courierShiftPolygons) {
                if (p != null) {
                    p.remove();
                }
            }
            courierShiftPolygons.clear();
        }
        if (olCourierPolygons != null && !olCourierPolygons.isEmpty()) {
            for (Polygon p : olCourierPolygons) {
                if (p != null) {
                    p.remove();
                }
            }
            olCourierPolygons.clear();
        }

        if (scheduleMarker != null) {
            scheduleMarker.remove();
            scheduleMarker = null;
        }

        // 3 dp border width converted to pixels for the screen density.
        float defaultLineWidth = DensityUtils.dip2px(3);

        // 运营区域作为遮罩的镂空，按配置绘制虚线边框
        ArrayList<HoleOptions> holes = new ArrayList<>();
        // Each open area that has coordinates becomes one hole; null areas and areas without
        // points are skipped. With no areas the mask is drawn without holes and greys out
        // everything.
        List<HomepageAreaInfo.OpenArea> allOpenArea = homepageAreaInfo.allOpenAreaList;
        if (allOpenArea != null && !allOpenArea.isEmpty()) {
            for (HomepageAreaInfo.OpenArea openAreaTmp : homepageAreaInfo.allOpenAreaList) {
                if (openAreaTmp == null) {
                    continue;
                }
                List<HomepageAreaInfo.LatLngPoint2> areaCoordinateList = openAreaTmp.areaCoordinateList;
                if (areaCoordinateList == null || areaCoordinateList.isEmpty()) {
                    continue;
                }
                List<LatLng> tmpPolylineLatLngList = new ArrayList<>();
                HoleOptions holeOptions = new HoleOptions();
                // Each point feeds both the optional border and the hole, so both trace the same
                // outline.
                for (HomepageAreaInfo.LatLngPoint2 pointTuple : openAreaTmp.areaCoordinateList) {
                    tmpPolylineLatLngList.add(pointTuple.convertMapSdkPoint());
                    holeOptions.add(pointTuple.convertMapSdkPoint());
                }
                holes.add(holeOptions);
                // Borders are drawn only when the config showWorkAreaBorder is true (default
                // false); they share workAreaPolygons with the mask.
                if (CourierConfig.getInstance().getBoolean("showWorkAreaBorder", false)) {
                    if (!tmpPolylineLatLngList.isEmpty() && map != null) {
                        Polygon polygon = map.addPolygon(new PolygonOptions()
                                .addAll(tmpPolylineLatLngList)
                                .strokeWidth(defaultLineWidth)
                                .dottedLine(true)
                                .strokeColor(0xff666666)
                                .fillColor(0x00000000)
                                .zIndex(0));
                        workAreaPolygons.add(polygon);
                    }
                }
            }
        }

        //遮盖所有的陆地和海啊
        LatLng northEast, southWest;
        // 全球范围的多边形：东半球
        northEast = MAX_NORTH_EAST;
        southWest = MAX_SOUTH_WEST;
        // 构造的地球区域的四个点坐标顺序
        LatLng northWest = new LatLng(northEast.latitude, southWest.longitude);
        LatLng southEast = new LatLng(southWest.latitude, northEast.longitude);

        // Corners go northwest, northeast, southeast, southwest; for the east half that is (85,
        // 0), (85, 179.999), (-85, 179.999), (-85, 0).
        List<LatLng> latLngListEast = new ArrayList<>();
        latLngListEast.add(northWest);
        latLngListEast.add(northEast);
        latLngListEast.add(southEast);
        latLngListEast.add(southWest);

        // 全球范围的多边形：西半球
        northEast = MAX_NORTH;
        southWest = MAX_SOUTH;

        // 构造的地球区域的四个点坐标顺序
        northWest = new LatLng(northEast.latitude, southWest.longitude);
        southEast = new LatLng(southWest.latitude, northEast.longitude);

        // West half corners: (85, -179.999), (85, 0), (-85, 0), (-85, -179.999).
        List<LatLng> latLngListWest = new ArrayList<>();
        latLngListWest.add(northWest);
        latLngListWest.add(northEast);
        latLngListWest.add(southEast);
        latLngListWest.add(southWest);

        // Holes go on one half only, chosen by the config isWestEarth (default false, so the east
        // half); the other half is drawn solid.
        boolean isWestEarth = CourierConfig.getInstance().getBoolean("isWestEarth", false);
        if (map != null) {
            // Alpha 0x80 gives a grey fill at about 50% opacity (128 of 255), and the zero stroke
            // width hides the outline, so only the holes show the map undimmed.
            PolygonOptions polygonOptionsWest = new PolygonOptions()
                    .addAll(latLngListWest).strokeWidth(DensityUtils.dip2px(0))
                    .dottedLine(false)
                    .fillColor(0x80CCCCCC)
                    .zIndex(0);
            if (isWestEarth) {// 根据配置决定在哪个半球的多边形上镂空运营区域
                polygonOptionsWest.addHoles(holes);
            }
            Polygon mapPolygonWest = map.addPolygon(polygonOptionsWest);

            PolygonOptions polygonOptionsEast = new PolygonOptions()
                    .addAll(latLngListEast).strokeWidth(DensityUtils.dip2px(0))
                    .dottedLine(false)
                    .fillColor(0x80CCCCCC)
                    .zIndex(0);
            if (!isWestEarth) {
                polygonOptionsEast.addHoles(holes);
            }
            Polygon mapPolygonEast = map.addPolygon(polygonOptionsEast);
            // Both halves go into workAreaPolygons so the next refresh removes them together with
            // the borders.
            workAreaPolygons.add(mapPolygonWest);
            workAreaPolygons.add(mapPolygonEast);
        }

        // 高亮区域（绘制运营时间段内的配送区域数据）, 不判断本地经纬度
        HomepageAreaInfo.OpenArea courierShiftArea = homepageAreaInfo.courierShiftArea;
        // A center coordinate is also required because the schedule bubble is placed there;
        // without one the shift border is not drawn either.
        if (courierShiftArea != null && courierShiftArea.areaCoordinateList != null && !courierShiftArea.areaCoordinateList.isEmpty() && courierShiftArea.areaCenterCoordinate != null) {
            List<LatLng> tmpPolylineLatLngList = new ArrayList<>();
            for (HomepageAreaInfo.LatLngPoint2 pointTuple : courierShiftArea.areaCoordinateList) {
                tmpPolylineLatLngList.add(pointTuple.convertMapSdkPoint());
            }
            float shiftAreaLineWidth = DensityUtils.dip2px(3);
            if (!tmpPolylineLatLngList.isEmpty() && map != null) {
                // 高亮区域灰色边框
                Polygon polygonBoard = map.addPolygon(new PolygonOptions()
                        .addAll(tmpPolylineLatLngList)
                        .strokeWidth(shiftAreaLineWidth)
                        .dottedLine(true)
                        .strokeColor(0xff666666)
                        .fillColor(0x14000000)
                        .zIndex(10));
                courierShiftPolygons.add(polygonBoard);

                HomepageAreaInfo localHomepageAreaInfo = homepageAreaInfo;
                // 不在班次区域内时，首次将班次区域和定位点一起展示，5秒后回到当前位置
                if (!this.hasFittedShiftArea && courierShiftPolygons != null && !courierShiftPolygons.isEmpty() && localHomepageAreaInfo != null && localHomepageAreaInfo.inShiftArea != 1 && map != null && isActive) {
                    // hasFittedShiftArea limits this camera fit to once per view, and it needs
                    // isActive and an inShiftArea value other than 1. The fit frames the shift
                    // polygons with locationMarker, and 5000 ms later locateRunnable moves back to
                    // lastLocation at zoom 14.
                    this.hasFittedShiftArea = true;
                    ArrayList elements = new ArrayList<>(courierShiftPolygons);
                    elements.add(locationMarker);
                    map.fitElement(elements, true, true, false, 300);
                    ThreadUtils2.postDelayed(this.locateRunnable, 5000);
                }
            }
            // 显示时间信息
            HomepageAreaInfo.LatLngPoint2 markerLatLng = homepageAreaInfo.courierShiftArea.areaCenterCoordinate;
            // The bubble sits at the shift area's center and needs courierShiftInfo for its start
            // and end times.
            HomepageAreaInfo.ShiftTime shiftTime = homepageAreaInfo.courierShiftInfo;
            // 地图可用时才显示排班时间气泡; without courierShiftInfo the bubble is skipped.
            if (shiftTime != null && this.mapView != null && map != null && !map.isMapDestroyed()) {
                showScheduleMarker(markerLatLng, shiftTime.startTime, shiftTime.endTime);
            }
        }

        // 高亮区域（绘制运营时间段内外卖区域数据）, 不判断本地经纬度
        HomepageAreaInfo.OpenArea olCourierArea = homepageAreaInfo.olCourierArea;
        // Delivery area border: 2 dp, dotted, no fill, zIndex 5. It draws above the mask (0) and
        // below the shift area (10), subsidy areas (15) and restricted order zones (20).
        if (olCourierArea != null && olCourierArea.areaCoordinateList != null && !olCourierArea.areaCoordinateList.isEmpty()) {
            List<LatLng> tmpPolylineLatLngList = new ArrayList<>();
            for (HomepageAreaInfo.LatLngPoint2 pointTuple : olCourierArea.areaCoordinateList) {
                tmpPolylineLatLngList.add(pointTuple.convertMapSdkPoint());
            }
            float lineWidth = DensityUtils.dip2px(2);
            if (!tmpPolylineLatLngList.isEmpty() && map != null) {
                // 高亮区域灰色边框
                Polygon polygonBoard = map.addPolygon(new PolygonOptions()
                        .addAll(tmpPolylineLatLngList)
                        .strokeWidth(lineWidth)
                        .dottedLine(true)
                        .strokeColor(0xff666666)
                        .fillColor(0x00000000)
                        .zIndex(5));
                olCourierPolygons.add(polygonBoard);
            }
        }

    }

    /**
     * Formats a millisecond timestamp for the schedule bubble. The city id comes from the courier
     * when it is above 0, else from the platform, else from the token live data while still empty,
     * and it must parse as an int. Example: courier cityId 0 and an empty platform id fall through
     * to the live data value; if that is not numeric, parseInt throws and the result is "".
     */
    public static String formatTimeMillis(long tt) {
        // 优先使用骑手所在城市，没有时使用平台配置的城市
        CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
        String langCode = PlatformInfo.getInstance().getCityId();
        if (courierInfo != null && courierInfo.cityId > 0) {
            langCode = courierInfo.cityId + "";
        }
        if (TextUtils.isEmpty(langCode)) {
            langCode = (String) NetworkProviderConfig.LiveDataHolder.getTokenLiveData().getValue();
        }
        // Any failure in parsing or formatting is logged and turned into an empty string instead
        // of propagating.
        try {
            return DateFormatter.formatDateStyled(Integer.parseInt(langCode), tt, 1, 3);
        } catch (Throwable t) {
            SailorUtils.logErrorWithTag(TAG, t.getMessage(), t);
            return "";
        }
    }

    /**
     * Redraws the bubble from the stored workInfo, and does nothing unless the shift area, its
     * center and the shift times are all present.
     */
    public final void refreshScheduleMarker() {
        HomepageAreaInfo homepageAreaInfo = this.workInfo;
        if (homepageAreaInfo != null && homepageAreaInfo.courierShiftArea != null && homepageAreaInfo.courierShiftArea.areaCenterCoordinate != null && homepageAreaInfo.courierShiftInfo != null) {
            HomepageAreaInfo.ShiftTime shiftTime = homepageAreaInfo.courierShiftInfo;
            showScheduleMarker(homepageAreaInfo.courierShiftArea.areaCenterCoordinate, shiftTime.startTime, shiftTime.endTime);
        }
    }

    /**
     * Replaces any existing bubble. The layout is inflated and filled, and the marker icon is
     * built from it once, so any later text change needs a new call.
     */
    public final void showScheduleMarker(HomepageAreaInfo.LatLngPoint2 markerLatLng, long startTimeMillis, long endTimeMillis) {
        if (scheduleMarker != null) {
            scheduleMarker.remove();
            scheduleMarker = null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // 气泡
        View markerLayout = inflater.inflate(LayoutIds.dialog_schedule_marker, null);
        TextView titleView = (TextView) markerLayout.findViewById(ViewIds.tv_schedule_title);
        DataServiceUtils.applyRegularTypeface(titleView);
        // Translated title, with "Scheduled" as the fallback text.
        titleView.setText(localizedText.translateOrDefault("delivery_heatmap_scheduled", "Scheduled"));
        TextView timeView = (TextView) markerLayout.findViewById(ViewIds.tv_schedule_time);
        DataServiceUtils.applyBoldTypeface(timeView);
        // When isLocaleEnabled returns true the range is written end time first, otherwise start
        // time first; either part can be empty if formatting fails.
        timeView.setText(I18nEnvironment.isLocaleEnabled(PushLogger.getContext()) ? formatTimeMillis(endTimeMillis) + "-" + formatTimeMillis(startTimeMillis) : formatTimeMillis(startTimeMillis) + "-" + formatTimeMillis(endTimeMillis));
        // 生成Marker
        MarkerOptions markerOptions = new MarkerOptions().position(markerLatLng.convertMapSdkPoint())
                .pinToTopWhenSelected(true)
                .moveToCenterWhenClicked(true)
                .zIndex(90)
                .icon(BitmapDescriptorFactory.fromView(markerLayout));
        // zIndex 90 puts the bubble above every polygon layer and below subsidy markers (95) and
        // the location marker (100).
        scheduleMarker = map.addMarker(markerOptions);
        if (scheduleMarker != null) {
            scheduleMarker.setVisible(true);
        }
    }

    /**
     * Runs only while active. A copy of selectedOrders is submitted with the cells, so the
     * calculation does not share the live list.
     */
    public final void updateSelectedOrders(List<H3HeatCell> heatCells) {
        if (!isActive || heatCells == null) return;
        ArrayList localSelected = new ArrayList<>(selectedOrders);
        HeatMapModel.getInstance().submitCalc(localSelected, heatCells);
    }

    /**
     * Markers built from workInfo.courierSubsidyList, rebuilt by setWorkInfo.
     */
    public final ArrayList badWeatherMarkers = new ArrayList<>();

    /**
     * Stores workInfo, which must not be null, starts decoding its compressed open-area list, and
     * rebuilds the bad-weather markers. The decoded list is written into whichever workInfo is
     * current when it arrives, and the area layers are then redrawn if active; one successful
     * decode redraws twice, in onNext and again in onCompleted.
     */
    public void setWorkInfo(HomepageAreaInfo workInfo) {
        this.workInfo = workInfo;
        MapUtils2.decodeGzipJson(workInfo.compressedAllOpenArea, new AreaListTypeToken().getType()).subscribe(new rx.Observer() {
            @Override
            public void onCompleted() {
                if (isActive) refreshAreaPolygons();
            }

            @Override
            public void onError(Throwable th) {
                // On a decode failure allOpenAreaList is left as it was and no redraw happens.
                SailorUtils.logError("uncompress delivery area data error", th);
            }

            @Override
            public void onNext(Object listObject) {
                List<HomepageAreaInfo.OpenArea> allopenarea = (List<HomepageAreaInfo.OpenArea>) listObject;
                if (CourierMapView.this.workInfo != null) {
                    CourierMapView.this.workInfo.allOpenAreaList = allopenarea;
                }
                if (isActive) {
                    refreshAreaPolygons();
                }
            }
        });

        // A null subsidy list leaves the previous bad-weather markers on the map; an empty list
        // clears them.
        if (workInfo.courierSubsidyList != null) {
            Iterator iterator = badWeatherMarkers.iterator();
            while (iterator.hasNext()) {
                Marker m = (Marker) iterator.next();
                if (m != null) {
                    m.remove();
                }
                iterator.remove();
            }
            if (!workInfo.courierSubsidyList.isEmpty()) {
                for (HomepageAreaInfo.CourierSubsidy courierSubsidy : workInfo.courierSubsidyList) {
                    // Entries without a center or money, or any entry while the map is destroyed,
                    // are skipped one by one.
                    if (this.mapView == null || map == null || map.isMapDestroyed() || courierSubsidy == null || courierSubsidy.centerPointCoordinate == null || courierSubsidy.money == null)
                        continue;
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View markerLayout = inflater.inflate(LayoutIds.view_bad_weather_allowance_marker, null);
                    // LAYOUT_DIRECTION_LOCALE lets the marker layout follow the locale's text
                    // direction before the icon is built from it.
                    markerLayout.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);

                    ImageView vehicleView = markerLayout.findViewById(ViewIds.iv_vehicle);
                    // deliveryType 1 to 4 pick the walk, bike, moto and car icons; any other value
                    // falls back to the moto icon.
                    switch (courierSubsidy.deliveryType) {
                        case 1:
                            vehicleView.setImageResource(HomepageDrawables.ic_walk);
                            break;
                        case 2:
                            vehicleView.setImageResource(HomepageDrawables.ic_bike);
                            break;
                        case 3:
                            vehicleView.setImageResource(HomepageDrawables.ic_moto);
                            break;
                        case 4:
                            vehicleView.setImageResource(HomepageDrawables.ic_car);
                            break;
                        default:
                            vehicleView.setImageResource(HomepageDrawables.ic_moto);
                            break;
                    }

                    TextView moneyView = ((TextView) markerLayout.findViewById(ViewIds.tv_money));
                    DataServiceUtils.applyBoldTypeface(moneyView);
                    // displayText wins; otherwise symbol and displayAmount are joined, e.g. "$"
                    // and "5.00" show as "+$5.00" after the prefix.
                    String subsidyText = courierSubsidy.money.displayText;
                    if (TextUtils.isEmpty(subsidyText)) {
                        subsidyText = courierSubsidy.money.symbol + courierSubsidy.money.displayAmount;
                    }
                    moneyView.setText("+" + subsidyText);

                    MarkerOptions markerOptions = new MarkerOptions().position(courierSubsidy.centerPointCoordinate.convertMapSdkPoint())
                            .pinToTopWhenSelected(true)
                            .moveToCenterWhenClicked(true)
                            .zIndex(95)
                            .icon(BitmapDescriptorFactory.fromView(markerLayout));

                    Marker subsidyMarker = map.addMarker(markerOptions);
                    // Only markers that were actually added are tracked, so the next rebuild
                    // removes exactly these.
                    if (subsidyMarker != null) {
                        subsidyMarker.setVisible(true);
                        badWeatherMarkers.add(subsidyMarker);
                    }
                }
            }
        }
    }

    /**
     * Turns a raw azimuth into the marker rotation. It drops callbacks within 100 ms of the last
     * processed one, adds the device offset, folds the result into [-180, 180], and applies it
     * only when it moved by at least COMPASS_SENSITIVITY degrees.
     */
    @Override
    public final void onCompassChanged(float azimuth) {
        // 刷新频率10Hz
        if (System.currentTimeMillis() - lastCompassTime < 100) return;

        // Java's % keeps the sign, so the sum falls in (-360, 360) before folding. Examples: 350 +
        // 20 = 370 gives 10; 200 gives -160; -200 gives 160.
        float newAngle = (azimuth + CompassUtils.getDegreeOffset(context)) % 360;
        if (newAngle > 180) {
            newAngle -= 360;
        } else if (newAngle < -180) {
            newAngle += 360;
        }
        // Example: with a stored angle of 10, a new 12 is ignored and a new 14 is applied.
        if (Math.abs(compassAngle - newAngle) >= COMPASS_SENSITIVITY) {
            compassAngle = Float.isNaN(newAngle) ? 0.0F : newAngle;
            if (locationMarker != null) {
                locationMarker.setRotateAngle(compassAngle);
            }
        }
        // Updated even when the change was too small, so the 100 ms window restarts on every
        // processed callback.
        lastCompassTime = System.currentTimeMillis();
    }

    @Override
    public final void onCompassAccuracyChange(int accuracy) {
    }

    public HomepageAreaInfo workInfo;

    /**
     * True when any subsidy's endTime is at or before the current time in milliseconds; a null or
     * empty list gives false.
     */
    public final boolean hasExpiredSubsidy() {
        HomepageAreaInfo homepageAreaInfo = this.workInfo;
        if (homepageAreaInfo != null && homepageAreaInfo.courierSubsidyList != null && !homepageAreaInfo.courierSubsidyList.isEmpty()) {
            long currentTimeMillis = System.currentTimeMillis();
            for (HomepageAreaInfo.CourierSubsidy courierSubsidy : this.workInfo.courierSubsidyList) {
                if (courierSubsidy.endTime <= currentTimeMillis) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lifecycle calls are forwarded to mapView, which renders only if the host calls them in
     * order.
     */
    public final void onCreate(@Nullable Bundle bundle) {
        mapView.onCreate(bundle);
    }

    /**
     * Also starts compass updates, restarts a ripple that is still shown, and re-centers the
     * camera at zoom 14 on the selected subsidy area's interior point.
     */
    public final void onStart() {
        mapView.onStart();
        privacyHelper.start();
        if (findOrderAnimation != null && findOrderAnimation.isShown()) {
            startFindingOrderAnim();
        }
        if (selectedSubsidyMarker != null) {
            Object tag = selectedSubsidyMarker.getTag();
            if (tag instanceof CourierSubsidyInfo.SubsidyArea && ((CourierSubsidyInfo.SubsidyArea) tag).areaInteriorCoordinate != null) {
                HomepageAreaInfo.LatLngPoint2 latLngPoint = ((CourierSubsidyInfo.SubsidyArea) tag).areaInteriorCoordinate;
                map.moveCamera(CameraUpdateFactory.newLatLng(latLngPoint.convertMapSdkPoint()));
                map.moveCamera(CameraUpdateFactory.zoomTo(14));
            }
        }
    }

    public final void onResume() {
        mapView.onResume();
    }

    public final void onPause() {
        mapView.onPause();
    }

    public final void onStop() {
        mapView.onStop();
        privacyHelper.stop();
        // The ripple is paused only when a location marker exists; onStart restarts it through
        // startFindingOrderAnim if it is still shown.
        if (findOrderAnimation != null && findOrderAnimation.isAnimating()) {
            if (locationMarker != null) {
                if (findOrderAnimation != null) {
                    findOrderAnimation.pauseAnimation();
                }
            }
        }
    }

    public final void onDestroy() {
        // The heat map subscription is released before the map is destroyed, so no later result is
        // handled against a destroyed map.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        mapView.onDestroy();
    }

    public final void onLowMemory() {
        mapView.onLowMemory();
    }

    /**
     * Applies a location fix. It filters near-duplicates, defers while inactive, creates the
     * marker on the first fix or moves it on later ones, then re-anchors the ripple.
     */
    public final void updateLocation(LocationInfo info, boolean isAnim) {
        if (info == null || map == null) return;
        // lastLocation changes only when a fix passes every check, so slow drift is measured from
        // the last applied fix rather than the previous raw one.
        if (lastLocation != null && com.facebook.react.views.image.d.distanceBetween(info.getLatitude(), info.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude()) < 5.0D) {
            return; // 在5米以内，不更新位置
        }
        // The distance filter runs before this check, so a fix is stored as pending only if it is
        // far enough from the last applied one.
        if (!isActive) {
            pendingLocation = info;
            return;
        }

        final LatLng position = new LatLng(info.getLatitude(), info.getLongitude());
        // First marker: when the heat map is closed the map is cleared before the marker is added.
        // The camera jumps there at once, and a queued ripple start is replayed.
        if (locationMarker == null) {
            BitmapDescriptor markIcon = BitmapDescriptorFactory.fromResource(HomepageDrawables.icon_location);
            if (HeatMapModel.getInstance().isHeatMapClosed()) {
                map.clear();
            }
            locationMarker = map.addMarker(new MarkerOptions()
                    .position(position)
                    .pinToTopWhenSelected(true)
                    .moveToCenterWhenClicked(true)
                    .zIndex(100)
                    .icon(markIcon));
            // Anchors the icon's center, not its default anchor point, on the position.
            locationMarker.setAnchor(0.5f, 0.5f);
            map.moveCamera(CameraUpdateFactory.newLatLng(position));
            if (pendingFindOrderAnim) {
                startFindingOrderAnim();
            }
        } else {
            locationMarker.setPosition(position);
            // Later fixes animate the camera instead of jumping.
            map.animateCamera(CameraUpdateFactory.newLatLng(position));
        }
        // isAnim only adds a zoom to 14; it does not choose between moving and animating above.
        if (isAnim) {
            map.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
        locateButton.setImageResource(HomepageDrawables.map_normal);
        this.lastLocation = info;

        setLottieLoading(position);
    }

    /**
     * Jumps without animation to the last applied fix at zoom 14, and does nothing before the
     * first fix.
     */
    public final void moveToLastLocation() {
        if (lastLocation != null && map != null) {
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
    }

    /**
     * Posted 5000 ms after the one-time shift-area fit to bring the camera back to the courier.
     */
    public final Runnable locateRunnable = new Runnable() {
        @Override
        public void run() {
            moveToLastLocation();
            locateButton.setImageResource(HomepageDrawables.map_normal);
        }
    };

    /**
     * Works in two modes. While the heat map is open and open areas are known, nothing is drawn;
     * the camera is fitted to the shift area, or to all open areas when there is no shift area.
     * Otherwise the previous restrict polygons are replaced with restrictPolygons, which must be
     * non-null in that branch, and the camera is fitted to them.
     */
    public final void drawRestrictAreas(List<List<WorkStatusInfo.GeoPoint2>> restrictPolygons) {
        List<LatLng> latLngList = new ArrayList<>();
        if (!HeatMapModel.getInstance().isHeatMapClosed() && workInfo != null && workInfo.allOpenAreaList != null && !workInfo.allOpenAreaList.isEmpty()) {
            List<HomepageAreaInfo.OpenArea> openAreaList = null;
            List<HomepageAreaInfo.OpenArea> tmpOpenAreaList = new ArrayList<>();
            if (workInfo.courierShiftArea != null) {
                tmpOpenAreaList.add(workInfo.courierShiftArea);
                openAreaList = tmpOpenAreaList;
            } else {
                openAreaList = workInfo.allOpenAreaList;
            }
            for (HomepageAreaInfo.OpenArea openAreaTmp : openAreaList) {
                if (openAreaTmp == null || openAreaTmp.areaCoordinateList == null) {
                    continue;
                }
                List<LatLng> tmpPolylineLatLngList = new ArrayList<>();
                for (HomepageAreaInfo.LatLngPoint2 pointTuple : openAreaTmp.areaCoordinateList) {
                    final LatLng tmp = pointTuple.convertMapSdkPoint();
                    tmpPolylineLatLngList.add(tmp);
                    latLngList.add(tmp);
                }
            }
        } else {
            if (restrictAreaPolygons != null && !restrictAreaPolygons.isEmpty()) {
                for (Polygon p : restrictAreaPolygons) {
                    if (p != null) {
                        p.remove();
                    }
                }
                restrictAreaPolygons.clear();
            }
            for (List<WorkStatusInfo.GeoPoint2> polygon : restrictPolygons) {
                List<LatLng> tmpPolylineLatLngList = new ArrayList<>();
                for (WorkStatusInfo.GeoPoint2 pointTuple : polygon) {
                    LatLng tmp = pointTuple.convertMapSdkPoint();
                    tmpPolylineLatLngList.add(tmp);
                    latLngList.add(tmp);
                }

                if (!tmpPolylineLatLngList.isEmpty() && map != null) {
                    Polygon polygonTmp = map.addPolygon(new PolygonOptions()
                            .addAll(tmpPolylineLatLngList)
                            .strokeWidth(DensityUtils.dip2px(2))
                            .dottedLine(true)
                            .strokeColor(0x33000000)
                            .fillColor(0x19000000));
                    restrictAreaPolygons.add(polygonTmp);
                }
            }
        }

        // 多边形添加完成后调整地图可视区域
        if (!latLngList.isEmpty()) {
            // Bounds cover every collected point with 0 padding; with no points the camera stays
            // where it is.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : latLngList) {
                builder.include(latLng);
            }
            LatLngBounds latLngBounds = builder.build();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
        }
    }

    // 配送员补贴信息
    public CourierSubsidyInfo courierSubsidyInfo;

    /**
     * Replaces the subsidy areas and markers. A null info or null list keeps the old ones.
     * Otherwise all are removed first, then each area gets a 3 dp dotted outline at zIndex 15 and,
     * when it has money and an interior point, a marker.
     */
    public void setCourierSubsidyList(CourierSubsidyInfo courierSubsidy) {
        this.courierSubsidyInfo = courierSubsidy;
        if (courierSubsidyInfo != null && courierSubsidyInfo.courierSubsidyList != null) {
            //清空补贴区域
            if (subsidyPolygons != null) {
                Iterator<Polygon> polygonIterator = subsidyPolygons.iterator();
                while (polygonIterator.hasNext()) {
                    Polygon p = polygonIterator.next();
                    if (p != null) {
                        p.remove();
                    }
                    polygonIterator.remove();
                }
            }

            if (subsidyMarkers != null) {
                Iterator<Marker> iterator = subsidyMarkers.iterator();
                while (iterator.hasNext()) {
                    Marker m = iterator.next();
                    if (m != null) {
                        m.remove();
                    }
                    iterator.remove();
                }
            }

            //绘制新的补贴区域
            for (CourierSubsidyInfo.SubsidyArea area : courierSubsidyInfo.courierSubsidyList) {
                if (area != null && area.areaCoordinateList != null && !area.areaCoordinateList.isEmpty()) {
                    List<LatLng> tmpPolylineLatLngList = new ArrayList<>();
                    for (HomepageAreaInfo.LatLngPoint2 pointTuple : area.areaCoordinateList) {
                        final LatLng tmp = pointTuple.convertMapSdkPoint();
                        tmpPolylineLatLngList.add(tmp);
                    }
                    float lineWidth = DensityUtils.dip2px(3);
                    if (!tmpPolylineLatLngList.isEmpty() && map != null) {
                        Polygon polygon = map.addPolygon(new PolygonOptions()
                                .addAll(tmpPolylineLatLngList)
                                .strokeWidth(lineWidth)
                                .dottedLine(true)
                                .strokeColor(0xff666666)
                                .fillColor(0x00000000)
                                .zIndex(15));
                        subsidyPolygons.add(polygon);
                    }
                }
                if (area != null && area.money != null && area.areaInteriorCoordinate != null) {
                    // The area currently open in the popup, matched by areaId, is drawn with the
                    // big marker, so a refresh keeps the selection visible.
                    CourierSubsidyInfo.SubsidyArea showSubsidyArea = CourierSubsidyModel.getInstance().getPopupViewCourierSubsidy();
                    boolean isShowingSubsidy = showSubsidyArea != null && TextUtils.equals(showSubsidyArea.areaId, area.areaId);
                    drawSubsidyMarker(area, isShowingSubsidy);
                }
            }
        }
    }


    /**
     * Draws one subsidy marker, with the big layout when isClicked. A null area, money or interior
     * point, or a null map, draws nothing. The area is stored as the tag so later lookups by
     * areaId work, and a big marker becomes selectedSubsidyMarker.
     */
    public final void drawSubsidyMarker(CourierSubsidyInfo.SubsidyArea area, boolean isClicked) {
        if (area == null || this.map == null) {
            return;
        }
        CourierSubsidyInfo.SubsidyMoney areaMoney = area.money;
        HomepageAreaInfo.LatLngPoint2 latLngPoint2 = area.areaInteriorCoordinate;
        if (areaMoney == null || latLngPoint2 == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View markerLayout = inflater.inflate(isClicked ? LayoutIds.view_subsidy_big_marker : LayoutIds.view_subsidy_normal_marker, null);
        markerLayout.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        TextView moneyView = markerLayout.findViewById(ViewIds.tv_money);
        DataServiceUtils.applyBoldTypeface(moneyView);
        String subsidyText = areaMoney.displayText;
        if (TextUtils.isEmpty(subsidyText)) {
            subsidyText = areaMoney.symbol + areaMoney.displayAmount;
        }
        moneyView.setText("+" + subsidyText);
        MarkerOptions markerOptions = new MarkerOptions().position(latLngPoint2.convertMapSdkPoint())
                .pinToTopWhenSelected(true)
                .moveToCenterWhenClicked(true)
                .zIndex(95)
                .icon(BitmapDescriptorFactory.fromView(markerLayout));

        Marker subsidyMarker = map.addMarker(markerOptions);
        if (subsidyMarker != null) {
            subsidyMarker.setClickable(true);
            subsidyMarker.setTag(area);
            subsidyMarker.setVisible(true);
            // Every added marker is tracked in subsidyMarkers so setCourierSubsidyList can remove
            // it.
            subsidyMarkers.add(subsidyMarker);
            if (isClicked) {
                selectedSubsidyMarker = subsidyMarker;
            }
            SailorUtils.logWarnWithTagCopy(TAG, "drawSubsidyMarker: " + area.areaId + " " + subsidyText + " " + isClicked);
        }
    }


    /**
     * Swaps which subsidy marker uses the big layout. Example: A is selected and B is shown. A's
     * marker is removed and redrawn normal, B's normal marker is removed, B is drawn big, and the
     * camera centers on it at zoom 14. Showing A again while A is selected returns early.
     */
    public final void updateSubsidyMarker(CourierSubsidyInfo.SubsidyArea subsidyArea, boolean isShowing) {
        CourierSubsidyInfo.SubsidyArea clickedArea = null;
        Object tag = selectedSubsidyMarker != null ? selectedSubsidyMarker.getTag() : null;
        if (tag instanceof CourierSubsidyInfo.SubsidyArea) {
            clickedArea = (CourierSubsidyInfo.SubsidyArea) tag;
        }
        if (isShowing && subsidyArea != null) {
            if (clickedArea != null) { // 已经有展示补贴弹窗
                if (TextUtils.equals(clickedArea.areaId, subsidyArea.areaId)) {
                    return;// 点击的为同一个弹窗则不处理
                }
                // 点击了其他的弹窗，则需要将之前的弹窗更新为未展示状态
                selectedSubsidyMarker.remove();
                subsidyMarkers.remove(selectedSubsidyMarker);
                selectedSubsidyMarker = null;
                drawSubsidyMarker(clickedArea, false);
            }
            // 移除需要展示的marker
            Marker toDelete = null;
            // Only the first marker whose tag has a matching areaId is replaced.
            for (Marker marker : subsidyMarkers) {
                Object tag1 = marker.getTag();
                if (tag1 instanceof CourierSubsidyInfo.SubsidyArea && TextUtils.equals(((CourierSubsidyInfo.SubsidyArea) tag1).areaId, subsidyArea.areaId)) {
                    toDelete = marker;
                    break;
                }
            }
            if (toDelete != null) {
                toDelete.remove();
                subsidyMarkers.remove(toDelete);
            }
            // 绘制已展示marker
            drawSubsidyMarker(subsidyArea, true);
            if (subsidyArea.areaInteriorCoordinate != null) {
                HomepageAreaInfo.LatLngPoint2 latLngPoint = subsidyArea.areaInteriorCoordinate;
                map.moveCamera(CameraUpdateFactory.newLatLng(latLngPoint.convertMapSdkPoint()));
                map.moveCamera(CameraUpdateFactory.zoomTo(14));
            }
            return;
        }
        // Hiding demotes the selected marker back to the normal layout; with nothing selected it
        // does nothing.
        if (selectedSubsidyMarker != null) {
            selectedSubsidyMarker.remove();
            subsidyMarkers.remove(selectedSubsidyMarker);
            selectedSubsidyMarker = null;
            drawSubsidyMarker(clickedArea, false);
        }
    }

    /**
     * Always removes the previous zones first, so null or empty info clears them. Only the first
     * coordinate ring of each zone is drawn, red and dotted at zIndex 20, the top polygon layer.
     * Exceptions are logged and swallowed, which can leave only some zones drawn.
     */
    public final void drawRestrictOrderArea(RestrictOrderAreaResponse info) {
        try {
            Iterator<Polygon> iterator = restrictOrderPolygons.iterator();
            while (iterator.hasNext()) {
                Polygon polygon = iterator.next();
                if (polygon != null) {
                    polygon.remove();
                }
                iterator.remove();
            }

            if (info == null || info.restrictOrderAreaList == null || info.restrictOrderAreaList.isEmpty()) {
                return;
            }

            for (RestrictOrderAreaResponse.BarrierPolygon barrierPolygon : info.restrictOrderAreaList) {
                if (barrierPolygon == null || barrierPolygon.sourceCoordinatesList == null || barrierPolygon.sourceCoordinatesList.isEmpty()) {
                    continue;
                }
                List<HomepageAreaInfo.LatLngPoint2> points = barrierPolygon.sourceCoordinatesList.get(0);
                if (points == null || points.isEmpty()) {
                    continue;
                }
                List<LatLng> latLngList = new ArrayList<>();
                for (HomepageAreaInfo.LatLngPoint2 point : points) {
                    LatLng latLng = point.convertMapSdkPoint();
                    latLngList.add(latLng);
                }

                float restrictOrderAreaLineWidth = DensityUtils.dip2px(1);

                if (!latLngList.isEmpty() && map != null) {
                    Polygon polygon = map.addPolygon(new PolygonOptions()
                            .addAll(latLngList)
                            .strokeWidth(restrictOrderAreaLineWidth)
                            .dottedLine(true)
                            .strokeColor(0xFFF00201)
                            .fillColor(0x33F00201)
                            .zIndex(20));
                    restrictOrderPolygons.add(polygon);
                }
            }
        } catch (Exception e) {
            SailorUtils.logErrorWithTag(TAG, "drawRestrictOrderArea error: " + e, e);
        }

    }

    /**
     * Only stores the count; no redraw follows.
     */
    public void setUnFinishTaskCount(int count) {
        unFinishTaskCount = count;
    }

    public int unFinishTaskCount = 0;

    public final boolean mapEnabled = true;
    /**
     * Set by refreshAreaPolygons once the shift area has been framed with the marker, so that
     * camera move happens only once per view.
     */
    public boolean hasFittedShiftArea = false;
}

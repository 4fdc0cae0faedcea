/*
 * Singleton that fetches heat map cells for the map camera position, decodes them off the main
 * thread and turns them into polygons for drawing. requestHeatMap filters on the config switch,
 * online readiness, camera movement and a minimum interval, and its response handler posts a
 * HeatMapDecoder to a shared worker thread, which unzips and parses the payload into heatPoints.
 * submitCalc takes cells plus the polygons already drawn, runs HeatMapCalcTask on that same worker
 * thread and emits a HeatMapResult that getResultStream delivers on the main thread. A handler
 * loop repeats forced requests; it is stopped on logout or background and restarted in foreground
 * when logged in. requestWorkInfo is a separate request guarded by the requesting flag, which
 * HeatMapRequestCallback clears.
 */
package com.sankuai.sailor.homepage.api.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.meituan.android.time.ServerClock;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.system.ForegroundSwitchManager;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.CourierMainActivity.HeatMapLoadListener;
import com.sankuai.sailor.homepage.MainActivityListObserver;
import com.sankuai.sailor.homepage.ProgressDialogObserver;
import com.sankuai.sailor.homepage.api.bean.AreaPolygon;
import com.sankuai.sailor.homepage.api.bean.H3HeatCell;
import com.sankuai.sailor.homepage.api.bean.HeatMapConfig;
import com.sankuai.sailor.homepage.api.bean.HeatMapResponse;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;
import com.sankuai.sailor.homepage.api.service.HeatMapApi;
import com.sankuai.sailor.homepage.util.MapUtils2;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.uber.h3core.H3Core;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.functions.Action1;

/**
 * 热力图管理类
 */
public final class HeatMapModel {
    /**
     * Eagerly built single instance; constructing the class subscribes to login and foreground
     * streams, so any other construction would add further subscriptions.
     */
    public static final HeatMapModel INSTANCE = new HeatMapModel();

    public static HeatMapModel getInstance() {
        return INSTANCE;
    }

    /**
     * Server-clock time of the last request that passed every check in requestHeatMap, compared
     * against heatMapMinInterval to throttle; starting at 0 lets the first request through.
     */
    public long lastRequestTime = 0L;

    /**
     * Filled from the worker thread with postValue, so observers receive the decoded cells on the
     * main thread.
     */
    public final MutableLiveData<List<H3HeatCell>> heatPoints = new MutableLiveData<>();
    /**
     * Written with setValue, which LiveData allows only on the main thread; requestHeatMap sets
     * loading true before the call and false in both callbacks, carrying the force flag.
     */
    public final MutableLiveData<HeatMapState> heatState = new MutableLiveData<>();
    // 最近一次传入的相机位置，定时刷新时使用
    public CameraPosition currentCameraPosition;
    // 上一次发起请求时的相机位置
    public CameraPosition lastCameraPosition;
    // 热力数据转换成多边形的任务
    public HeatMapCalcTask calcTask;
    // 图层更新的子线程
    public HandlerThread calcThread;
    /**
     * Runs on calcThread's single looper, so the decoder and the polygon task execute one at a
     * time and never overlap each other.
     */
    public Handler calcHandler;
    /**
     * Guards initCalcThread so the thread, handler and both tasks are built once.
     */
    public boolean initialized = false;
    // 计算结果
    public final PublishSubject<HeatMapResult> resultSubject;
    // 定时刷新
    public Handler cycleHandler;
    /**
     * Reposts itself after each run, so a single post keeps the refresh loop going until the
     * handler's callbacks are removed.
     */
    public Runnable cycleRunnable;
    // 解码数据
    public HeatMapDecoder decodeTask;
    // 当前配置
    public HeatMapConfig heatMapConfig;
    // 工作信息接口请求的状态
    public boolean requesting;
    // 颜色
    public HashMap heatMapColorMap;

    /**
     * Lazily reads the "heatmap" config and caches it; when the config source returns null a
     * default HeatMapConfig is cached instead, so callers never get null. Later calls reuse the
     * cached object rather than reading CourierConfig again.
     */
    @NonNull
    public final HeatMapConfig getConfig() {
        if (null == heatMapConfig) {
            heatMapConfig = (HeatMapConfig) CourierConfig.getInstance().getConfig("heatmap", HeatMapConfig.class);
        }
        if (null == heatMapConfig) {
            heatMapConfig = new HeatMapConfig();
        }
        return heatMapConfig;
    }

    /**
     * Creates the result subject and hooks lifecycle streams: logout and going to background stop
     * the refresh loop, and returning to foreground restarts it only while logged in.
     */
    public HeatMapModel() {
        resultSubject = PublishSubject.create();
        requesting = false;

        // 停止刷新
        LoginManager.getInstance().observeLogout().subscribe(new Action1() {
            @Override
            public final void call(Object obj) {
                User user = (User) obj;
                stopCycleRefresh();
            }
        });

        // 停止刷新
        ForegroundSwitchManager.observeBackground().subscribe(new Action1() {
            @Override
            public final void call(Object obj) {
                Boolean bool = (Boolean) obj;
                stopCycleRefresh();
            }
        });

        // 已登录时恢复刷新
        ForegroundSwitchManager.observeForeground().subscribe(new Action1() {
            @Override
            public final void call(Object obj) {
                Boolean bool = (Boolean) obj;
                if (LoginManager.getInstance().isLoggedIn()) {
                    startCycleRefresh();
                }
            }
        });
    }


    /**
     * Maps a heat level to a color int. The first call builds heatMapColorMap from the config
     * gradient, or from a default with keys 1 to 3 when that is null; entries whose key is not an
     * integer or whose value parseColorWithAlpha returns null for are dropped. A level with no
     * entry returns 0, fully transparent, so with the default map level 5 draws nothing visible.
     */
    public final int getHeatColor(int index) {
        if (null == heatMapColorMap) {
            Map map = getConfig().heatMapColorGradient;

            if (null == map) {
                map = androidx.appcompat.view.TextBuilders.mapOf("3", "#FF4000&0.45", "2", "#FF6A00&0.3");
                map.put("1", "#FF8000&0.15");
            }
            heatMapColorMap = new HashMap();
            for (Object o : map.keySet()) {
                Integer intKey = null;
                // A non-numeric key leaves intKey null, so that entry is skipped below.
                try {
                    intKey = Integer.parseInt((String) o);
                } catch (Exception e) {
                    // ignored
                }
                Integer color = MapUtils2.parseColorWithAlpha((String) map.get(o));
                if (null != intKey && null != color) {
                    heatMapColorMap.put(intKey, color);
                }
            }
        }
        // If no entry survived parsing, every level falls through to transparent.
        if (null != heatMapColorMap && heatMapColorMap.containsKey(index)) {
            Integer v = (Integer) heatMapColorMap.get(index);

            if (null != v) {
                return v;
            }
        }
        return 0x00000000;
    }

    /**
     * 获取当前热力图数据
     */
    public final List<H3HeatCell> getHeatPoints() {
        // Null until the first decoded list has been delivered.
        return heatPoints.getValue();
    }

    /**
     * 是否关闭
     */
    public final boolean isHeatMapClosed() {
        return getConfig().heatMapClose;
    }

    /**
     * 获取订阅
     */
    public final Observable<HeatMapResult> getResultStream() {
        // PublishSubject does not replay, so a subscriber sees only results emitted after it
        // subscribes; observeOn moves delivery from the worker thread to the main thread.
        rx.Scheduler scheduler = AndroidSchedulers.mainThread();
        return resultSubject.observeOn(scheduler);
    }

    /**
     * 请求接口，获取热力图数据
     */
    public final void requestHeatMap(CameraPosition cameraPosition, final boolean force) {
        //关闭的开关
        if (isHeatMapClosed()) {
            return;
        }
        if (null == cameraPosition) {
            return;
        }
        //未上线时不请求
        if (!CourierManageModel.getInstance().isOnlineReady()) {
            return;
        }
        // Stored before the distance and time checks, so the refresh loop always requests the
        // newest position even when this call is skipped.
        this.currentCameraPosition = cameraPosition;
        // Forced calls and the very first call skip the distance check; otherwise the camera
        // target must have moved at least heatMapMoveDistance from the last requested target.
        if (!force && this.lastCameraPosition != null) {
            //移动距离不足时不请求
            double newDistance = com.facebook.react.views.image.d.distanceBetween(
                    cameraPosition.target.latitude,
                    cameraPosition.target.longitude,
                    lastCameraPosition.target.latitude,
                    lastCameraPosition.target.longitude);
            if (newDistance < getConfig().heatMapMoveDistance) {
                return;
            }
        }
        long now = ServerClock.currentTimeMillis();
        // Applies to forced calls too: with heatMapMinInterval 5000, a call 3000 ms after the last
        // accepted one returns without requesting.
        if (now - lastRequestTime < getConfig().heatMapMinInterval) {
            return;
        }

        // Both baselines advance only after every check passes, so skipped calls do not reset the
        // distance or time reference.
        lastCameraPosition = cameraPosition;
        lastRequestTime = now;

        // Because of setValue, requestHeatMap must be called on the main thread.
        heatState.setValue(new HeatMapState(true, force));

        rx.Observable<BaseResponse2<HeatMapResponse>> call = RequestManager.create(HeatMapApi.class)
                .getHeatHexList(
                        String.valueOf(cameraPosition.target.latitude),
                        String.valueOf(cameraPosition.target.longitude)
                );
        RequestManager.subscribe(call, new RequestManager.QuietSubscriber() {
            @Override
            public void onNext(Object o) {
                BaseResponse2 response = (BaseResponse2) o;
                // Loading ends before the payload is inspected, so a null or empty response still
                // clears the loading state.
                heatState.setValue(new HeatMapState(false, force));
                if (response != null) {
                    Object data = response.data;
                    // Only a non-empty heatMapList is decoded; otherwise heatPoints keeps its
                    // previous value.
                    if (data != null && !TextUtils.isEmpty(((HeatMapResponse) data).heatMapList)) {
                        //切到子线程解码
                        initCalcThread();
                        // A queued decode that has not started is dropped before the shared
                        // decoder gets the new text, so rapid responses collapse into decoding the
                        // latest payload.
                        calcHandler.removeCallbacks(decodeTask);
                        decodeTask.setEncodedData(((HeatMapResponse) response.data).heatMapList);
                        calcHandler.post(decodeTask);
                    }
                }
            }


            @Override
            public void onError(Throwable throwable) {
                // Errors only clear loading; lastRequestTime and lastCameraPosition stay advanced,
                // so an immediate retry is still throttled.
                heatState.setValue(new HeatMapState(false, force));
            }
        }, RequestManager.LOCK);
    }


    /**
     * 初始化线程
     */
    public final void initCalcThread() {
        // Repeated calls reuse the same thread and task objects, so submitCalc and the decode path
        // share one worker thread.
        if (initialized) {
            return;
        }
        // 创建一个子线程
        calcThread = new HandlerThread("heat-map-calc-thread");
        calcThread.start();

        // 获取子线程的Looper
        calcHandler = new Handler(calcThread.getLooper());
        calcTask = new HeatMapCalcTask();
        decodeTask = new HeatMapDecoder();
        initialized = true;
    }


    /**
     * 添加监听
     */
    public final void observeHeatPoints(LifecycleOwner lifecycle, MainActivityListObserver heatPoints) {
        //如果关闭，直接返回
        if (isHeatMapClosed()) {
            return;
        }
        // When the heat map is closed no observer is attached, so heatPoints updates never reach
        // that UI.
        this.heatPoints.observe(lifecycle, heatPoints);
    }

    /**
     * 添加监听
     */
    public final void observeHeatState(LifecycleOwner lifecycle, ProgressDialogObserver heatState) {
        //如果关闭，直接返回
        if (isHeatMapClosed()) {
            return;
        }
        this.heatState.observe(lifecycle, heatState);
    }

    /**
     * 移除观察者
     */
    public final void removeHeatPointsObserver(CourierMainActivity activity) {
        //如果关闭，直接返回
        if (isHeatMapClosed()) {
            return;
        }
        // removeObservers drops every observer tied to that lifecycle owner, not just one.
        this.heatPoints.removeObservers(activity);
    }

    public final void removeHeatStateObserver(CourierMainActivity activity) {
        //如果关闭，直接返回
        if (isHeatMapClosed()) {
            return;
        }
        this.heatState.removeObservers(activity);
    }

    /**
     * 提交计算请求
     * 找出需要新增的多边形，已有的相同多边形会被标记
     */
    public final void submitCalc(ArrayList<AreaPolygon> oldPolygons, List<H3HeatCell> h3HeatCellList) {
        // A null list is ignored; an empty list still runs and, once H3 loads, yields an empty
        // new-polygon list next to the unchanged old list.
        if (null == h3HeatCellList) {
            return;
        }
        initCalcThread();

        // A queued computation that has not started is dropped and the shared calcTask gets the
        // new inputs, so rapid calls collapse into one run.
        calcHandler.removeCallbacks(calcTask);
        //数据入参
        calcTask.points = h3HeatCellList;
        calcTask.existingPolygons = oldPolygons;
        //开始计算
        calcHandler.post(calcTask);
    }

    /**
     * 定时重复请求热力图
     */
    public final void startCycleRefresh() {
        if (isHeatMapClosed()) {
            return;
        }
        // Handler() binds to the calling thread's looper, so the first call decides which thread
        // the refresh loop runs on.
        if (null == cycleHandler) {
            cycleHandler = new Handler();
        }
        if (null == cycleRunnable) {
            cycleRunnable = new Runnable() {
                @Override
                public void run() {
                    requestHeatMap(currentCameraPosition, true);
                    SailorUtils.logWarnWithTagCopy("HeatMapModel", "request heat map from cycle");
                    // Reschedules after each run; with heatMapRefreshInterval 30 the next forced
                    // request comes 30000 ms later, and the interval throttle in requestHeatMap
                    // can still skip it.
                    cycleHandler.postDelayed(cycleRunnable, getConfig().heatMapRefreshInterval * 1000L);
                }
            };
        }
        // Clearing pending posts first keeps a single loop alive when start is called repeatedly;
        // the post then makes the first request on the next looper pass.
        stopCycleRefresh();
        cycleHandler.post(cycleRunnable);
    }

    /**
     * 停止定时刷新
     */
    public final void stopCycleRefresh() {
        if (isHeatMapClosed()) {
            return;
        }
        if (null != cycleHandler) {
            // Null removes every pending post on this handler, which ends the loop, as the
            // runnable reschedules itself only when it runs.
            cycleHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 已登录且在线时，请求工作信息
     */
    public final void requestWorkInfo(HeatMapLoadListener listener) {
        if (this.getConfig().heatMapClose) {
            return;
        }
        //未登录，直接返回
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        if (!CourierManageModel.getInstance().isOnlineReady()) {
            return;
        }
        //定位不可用,返回
        LocationInfo locationInfo = CourierLocationService.getInstance().getLocationOrCached();
        if (locationInfo == null) {
            return;
        }
        // Blocks overlapping work-info requests; the flag is set before subscribing and
        // HeatMapRequestCallback clears it on success and on error.
        if (requesting) {
            return;
        }
        requesting = true;
        // Sends the device value held by NetworkProviderConfig plus the current or cached location
        // coordinates.
        rx.Observable<BaseResponse2<HomepageAreaInfo>> observable = RequestManager.create(HeatMapApi.class).getWorkInfo(
                (String) NetworkProviderConfig.LiveDataHolder.getDeviceLiveData().getValue(),
                String.valueOf(locationInfo.getLatitude()), String.valueOf(locationInfo.getLongitude())
        );
        RequestManager.subscribe(observable, new HeatMapRequestCallback(this, listener), RequestManager.LOCK);
    }

    /**
     * 多边形计算结果
     */
    public static final class HeatMapResult {
        /**
         * Polygons that still need to be drawn; null when H3Core could not be created.
         */
        public final ArrayList newPolygons;
        /**
         * The same list handed to submitCalc; entries marked selected during the run matched one
         * of the new polygons.
         */
        public final ArrayList oldPolygons;

        public HeatMapResult(ArrayList newPolygons, ArrayList oldPolygons) {
            this.newPolygons = newPolygons;
            this.oldPolygons = oldPolygons;
        }
    }

    /**
     * 热力图接口请求状态
     */
    public static final class HeatMapState {
        public final boolean loading;
        /**
         * Mirrors the force flag of the request this state belongs to.
         */
        public final boolean forced;

        public HeatMapState(boolean loading, boolean forced) {
            this.loading = loading;
            this.forced = forced;
        }
    }

    /**
     * 热力数据转换成多边形
     */
    public final class HeatMapCalcTask implements Runnable {
        public List<H3HeatCell> points;
        public ArrayList existingPolygons;

        @Override
        public final void run() {
            if (null == points) {
                return;
            }
            System.currentTimeMillis();
            List<H3HeatCell> h3HeatCellList = this.points;
            ArrayList<AreaPolygon> oldPolygons = this.existingPolygons;
            // 按热力值对H3地址分组
            HashMap<Integer, List<String>> dataMap = new HashMap<>();
            for (H3HeatCell cell : h3HeatCellList) {
                List<String> cellAddresses = null;
                if (dataMap.containsKey(cell.heatVal)) {
                    cellAddresses = dataMap.get(cell.heatVal);
                }
                if (cellAddresses == null) {
                    cellAddresses = new ArrayList<>();
                    //插入数据
                    dataMap.put(cell.heatVal, cellAddresses);
                }
                cellAddresses.add(cell.h3Index);
            }
            H3Core h3Core = null;
            try {
                // If H3Core cannot be created, polygons stays null and a result with null new
                // polygons is still emitted.
                h3Core = H3Core.newInstance();
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }

            ArrayList<AreaPolygon> polygons = null;
            if (h3Core != null) {
                Set h3AddressHeat = dataMap.keySet();
                //多边形数据转换
                ArrayList<AreaPolygon> allPolygons = new ArrayList<>();
                // 遍历所有热力值
                for (Object heat : h3AddressHeat) {
                    List<String> h3Addres = dataMap.get(heat);
                    //H3地址转多边形
                    if (null != h3Addres && ! h3Addres.isEmpty()) {
                        // Merges adjacent cells of one level into polygons; each polygon is a list
                        // of loops where index 0 is the outer boundary and any later loops are
                        // holes.
                        List<List<List<com.uber.h3core.util.LatLng>>> h3Polygons = h3Core.cellAddressesToMultiPolygon(h3Addres, false);
                        for (List<List<com.uber.h3core.util.LatLng>> h3Polygon : h3Polygons) {
                            List<com.uber.h3core.util.LatLng> outerPolygon = h3Polygon.get(0);
                            ArrayList<HoleOptions> holeOptions = new ArrayList<>();
                            // Starts at 1 to skip the outer loop; each remaining loop becomes one
                            // HoleOptions.
                            for (int i = 1; i < h3Polygon.size(); i++) {
                                HoleOptions holeOption = new HoleOptions();
                                ArrayList<LatLng> latLngList = MapUtils2.toMapLatLngs(h3Polygon.get(i));
                                for (LatLng l : latLngList) {
                                    holeOption.add(l);
                                }
                                holeOptions.add(holeOption);
                            }
                            allPolygons.add(new AreaPolygon(
                                    MapUtils2.toMapLatLngs(outerPolygon),
                                    holeOptions,
                                    (int) heat
                            ));
                        }
                    }
                }
                //筛选要创建的数组
                polygons = new ArrayList<>();
                // One-to-one greedy match: each new polygon claims the first old polygon not yet
                // selected with the same region data; two identical new polygons against one
                // matching old polygon give one match and one polygon to add.
                for (AreaPolygon polygon : allPolygons) {
                    boolean has = false;
                    // oldPolygons is iterated directly, so callers of submitCalc must pass a list,
                    // and an entry already selected is never matched again.
                    for (AreaPolygon polygon2 : oldPolygons) {
                        if (!polygon2.selected
                                && MapUtils2.isSameRegionData(polygon2, polygon)) {
                            //区域相同，且还没被匹配
                            polygon2.selected = true;
                            has = true;
                            break;
                        }
                    }
                    if (! has) {
                        //没找到，需要新增一个了
                        polygons.add(polygon);
                    }
                }
            }
            //发送计算结果
            HeatMapModel.this.resultSubject.onNext(new HeatMapResult(polygons, oldPolygons));
            System.currentTimeMillis();
        }
    }

    /**
     * gzip解压和数据结构转换在工作线程中进行
     */
    public final class HeatMapDecoder implements Runnable {
        /**
         * Set before each post in requestHeatMap and read when the task runs on the worker thread.
         */
        public String encodedData;


        public final void setEncodedData(String data) {
            encodedData = data;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(encodedData)) {
                return;
            }
            System.currentTimeMillis();
            //  gzip解压
            try {
                // The payload is Base64 text wrapping gzip-compressed UTF-8 JSON that is parsed as
                // a list of H3HeatCell.
                byte[] data = Base64.decode(encodedData, Base64.DEFAULT);
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, StandardCharsets.UTF_8));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line breaks, which JSON tolerates because they can only appear as
                // whitespace between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferedReader.close();
                //解压后的原始json
                Gson gson = GsonUtils.newGson();
                // The TypeToken subclass gives Gson the element type of the list, so entries
                // become H3HeatCell objects.
                List<H3HeatCell> h3HeatCellList = gson.fromJson(builder.toString(), new HeatMapListTypeToken().getType());
                // postValue because this runs off the main thread; if several posts land before
                // delivery, observers see only the last.
                heatPoints.postValue(h3HeatCellList);
            } catch (Exception e) {
                SailorUtils.logWarnThrowable("decode failed", e);
                ExceptionReporter.reportException(HeatMapModel.class, e);
            }
            System.currentTimeMillis();
        }

    }
}

/*
 * Fuses each incoming MtLocation with the points seen before it and returns the input point, an
 * earlier kept point, or null, while recording each decision in a JSON trace. fuse wraps
 * fuseWithCache, which hands back the previous output when the very same object arrives again and
 * otherwise runs computeFusion. computeFusion keeps time-windowed queues of kept points, "mars"
 * points and, when enabled, space-speed points. It judges GPS stability, switches GNSS status
 * listening, asks FusionStrategy whether to filter the point, may raise its accuracy estimate, and
 * runs a drift-delay stage that writes "fusion_delay_time" into the point's extras. Counters,
 * timestamps, boost flags and the last input and output live in the singleton and carry over from
 * call to call, so points must be fed in arrival order; reportOutput then sends the trace to a
 * toast, the local log or the tracer, as the config decides.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.controller.LocationController;
import com.meituan.android.common.locate.controller.LocationStrategyManager;
import com.meituan.android.common.locate.fusionlocation.bean.LocationHolder;
import com.meituan.android.common.locate.fusionlocation.controller.GnssListenerController;
import com.meituan.android.common.locate.fusionlocation.featues.FeatureManager2;
import com.meituan.android.common.locate.fusionlocation.strategy.GpsStabilityStrategy;
import com.meituan.android.common.locate.fusionlocation.strategy.FusionStrategy;
import com.meituan.android.common.locate.fusionlocation.strategy.SpaceSpeedStrategy;
import com.meituan.android.common.locate.fusionlocation.utils.FusionMath;
import com.meituan.android.common.locate.fusionlocation.utils.FusionUtils;
import com.meituan.android.common.locate.fusionlocation.utils.BoundedQueue;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.android.common.locate.loader.strategy.NaviInstant;
import com.meituan.android.common.locate.loader.strategy.Timer;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.AppInfo2;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合定位 v9
 */
public class FusionLocationManager2 {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile FusionLocationManager2 instance;

    /**
     * Capacities handed to BoundedQueue: the short one for the kept-point and satellite queues,
     * the long one for the space-speed window. They are read only when the singleton's fields are
     * set up.
     */
    private static int shortCapacity = 6;
    private static int longCapacity = 30;


    /**
     * Device manufacturer and model, written into every trace under "carrier" and "model".
     */
    private static final String manufacturer = Build.MANUFACTURER;
    private static final String model = Build.MODEL;

    // 原始点缓存 <收到点时间, 原始点>
    private BoundedQueue<Pair<Long, MtLocation>> recentLocations =
            new BoundedQueue<>(shortCapacity);

    // 卫星点缓存 <收到点时间, 卫星点>
    private BoundedQueue<Pair<Long, MtLocation>> marsLocations =
            new BoundedQueue<>(shortCapacity);

    /**
     * Space-speed window; points are added and trimmed by timeWindow only when spaceEnabled is set
     * (see computeSpaceSpeedStats).
     */
    private BoundedQueue<Pair<Long, MtLocation>> spaceLocations =
            new BoundedQueue<>(longCapacity);

    // lastLocation
    private LocationHolder locationPair = new LocationHolder();

    public int seqCount = 0;
    public int state = 0;
    // gps稳定性
    public int gpsStability = -1;

    //上一个输入点收到的时间 毫秒
    public long lastInputTime = System.currentTimeMillis();
    //上一个输出点返回的时间 毫秒
    public long lastReturnTime = System.currentTimeMillis();
    //当前输入点收到的时间 毫秒
    public long clientTime = System.currentTimeMillis();
    //当前输出点返回的时间 毫秒
    public long returnTime = System.currentTimeMillis();

    //飘点xx时间返回用
    private long boostTime = System.currentTimeMillis();
    //当前点序列
    public int pointSeq = 0;

    /**
     * Set when a drift point opens a delay window and cleared when a better point ends it. The two
     * flags below only record whether the drift point was the first point or came after movement,
     * so the trace can label the correction.
     */
    private boolean boostActive = false;
    private boolean firstPointBoost = false;
    private boolean laterPointBoost = false;
    /**
     * These config values are read once, when the singleton is built, so later config changes
     * don't reach them; computeFusion re-reads the time window for the mars and kept-point queues
     * on each call.
     */
    private long timeWindow = LocateConfig.getInstance(AppContextHolder.getContext()).getTimeWindow();
    private boolean selectBest = LocateConfig.getInstance(AppContextHolder.getContext()).isSelectBestEnabled();
    private boolean enableFilter = LocateConfig.getInstance(AppContextHolder.getContext()).isDriftDelayEnabled();
    private long boostDuration = LocateConfig.getInstance(AppContextHolder.getContext()).getDriftDelayTime();
    private int marsAccThreshold = LocateConfig.getInstance(AppContextHolder.getContext()).getMarsAccThreshold();
    private int gearsIndoorAcc = LocateConfig.getInstance(AppContextHolder.getContext()).getGearsIndoorAccThreshold();
    private int gearsOutdoorAcc = LocateConfig.getInstance(AppContextHolder.getContext()).getGearsOutdoorAccThreshold();
    private boolean spaceEnabled = LocateConfig.getInstance(AppContextHolder.getContext()).isSpaceSpeedEnabled();
    private double spaceVarianceMax = LocateConfig.getInstance(AppContextHolder.getContext()).getSpaceSpeedVarianceMax();
    private double spaceMeanMax = LocateConfig.getInstance(AppContextHolder.getContext()).getSpaceSpeedMeanDiffMax();
    private double maxModifiedAcc = LocateConfig.getInstance(AppContextHolder.getContext()).getMaxModifiedAcc();
    private double accFactor = LocateConfig.getInstance(AppContextHolder.getContext()).getAccModifyFactor();
    /**
     * Marks an accuracy-inflation episode and its start time; applySpaceSpeedModify ends the
     * episode after 15 seconds of clientTime.
     */
    private boolean accModified = false;
    private long accStartTime = System.currentTimeMillis();
    // 触发飘点延迟的点
    private MtLocation boostLocation;
    /**
     * addSample clears this list before adding, so it holds at most the latest sample.
     */
    private List<Sample> samples = new CopyOnWriteArrayList<>();
    private Sample lastSample;

    //上一个输入点
    public MtLocation lastInput;
    //上一个输出点
    public MtLocation lastOutput;

    /**
     * Private so that getInstance is the only way to create the object.
     */
    private FusionLocationManager2() {
    }

    /**
     * 获取实例对象
     */
    public static FusionLocationManager2 getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (FusionLocationManager2.class) {
                if (instance == null) {
                    instance = new FusionLocationManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 返回当前实例，可能为空
     */
    public static FusionLocationManager2 peekInstance() {
        // Never creates an instance; it gives null until getInstance has run once.
        return instance;
    }

    /**
     * 获取缓存点
     *
     * @param location
     * @return
     */
    private MtLocation findCachedResult(MtLocation location) {
        // Compares by reference, so only the identical object passed again gets the stored output;
        // a copy with equal values is fused anew.
        if (locationPair.location != null && locationPair.location == location) {
            if (locationPair.lastLocation != null) {
                return locationPair.lastLocation;
            }
        }
        return null;
    }

    /**
     * 返回Fusion干预时间
     *
     * @param location
     * @return
     */
    public long getFusionDelay(MtLocation location) {
        if (location == null) {
            return 0L;
        }
        // Reads the delay that computeFusion wrote; gives 0 when there are no extras or no key.
        return location.getExtras() != null
                ? location.getExtras().getLong("fusion_delay_time", 0L) : 0L;
    }

    /**
     * The caller must pass a non-null location, since its extras are read at once. For NaviInstant
     * the original point is returned and only marked; for other strategies the fused result, which
     * may be null, replaces it.
     */
    public MtLocation fuse(MtLocation location, LocationStrategy locationStrategy,
                           String bizName, String token) {
        MtLocation loc = location;

        JSONObject json = new JSONObject();

        if (loc.getExtras() == null) {
            loc.setExtras(new Bundle());
        }

        //Fusion 干预入口，各种附加条件下的融合逻辑
        MtLocation fusedLoc = fuseWithCache(loc, json);

        try {
            if (locationStrategy instanceof NaviInstant) {
                // True whenever fusion produced a different object, such as an earlier kept point
                // or null after invalid coordinates.
                loc.getExtras().putBoolean("is_filter", loc != fusedLoc);
                json.put("mAdopter", "NaviInstant");
            } else {
                loc = fusedLoc;
                if (locationStrategy instanceof Timer) {
                    json.put("mAdopter", "Timer");
                }
            }

            json.put("bizName", bizName);
            // A null or empty token is recorded as an empty string.
            json.put("token", TextUtils.isEmpty(token) ? "" : token);

        } catch (JSONException e) {
            LocateLogger.log("fusionLocationMain:" + e.getMessage());
        }

        //log to toast & tracer
        reportOutput(json);
        // The JSON trace has already been reported, whichever branch was taken.
        return loc;
    }

    /**
     * Invalid coordinates reset the holder and give null. Otherwise the input is recorded in the
     * holder before fusing, and only a non-null output is stored as lastLocation, so a null result
     * keeps the previous cached output.
     */
    private MtLocation fuseWithCache(MtLocation location, JSONObject json) {
        if (LocationUtils.isValidLatLon(location)) {
            MtLocation cacheLoc = this.findCachedResult(location);
            if (cacheLoc != null) {
                return cacheLoc;
            }
            this.locationPair.update(location);
            MtLocation outputLoc = this.computeFusion(location, json);
            if (outputLoc != null) {
                this.locationPair.lastLocation = outputLoc;
            }
            return outputLoc;
        }
        this.locationPair.reset();
        return null;
    }

    /**
     * have done lat lng check before this method.
     */
    private MtLocation computeFusion(MtLocation location, JSONObject json) {
        //Trace点
        MtLocation outLoc = null;
        // Returns null for a null point or invalid coordinates without touching any state.
        if (location == null || !LocationUtils.isValidLatLon(location)) {
            return null;
        }

        try {
            //Trace点序号 S
            clientTime = System.currentTimeMillis();
            // Counts every valid, uncached input from 1; the drift stage treats sequence 1 as the
            // first point.
            pointSeq++;
            json.put("fusionVersion", "v9");
            json.put("model", model);
            json.put("carrier", manufacturer);
            json.put("clientTS", clientTime);
            json.put("点类型", location.getProvider());
            json.put("点序列", pointSeq);
            StringBuilder inputLoc = new StringBuilder();
            // Coordinates are logged only when the config allows; provider, time, accuracy, speed,
            // bearing and source are always logged.
            if (LocateConfig.getInstance(AppContextHolder.getContext()).isLogLatLngEnabled()) {
                inputLoc.append("lat-").append(FusionUtils.formatLatLng(location.getLatitude())).append(
                        "|lng-").append(FusionUtils.formatLatLng(location.getLongitude()));
            }
            inputLoc.append("|provider-").append(location.getProvider()).append("|")
                    .append("orgtime-").append(location.getTime()).append("|")
                    .append("acc-").append(location.getAccuracy()).append("|")
                    .append("speed-").append(FusionUtils.formatFloat(location.getSpeed())).append("|")
                    .append("bear-").append(FusionUtils.formatFloat(location.getBearing())).append("|")
                    .append("from-").append(location.getFrom());
            json.put("inputLocation", inputLoc);

            json.put("isAllowHighQuality", LocationStrategyManager.getInstance().hasActiveGpsBiz());


            HashMap<String, Object> spaceSpeedFeature;
            // Runs before the filter, so the space window sees every valid input, whether it is
            // filtered or not.
            spaceSpeedFeature = computeSpaceSpeedStats(location);

            //卫星稳定状态 S
            gpsStability = -1;

            // Only "mars" points enter the satellite queue. The loop drops head entries older than
            // the window: with a window of 10000 ms, entries at 0, 4000 and 12000, and clientTime
            // 12000, the entry at 0 goes (age 12000) and the one at 4000 stays (age 8000). The
            // size check keeps get(0) from running on an empty queue.
            if ("mars".equals(location.getProvider())) {
                marsLocations.add(new Pair<>(clientTime, location));
                long mmwindow = LocateConfig.getInstance(AppContextHolder.getContext()).getTimeWindow();
                long mTimeLong = marsLocations.get(0).first;

                while (clientTime - mTimeLong > mmwindow) {
                    marsLocations.remove(0);

                    if (marsLocations.size() <= 0) {
                        break;
                    }

                    mTimeLong = marsLocations.get(0).first;
                }

                //计算卫星稳定状态
                gpsStability = GpsStabilityStrategy.evaluate(marsLocations, json);
            }
            json.put("gpsStabilityResult", gpsStability);
            //卫星稳定状态 E

            //卫星控制 S
            if (LocationStrategyManager.getInstance().hasActiveGpsBiz()) {
                //个性化配置是否支持卫星控制
                if (LocateConfig.getInstance(AppContextHolder.getContext()).isGnssControlEnabled()) {
                    // Any stability value other than -1 stops GNSS status listening; -1 turns it
                    // back on. This happens only while a GPS business is active and the config
                    // enables GNSS control.
                    if (gpsStability != -1) {
                        if (GnssListenerController.getInstance().isListening()) {
                            LogUtils.log("fusion::setGpsListenerState close");
                            //需要关闭卫星
                            GnssListenerController.getInstance().setListening(false);
                            json.put("GnssStatus状态", "已关闭，室外稳定状态");
                        }
                    } else {
                        if (!GnssListenerController.getInstance().isListening()) {
                            LogUtils.log("fusion::setGpsListenerState open");
                            //重新打开
                            GnssListenerController.getInstance().setListening(true);
                            json.put("GnssStatus状态", "已重启，GPS点目前不稳定");
                        }
                    }
                }
            } else {
                // With no active GPS business, listening is switched off whatever the stability.
                if (GnssListenerController.getInstance().isListening()) {
                    LogUtils.log("fusion::setGpsListenerState close");
                    //需要关闭卫星
                    GnssListenerController.getInstance().setListening(false);
                    json.put("GnssStatus状态", "已关闭，离开打车首页");
                }
            }

            //卫星控制 E
            json.put("gnssStatusIsOpen", GnssListenerController.getInstance().isListening());


            // A new listener is installed on each call and captures this call's json, so
            // putDebugInfo calls from LocationController land in the current point's trace.
            // getGpsStability reads the singleton's field, which peekInstance returns, since
            // getInstance is the only constructor path.
            LocationController.getInstance().setFusionListener(new LocationController.LocationListener2() {

                @Override
                public int getGpsStability() {
                    return FusionLocationManager2.peekInstance().gpsStability;
                }

                @Override
                public void putDebugInfo(final String name, final Object value) {
                    try {
                        json.put(name, value);
                    } catch (JSONException e) {
                    }
                }
            });

            //判断室内外状态 S
            Pair scenarioState = LocationController.getInstance().detectScene(location);
            // The pair's second element is cast to Double; a value of 0.5 counts as indoor and
            // 0.49 as outdoor.
            boolean isIndoor = (Double) scenarioState.second >= 0.5;
            json.put("融合室内外", isIndoor);
            //Trace点 S
            if (location.getExtras() == null) {
                location.setExtras(new Bundle());
            }
            // Defaults before filtering: no delay, accuracy not modified, and modify_acc equal to
            // the raw accuracy; later steps overwrite them.
            location.getExtras().putLong("fusion_delay_time", 0);
            location.getExtras().putInt("is_modified_acc", 0);
            location.getExtras().putFloat("modify_acc", location.getAccuracy());
            // True means the point is rejected; the strategy receives the singleton along with the
            // scene and the trace.
            boolean isFilterGpsPoint = FusionStrategy.filter(
                    location, isIndoor, json, instance);

            //开始处理Trace点
            if (!isFilterGpsPoint) {

                // Accuracy inflation is applied only to accepted points.
                applySpaceSpeedModify(location, json, spaceSpeedFeature);

                // An accepted point is appended, then the queue is trimmed by the same window rule
                // as the mars queue.
                recentLocations.add(new Pair<>(clientTime, location));
                long mTimeWindow = LocateConfig.getInstance(AppContextHolder.getContext()).getTimeWindow();

                long mQueueFirstObjectTime = recentLocations.get(0).first;
                while (clientTime - mQueueFirstObjectTime > mTimeWindow) {
                    recentLocations.remove(0);

                    if (recentLocations.size() <= 0) {
                        break;
                    }

                    mQueueFirstObjectTime = recentLocations.get(0).first;
                }
                outLoc = location;

            } else {
                // A rejected point is replaced by a queued accepted point; if the queue is empty,
                // outLoc stays null.
                if (recentLocations.size() >= 1) {
                    if (!selectBest) {
                        outLoc = recentLocations.get(recentLocations.size() - 1).second;
                    } else {
                        // With selectBest and at least five queued points, the smallest accuracy
                        // wins, and because of <= a tie goes to the later entry: accuracies 10, 8,
                        // 8, 12, 9 pick index 2. With fewer points the newest is used.
                        if (recentLocations.size() >= 5) {
                            // 策略选点 ======:S
                            double acc = Double.MAX_VALUE;
                            int markI = 0;
                            for (int i = 0; i < recentLocations.size(); i++) {
                                Pair<Long, MtLocation> pair = recentLocations.get(i);
                                if (pair.second.getAccuracy() <= acc) {
                                    acc = pair.second.getAccuracy();
                                    markI = i;
                                }
                            }
                            outLoc = recentLocations.get(markI).second;
                            json.put("选点策略", true);
                            // 策略选点 ======:E
                        } else {
                            outLoc = recentLocations.get(recentLocations.size() - 1).second;
                        }
                    }
                    // The older point gets a delay of 0, overwriting any delay stored in its
                    // extras from an earlier call.
                    outLoc.getExtras().putLong("fusion_delay_time", 0);
                }
            }

            // Trace点 E

            // Trace点 S
            // 飘点微调A+B
            if (enableFilter) {
                // Drift checks run only on the first point or after FusionStrategy reports
                // movement, and they run for rejected inputs too; the flags are cleared each time.
                if (pointSeq == 1 || FusionStrategy.moveDetected) { // 移动算法
                    boolean isDriftPoint = false;
                    firstPointBoost = false;
                    laterPointBoost = false;
                    // Mars points use marsAccThreshold, and gears points use the indoor or outdoor
                    // threshold for the current scene; other providers never count as drift.
                    if ("mars".equals(location.getProvider()) && location.getAccuracy() >= marsAccThreshold) {
                        boostActive = true;
                        if (pointSeq == 1) { // 首点
                            firstPointBoost = true;
                        } else if (FusionStrategy.moveDetected) { // 移动算法
                            laterPointBoost = true;
                        }
                        isDriftPoint = true;
                    } else if ("gears".equals(location.getProvider()) && isIndoor && location.getAccuracy() >= gearsIndoorAcc) {
                        boostActive = true;
                        if (pointSeq == 1) { // 首点
                            firstPointBoost = true;
                        } else if (FusionStrategy.moveDetected) { // 移动算法
                            laterPointBoost = true;
                        }
                        isDriftPoint = true;
                    } else if ("gears".equals(location.getProvider()) && !isIndoor && location.getAccuracy() >= gearsOutdoorAcc) {
                        boostActive = true;
                        if (pointSeq == 1) { // 首点
                            firstPointBoost = true;
                        } else if (FusionStrategy.moveDetected) { // 移动算法
                            laterPointBoost = true;
                        }
                        isDriftPoint = true;
                    }

                    // A drift point is output itself, overriding the filter's choice, with a full
                    // boostDuration delay, and it opens the window at this clientTime.
                    if (isDriftPoint) {
                        location.getExtras().putLong("fusion_delay_time", boostDuration);
                        boostTime = clientTime;
                        boostLocation = location;
                        outLoc = location;
                    }
                }

                // clientTime > boostTime excludes the drift point itself, since it shares this
                // clientTime. With boostDuration 3000 and boostTime 10000, an input at 12000 falls
                // inside the window.
                if (boostActive && clientTime > boostTime && clientTime - boostTime <= boostDuration) {
                    // Release needs strictly better accuracy and both a latitude and a longitude
                    // that differ from the drift point.
                    if (location.getAccuracy() < boostLocation.getAccuracy() && location.getLatitude() != boostLocation.getLatitude() && location.getLongitude() != boostLocation.getLongitude()) {
                        boostActive = false;
                        // A rejected point that ends the drift is still queued, without window
                        // trimming, and returned.
                        if (isFilterGpsPoint) {
                            recentLocations.add(new Pair<>(clientTime, location));
                            json.put("飘点放行", true);
                        }
                        if (firstPointBoost) {
                            json.put("首点修正", "全局" + pointSeq);
                            firstPointBoost = false;
                        } else if (laterPointBoost) {
                            json.put("首点修正", "后台" + pointSeq);
                            laterPointBoost = false;
                        }
                        outLoc = location;
                    } else {
                        // Otherwise the delay shrinks by the time elapsed, e.g. 3000 - (12000 -
                        // 10000) = 1000; accepted points are returned and rejected ones keep their
                        // substitute.
                        long newDelayTime = boostDuration - (clientTime - boostTime);
                        location.getExtras().putLong("fusion_delay_time", newDelayTime);
                        if (isFilterGpsPoint == false) {
                            outLoc = location;
                        }
                    }
                }
            }
            // 飘点微调A+B
            //Trace点 E

            //输出点 S
            if (outLoc != null) {
                StringBuilder outputLoc = new StringBuilder();
                if (LocateConfig.getInstance(AppContextHolder.getContext()).isLogLatLngEnabled()) {
                    outputLoc.append("lat-").append(FusionUtils.formatLatLng(outLoc.getLatitude()))
                            .append("|lng-").append(FusionUtils.formatLatLng(outLoc.getLongitude()));
                }
                outputLoc.append("|provider-").append(outLoc.getProvider()).append("|")
                        .append("orgtime-").append(outLoc.getTime()).append("|")
                        .append("acc-").append(outLoc.getAccuracy()).append("|")
                        .append("speed-").append(FusionUtils.formatFloat(outLoc.getSpeed())).append("|")
                        .append("bear-").append(FusionUtils.formatFloat(outLoc.getBearing())).append("|")
                        .append("from-").append(outLoc.getFrom());
                // Delay and modification flag come from the output point, which may be an older
                // queued point.
                if (outLoc.getExtras() != null) {
                    json.put("fusion_delay_time", outLoc.getExtras().getLong("fusion_delay_time", 0));
                    json.put("is_modified_acc", outLoc.getExtras().getInt("is_modified_acc", 0));
                }
                json.put("outputLocation", outputLoc);
            }

            // returnTime marks the end of processing and is also written to the trace.
            json.put("returnTS", returnTime = System.currentTimeMillis());

            //上一个点记录
            lastInputTime = clientTime;
            // Stored for the next call; lastOutput may be null when nothing could be returned.
            lastInput = location;
            lastReturnTime = returnTime;
            lastOutput = outLoc;
            //输出点 E

            AppInfo2.init(AppContextHolder.getContext());
            // For this one package the raw input is returned with the filter flag and toast text
            // in its extras, and outLoc is ignored.
            if ("com.meituan.mars.compareapp".equals(AppInfo2.getPackageName())) {
                location.getExtras().putBoolean("isFilterGpsPoint", isFilterGpsPoint);
                location.getExtras().putString("fusion_toast", FusionUtils.toToastText(json));
                //一次定位的最终结果
                return location;
            }

        } catch (Exception e) {
            // Any exception returns the input unchanged, so a failure passes the point through
            // unfused.
            LocateLogger.log("fusionLocationMain:" + e.getMessage());
            return location;
        }
        //一次定位的最终结果
        return outLoc;
    }

    /**
     * Closes the previous sample by setting its endTime and then replaces the list's contents with
     * the new sample.
     */
    public void addSample(long timestamp, float speed) {

        if (lastSample != null) {
            lastSample.endTime = System.currentTimeMillis();
        }

        lastSample = new Sample(timestamp, speed);
        samples.clear();
        samples.add(lastSample);

    }

    /**
     * 空间离散计算
     *
     * @param location
     * @return
     */
    private HashMap<String, Object> computeSpaceSpeedStats(MtLocation location) {
        // When space-speed is disabled, the caller gets only spaceSpeedIsValid = false.
        HashMap<String, Object> result = new HashMap<>();
        result.put("spaceSpeedIsValid", false);


        if (spaceEnabled) {
            Pair<Long, MtLocation> entry = new Pair<Long, MtLocation>(clientTime, location);
            spaceLocations.add(entry);

            long mmwindow = timeWindow;
            long mTimeLong = spaceLocations.get(0).first;
            while (clientTime - mTimeLong > mmwindow) {
                spaceLocations.remove(0);
                if (spaceLocations.size() <= 0) {
                    break;
                }
                mTimeLong = spaceLocations.get(0).first;
            }
            //计算空间离散度
            result = SpaceSpeedStrategy.compute(spaceLocations);

        }
        return result;
    }

    /**
     * 修改acc
     *
     * @throws JSONException
     */
    private void applySpaceSpeedModify(MtLocation location, JSONObject json, HashMap<String, Object> spaceSpeedFeature) throws JSONException {
        if (spaceEnabled) {
            //超过15s取消修正
            if (accModified && (clientTime - accStartTime > 15 * 1000L)) {
                accModified = false;
            }

            boolean spaceSpeedIsValid = FusionUtils.toBoolean(spaceSpeedFeature.get("spaceSpeedIsValid"), false);
            if (spaceSpeedIsValid) {
                double spaceSpeedMax = FusionUtils.toDouble(spaceSpeedFeature.get("spaceSpeedMax"), -1.0D);
                double spaceSpeedMin = FusionUtils.toDouble(spaceSpeedFeature.get("spaceSpeedMin"), -1.0D);
                double spaceSpeedMean = FusionUtils.toDouble(spaceSpeedFeature.get("spaceSpeedMean"), -1.0D);
                double spaceSpeedVariance = FusionUtils.toDouble(spaceSpeedFeature.get("spaceSpeedVariance"), -1.0D);
                json.put("spaceSpeedMax", FusionUtils.formatDouble(spaceSpeedMax));
                json.put("spaceSpeedMin", FusionUtils.formatDouble(spaceSpeedMin));
                json.put("spaceSpeedMean", FusionUtils.formatDouble(spaceSpeedMean));
                json.put("spaceSpeedVariance", FusionUtils.formatDouble(spaceSpeedVariance));

                // Only mars points qualify, and any one trigger is enough: variance above its
                // maximum, a max-to-mean gap above its maximum, a gap of more than 10 between
                // FusionStrategy.referenceSpeed and the point's speed, the last filter result
                // equal to that marker, or active listening with gnssStatusScore of at least 4.5
                // (a missing score counts as 10).
                if ("mars".equals(location.getProvider()) && (spaceSpeedVariance > spaceVarianceMax || Math.abs(spaceSpeedMax - spaceSpeedMean) > spaceMeanMax || Math.abs(FusionStrategy.referenceSpeed - location.getSpeed()) > 10.0 || ("放-主流程连续卡点>60").equals(FusionStrategy.lastResult) || (GnssListenerController.getInstance().isListening() && FusionUtils.toDouble(FeatureManager2.getFeatures().get("gnssStatusScore"), 10.0D) >= 4.5D))) {
                    float queueAcc = location.getAccuracy();
                    float modifyAcc = 0.0F;
                    if (!accModified) {
                        // The first point of an episode scales with 0 seconds elapsed and later
                        // points with the seconds since accStartTime; the result is capped at
                        // maxModifiedAcc. If the factor were 2 with a cap of 30, an accuracy of 20
                        // would become 40 and then 30.
                        modifyAcc = (float) Math.min(queueAcc * FusionMath.scaleFactor(0.0D, accFactor, 15.0, 1D), maxModifiedAcc);
                        accStartTime = clientTime;
                        accModified = true;
                    } else {
                        modifyAcc = (float) Math.min(queueAcc * FusionMath.scaleFactor((Math.abs(clientTime - accStartTime) / 1000D), accFactor, 15.0, 1D), maxModifiedAcc);
                    }
                    // The point's own accuracy is left as it is; the raised value goes only into
                    // the extras and the trace.
                    location.getExtras().putFloat("modify_acc", modifyAcc);
                    location.getExtras().putInt("is_modified_acc", 1);
                    json.put("modify_acc", FusionUtils.formatAccuracy(queueAcc) + "->" + FusionUtils.formatAccuracy(modifyAcc));
                }
            }
        }
    }

    /**
     * Shows a toast only for the comparison package; the local log and the tracer each depend on
     * their own config switch.
     */
    private void reportOutput(JSONObject jsonObject) {
        String result = FusionUtils.toToastText(jsonObject);
        if ("com.meituan.mars.compareapp".equals(AppInfo2.getPackageName())) {
            LogUtils.log("FusionLocationManager" + "\t" + "toast" + "\t" + result);
            ToastUtils.show(result);
        }
        if (LocateConfig.getInstance(AppContextHolder.getContext()).isLocalLogEnabled()) {
            //本地日志
            LocateLogger.logWithType(jsonObject.toString(), 2);
        }
        if (LocateConfig.getInstance(AppContextHolder.getContext()).isFusionTraceEnabled()) {
            FusionTracer.getInstance().trace(jsonObject.toString());
        }
    }

    /**
     * startTime is set at construction and endTime when addSample replaces the sample; timestamp
     * and speed come from the caller.
     */
    public static class Sample {
        long startTime;
        long endTime;
        long timestamp;
        float speed;

        public Sample(long timestamp, float speed) {
            this.startTime = System.currentTimeMillis();
            this.timestamp = timestamp;
            this.speed = speed;
        }
    }
}

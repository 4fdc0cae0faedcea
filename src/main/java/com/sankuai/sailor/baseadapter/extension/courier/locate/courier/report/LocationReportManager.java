/*
 * Buffers courier location fixes and uploads them in batches through LocateReportApi. addLocation
 * appends each fix to a capped list and calls reportPending on every reportEveryCount-th system
 * GPS fix, or once reportIntervalMillis has passed since the last upload. reportPending snapshots
 * the list, serializes it with toJson and subscribes to the request; the response callback removes
 * the sent points. Both methods synchronize on the singleton. Thresholds are read once at
 * construction, from CourierConfig in the main process or from a cached JSON string elsewhere.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rx.Observable;

public final class LocationReportManager {

    public static final class SingletonHolder {
        public static final LocationReportManager INSTANCE = new LocationReportManager();
    }

    // 默认值，以配置为准
    public int reportIntervalMillis = 60000;
    /**
     * Number of system GPS fixes between forced uploads, derived in the constructor as
     * reportDistance / collectDistance, e.g. 500 / 50 gives 10.
     */
    public int reportEveryCount = 10;
    public int maxPendingCount = 50;
    /**
     * Parsed cached config, set only outside the main process; it stays null when nothing is
     * cached.
     */
    public JSONObject locationConfig = null;

    /**
     * Wall-clock time of the last upload attempt. It is set before the request is sent, so a
     * failed upload also restarts the interval.
     */
    public long lastReportTime;

    public static LocationReportManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A zero or missing config value keeps the default. Math.max keeps the integer division from
     * yielding 0, e.g. 30 / 50, which would make the modulo in addLocation divide by zero.
     */
    public LocationReportManager() {
        try {
            if (!ProcessUtil2.isMainProcess(PushLogger.getContext())){
                String markLocationConfig = CourierCipStorage.getInstance().getString("mark_location_config", "");
                if(!TextUtils.isEmpty(markLocationConfig)){
                    locationConfig = new JSONObject(markLocationConfig);
                }
            }
        } catch (Exception e) {
            SailorUtils.logWarnWithTagCopy(LocationReportManager.class.getSimpleName(), e.toString());
        }
        int collectDistance = getConfigInt("collectDistance");
        int reportDistance = getConfigInt("reportDistance");
        if (collectDistance > 0 && reportDistance > 0) {
            reportEveryCount = Math.max(1, reportDistance / collectDistance);
        }
        int reportTime = getConfigInt("reportTime");
        if (reportTime > 0) {
            reportIntervalMillis = reportTime;
        }
        int maxReportCount = getConfigInt("maxReportCount");
        if (maxReportCount > 0) {
            maxPendingCount = maxReportCount;
        }
    }

    /**
     * Outside the main process this returns 0 when the cached JSON is absent or getInt throws on a
     * missing or non-numeric key.
     */
    public final int getConfigInt(String key) {
        if (ProcessUtil2.isMainProcess(PushLogger.getContext())){
            return CourierConfig.getInstance().getInt("locationConfig/".concat(key));
        }else {
            if (locationConfig != null) {
                try {
                    return locationConfig.getInt(key);
                } catch (Exception e) {

                }
            }
        }
        return 0;
    }

    /**
     * Reset to 0 at Integer.MAX_VALUE so the pre-increment in addLocation never overflows to a
     * negative count.
     */
    public int systemGpsCounter = 0;
    public final ArrayList<LocationInfo> pendingLocations = new ArrayList<>();

    /**
     * Logged-out calls discard every pending point; an empty buffer sends nothing.
     */
    public final synchronized void reportPending() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            pendingLocations.clear();
            return;
        }
        if (pendingLocations.isEmpty()) {
            return;
        }

        // Only this snapshot is sent and later removed, so fixes added while the request is in
        // flight stay queued.
        ArrayList<LocationInfo> copy = new ArrayList<>(pendingLocations);
        try {
            int pendingCount = copy.size();
            //上传时点位超过15个记录埋点
            if (pendingCount > 15) {
                Map<String, String> parameterMap = new HashMap<>();
                CourierMonitor.getInstance().reportCount("LocateReportOverCount", parameterMap);
            }
        }catch (Exception e){
            //nothing
        }
        String json = toJson(copy);

        this.lastReportTime = System.currentTimeMillis();

        LocateReportApi baseApi = RequestManager.create(LocateReportApi.class);
        boolean virtual_waybill_tag = CourierCipStorage.getInstance().getBoolean("virtual_waybill_tag", false);
        long virtual_waybill_time = CourierCipStorage.getInstance().getLong("virtual_waybill_time");
        // The flag is 1 only while virtual_waybill_tag is set and its expiry is still ahead of
        // server time; MPComponentUtil shows its training label under the same test.
        boolean needReportVirtual = virtual_waybill_tag && virtual_waybill_time > ServerClock.currentTimeMillis();
        Observable<BaseResponse2> baseResponseObservable = baseApi.uploadCoordinates(json, needReportVirtual ? 1 : 0);

        RequestManager.subscribe(baseResponseObservable, new RequestManager.QuietSubscriber() {
            @Override
            public void onError(Throwable e) {
                SailorUtils.logWarnWithTagCopy("CourierLocation", "CourierReport error: " + e.toString());
                Map<String, String> map = new HashMap<>();
                map.put("code", e.getMessage());
                CourierMonitor.getInstance().reportCount("LocateReportFail", map);
            }

            @Override
            public void onNext(Object o) {
                BaseResponse2 response = (BaseResponse2) o;
                SailorUtils.logWarnWithTagCopy("CourierLocation", "CourierReport  end: " + response.code + " " + response.msg);
                SailorUtils.logWarnWithTagCopy("CourierLocation", "CourierReport count: " + (pendingLocations == null ? 0 : pendingLocations.size()));

                // Only code 0 drops the sent points from the buffer. Otherwise the points stay queued
                // for the next attempt, still capped by maxPendingCount. Sent points are matched by
                // identity, as a later fix at the same place equals one that was sent.
                if (response.code == 0) {
                    Set<LocationInfo> sent = Collections.newSetFromMap(new IdentityHashMap<LocationInfo, Boolean>());
                    sent.addAll(copy);
                    // The subscriber's methods are not synchronized, so the removal takes the
                    // manager's lock itself.
                    synchronized (LocationReportManager.this) {
                        pendingLocations.removeAll(sent);
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", String.valueOf(response.code));
                    CourierMonitor.getInstance().reportCount("LocateReportFail", map);
                }
            }
        }, RequestManager.LOCK);
    }

    /**
     * collectRelativeTime is each point's age on the boot clock: a fix created at elapsed 100000
     * and serialized at 160000 reports 60000.
     */
    public static String toJson(ArrayList<LocationInfo> list) {
        long now = SystemClock.elapsedRealtime();
        JsonArray array = new JsonArray();
        for (LocationInfo info : list) {
            JsonObject object = new JsonObject();
            object.addProperty("lng", info.getLongitude());
            object.addProperty("lat", info.getLatitude());
            object.addProperty("provider", info.getProvider());
            object.addProperty("accuracy", info.getAccuracy());
            object.addProperty("speed", info.getSpeed());
            object.addProperty("collectRelativeTime", now - info.createdElapsedTime);
            object.addProperty("providerDetail", info.getLocationFrom());
            object.addProperty("collectClientTime", info.getTime());
            object.addProperty("isFake", info.fromMockProvider);
            array.add(object);
        }
        return array.toString();
    }

    /**
     * Removing index 0 before adding keeps the size at maxPendingCount; with a cap of 50, the 51st
     * fix evicts the oldest.
     */
    public final synchronized void addLocation(LocationInfo location) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        //往数组存储点位，超过上限从头去掉
        if (pendingLocations.size() >= maxPendingCount) {
            pendingLocations.remove(0);
        }
        pendingLocations.add(location);
        SailorUtils.logWarnWithTagCopy("CourierLocation", "CourierReport: " + location.toString() + "time: " + (System.currentTimeMillis() - lastReportTime));
        if (TextUtils.equals("systemGPS", location.getLocationFrom())) {
            if (systemGpsCounter == Integer.MAX_VALUE) {
                systemGpsCounter = 0;
            }
            // With reportEveryCount 10, every tenth system GPS fix uploads immediately and
            // returns, skipping the time check. Other providers use only the time check.
            if (++systemGpsCounter % reportEveryCount == 0) {
                reportPending();
                return;
            }
        }
        // lastReportTime starts at 0, so the first fix after startup uploads at once; after that,
        // with the default 60000 ms, a fix arriving at least a minute after the last attempt
        // flushes the buffer.
        long reportTimeDiff = System.currentTimeMillis() - lastReportTime;
        if (reportTimeDiff >= reportIntervalMillis) {
            reportPending();
        }
    }
}

/*
 * Process-wide singleton that runs the navigation SDK's safety service, keeps type-4 safety events
 * from its data callback, and uploads them through SecurityApi. init() either fully initializes
 * NaviSafetyManager and builds the listener, or, after pause(), only pushes a fresh InfoProvider
 * and route mode. start() calls init() when needed, registers the listener and, with a positive
 * interval, schedules reportTask on the main-thread handler. Events are buffered in
 * pendingReports, capped at maxPendingCount, and drained by reportTask, by stop(), or at once when
 * the interval is not positive; failed uploads append their groups back to the buffer.
 */
package com.sankuai.sailor.security;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.model.p;
import com.bumptech.glide.AppHelpers;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.sankuai.map.navi.naviengine.model.safety.CommonData;
import com.meituan.sankuai.map.navi.naviengine.model.safety.SafetyEvent;
import com.meituan.sankuai.navisdk.api.inside.interfaces.SafetyDataListener;
import com.meituan.sankuai.navisdk.safety.NaviSafetyManager;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.security.service.SecurityApi;

import java.util.ArrayList;
import java.util.List;

public final class SecurityManager {
    private static final String TAG = "SecurityManager";

    /**
     * Double-checked creation in getInstance() relies on this field being volatile, so a thread
     * that reads a non-null value sees a fully constructed object.
     */
    public volatile static SecurityManager instance;

    public static SecurityManager getInstance() {
        if (instance == null) {
            synchronized (SecurityManager.class) {
                if (instance == null) {
                    instance = new SecurityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the result of startNaviSafetyService in start() and is cleared by stop(); start()
     * registers the listener only while it is false.
     */
    public boolean started = false;
    /**
     * Created by a full init() and shared by start() and stop(); it stays null until that first
     * full init runs.
     */
    public SafetyDataListener listener;
    /**
     * Bound to the main looper, so reportTask runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set true by pause() so the next init() refreshes the SDK's InfoProvider and route mode
     * instead of returning early; init() resets it to false after that refresh.
     */
    public boolean initialized = false;

    // 缓存待上报的数据（线程安全建议用 synchronized 或 ConcurrentLinkedQueue）
    public final ArrayList<SafetyReport.SafetyEventGroup> pendingReports = new ArrayList<>();
    /**
     * Zero or negative means no timer, and each new group is uploaded as soon as it arrives.
     */
    public final int reportIntervalSeconds; // 上报间隔（秒）
    /**
     * When the buffer is full the oldest group is dropped to admit a new one, and a failed batch
     * larger than this is not re-queued.
     */
    public final int maxPendingCount; // 缓存上限

    /**
     * Both limits are read once here, so for the singleton they stay fixed across later pause()
     * and init() calls.
     */
    public SecurityManager() {
        // 获取可缓存的数量和缓存间隔时间
        reportIntervalSeconds = AppHelpers.safetyReportInterval();
        maxPendingCount = AppHelpers.safetyMaxPendingCount();
        SailorUtils.logWithTag(TAG, "ReportFrequency : " + reportIntervalSeconds + " MaxReportCount : " + maxPendingCount);
    }

    /**
     * Maps the current courier's deliveryType to a route mode, e.g. 2 gives Riding; with no
     * courier or a value outside 1 to 4 it falls back to Motorcycle.
     */
    public static NaviRouteMode getRouteMode() {
        CourierInfo courier = CourierManageModel.getInstance().getCourier();
        if (courier != null) {
            switch (courier.deliveryType) {
                case 1:
                    return NaviRouteMode.Walking;
                case 2:
                    return NaviRouteMode.Riding;
                case 3:
                    return NaviRouteMode.Motorcycle;
                case 4:
                    return NaviRouteMode.Driving;
            }
        }
        return NaviRouteMode.Motorcycle;
    }

    /**
     * 暂停，下次初始化时更新配置
     */
    public void pause() {
        // stop() unregisters the listener, cancels the timer and flushes buffered groups; setting
        // the flag afterwards makes the next init() take its update branch.
        stop();
        initialized = true;
    }

    /**
     * 初始化
     */
    public void init() {
        SailorUtils.logWarnWithTag(TAG, "has inited：" + NaviSafetyManager.getInstance().isInitialized());
        // Does nothing while AppHelpers.needSafetyShield() returns false.
        if (!AppHelpers.needSafetyShield()) return;
        // An SDK that is already initialized with no pause pending needs no work.
        if (NaviSafetyManager.getInstance().isInitialized() && !initialized) return;
        InfoProvider infoProvider = new InfoProvider(PlatformInfo.getInstance().getUuid(),
                new InfoProvider.BizInfoProvider());
        infoProvider.setAppId(515);
        infoProvider.setCityId(PlatformInfo.getCityId());
        infoProvider.setUserId(PlatformInfo.getInstance().getUserId());
        infoProvider.setRiderId(String.valueOf(CourierManageModel.getInstance().getCourierId()));
        infoProvider.setAppVersion(p.versionName());

        // Update branch after pause(): keeps the existing listener and does not call the SDK's
        // init() again, so start() is still needed to resume the service.
        if (initialized && NaviSafetyManager.getInstance().isInitialized()) {
            initialized = false;
            NaviSafetyManager.getInstance().updateInfoProvider(infoProvider);
            NaviSafetyManager.getInstance().setEngineMode(getRouteMode());
            SailorUtils.logWarnWithTag(TAG, "update: infoProvider");
            return;
        }

        // Full initialization; the result is only logged, because start() checks isInitialized()
        // itself before starting the service.
        boolean result = NaviSafetyManager.getInstance().init(PushLogger.getContext().getApplicationContext(), infoProvider);
        SailorUtils.logWarnWithTag(TAG, "init resualt: " + result);
        NaviSafetyManager.getInstance().setEngineMode(getRouteMode());

        // Only onSafetyDataChanged does any work; the other four callbacks are empty.
        listener = new SafetyDataListener() {
            @Override
            public void onSafetyDataChanged(CommonData commonData, ArrayList arrayList) {
                if (commonData != null || arrayList != null) {
                    List<SafetyEvent> safetyEventList = new ArrayList<>();
                    if (arrayList != null && !arrayList.isEmpty()) {
                        for (SafetyEvent event : (ArrayList<SafetyEvent>) arrayList) {
                            // Keeps only non-null events whose getType() is 4, so a callback with
                            // none of them adds nothing.
                            if (event != null && event.getType() == 4) {
                                safetyEventList.add(event);
                            }
                        }
                    }
                    if (!safetyEventList.isEmpty()) {
                        SafetyReport.SafetyEventGroup mapSafetyReport = new SafetyReport.SafetyEventGroup();
                        // Logs the raw list size before filtering, which can exceed the number
                        // kept; arrayList cannot be null here because at least one event came from
                        // it.
                        SailorUtils.logWarnWithTag(TAG, "report count : " + arrayList.size());
                        mapSafetyReport.commonData = commonData;
                        mapSafetyReport.safetyEventList = safetyEventList;
                        // AppHelpers.needSafetyShield() is checked again when data arrives, so groups are dropped while it
                        // returns false.
                        if (AppHelpers.needSafetyShield()) {
                            if (reportIntervalSeconds > 0) {
                                // 缓存数据，等待定时上传
                                if (pendingReports.size() >= maxPendingCount) {
                                    pendingReports.remove(0);
                                }
                                pendingReports.add(mapSafetyReport);
                            } else {
                                // 立即上报
                                pendingReports.add(mapSafetyReport);
                                // Sends the new group together with any groups re-queued by
                                // earlier failed uploads, then empties the buffer; the copy gives
                                // the request its own list while the buffer is reused.
                                SafetyReport safetyReport = new SafetyReport();
                                safetyReport.mapSafety = new ArrayList<>(pendingReports);
                                pendingReports.clear();
                                upload(safetyReport);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSafetyWarningsUpdated(CommonData commonData, ArrayList arrayList) {
            }

            @Override
            public void onSafetyWarningsRemoved(CommonData commonData, ArrayList arrayList) {
            }

            @Override
            public void onSafetyDataUpdated(CommonData commonData, ArrayList arrayList) {
            }

            @Override
            public void onSafetyDataRemoved(CommonData commonData, ArrayList arrayList) {
            }
        };
    }

    /**
     * 开始
     */
    public void start() {
        SailorUtils.logWarnWithTag(TAG, "start: " + started + NaviSafetyManager.getInstance().isInitialized());
        // Lets start() run without a prior init(); init() still does nothing while
        // needSafetyShield() returns false.
        if (!NaviSafetyManager.getInstance().isInitialized()) {
            init();
        }
        // Skips a second registration while started is true; if the SDK is still not initialized,
        // nothing starts and no timer is set.
        if (AppHelpers.needSafetyShield() && !started && NaviSafetyManager.getInstance().isInitialized()) {
            started = NaviSafetyManager.getInstance().startNaviSafetyService(listener);
            SailorUtils.logWarnWithTag(TAG, "on start: " + started);
            // 启动定时任务（每 reportIntervalSeconds 秒执行一次）
            if (reportIntervalSeconds > 0) {
                // Removes every pending callback on this handler, so only one reportTask chain
                // runs after a restart.
                handler.removeCallbacksAndMessages(null);
                // Multiplying by 1000L does the arithmetic in long, e.g. an interval of 30 seconds
                // gives a delay of 30000 ms.
                handler.postDelayed(reportTask, reportIntervalSeconds * 1000L);
            }
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Only an initialized SDK is told to stop; the timer cancel and flush below run either
        // way.
        if (NaviSafetyManager.getInstance().isInitialized()) {
            NaviSafetyManager.getInstance().stopNaviSafetyService(listener);
            SailorUtils.logWarnWithTag(TAG, "on stop");
            started = false;
        }
        // 停止定时任务
        handler.removeCallbacksAndMessages(null);
        // 立即上报剩余数据
        if (pendingReports != null && !pendingReports.isEmpty()) {
            // Buffered groups are sent now instead of at the next tick, since the timer was just
            // cancelled.
            SafetyReport safetyReport = new SafetyReport();
            safetyReport.mapSafety = new ArrayList<>(pendingReports);
            pendingReports.clear();
            upload(safetyReport);
        }
    }

    /**
     * 上传
     */
    public void upload(SafetyReport report) {
        // The request is subscribed with a QuietSubscriber, and only failures act on the result,
        // by putting the batch's groups back into the buffer.
        SecurityApi api = RequestManager.create(SecurityApi.class);
        rx.Observable<BaseResponse2<String>> observable =
                api.uploadSecurityData(report);
        RequestManager.subscribe(observable, new RequestManager.QuietSubscriber<BaseResponse2<String>>() {
            @Override
            public void onNext(BaseResponse2<String> res) {
                // A null response or any non-zero code counts as failure, as a network error does.
                // Example: with maxPendingCount 20, a failed batch of 15 groups is appended after
                // anything buffered since, while a batch of 25 is dropped.
                if (res == null || res.code != 0) {
                    //接口失败，数据放回缓存区
                    if (report.mapSafety != null && report.mapSafety.size() <= maxPendingCount) {
                        pendingReports.addAll(report.mapSafety);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                //网络请求异常，数据放回缓存区
                if (report.mapSafety != null && report.mapSafety.size() <= maxPendingCount) {
                    pendingReports.addAll(report.mapSafety);
                }
                SailorUtils.logWarnWithTag(TAG, "Upload failed: " + e.getMessage());
            }
        }, "");
    }

    /**
     * 上报任务
     */
    public final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // Drains the whole buffer into one upload per tick, and an empty buffer sends nothing;
            // either way the task re-posts itself, so the chain runs until stop() or start()
            // clears the handler.
            if (!pendingReports.isEmpty()) {
                SafetyReport safetyReport = new SafetyReport();
                safetyReport.mapSafety = new ArrayList<>(pendingReports);
                pendingReports.clear(); // 清空缓存
                upload(safetyReport);
            }
            // 重新调度
            handler.postDelayed(this, reportIntervalSeconds * 1000L);
        }
    };
}

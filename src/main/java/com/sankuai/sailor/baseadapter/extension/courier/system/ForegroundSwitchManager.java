/*
 * Fans out app foreground and background transitions to in-process Rx subscribers, the app's other
 * processes, the Mach lifecycle dispatcher, persistent storage and a metric. onAppForeground and
 * onAppBackground run the same sequence with opposite values, and markReady only emits on the
 * ready subject. The subjects are PublishSubjects, so a subscriber sees only events emitted after
 * it subscribes and nothing is replayed. The observe methods deliver on the Android main thread
 * whichever thread emitted.
 */
package com.sankuai.sailor.baseadapter.extension.courier.system;

import java.util.HashMap;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.waimai.mach.lifecycle.ActivityLifecycleDispatcher;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public final class ForegroundSwitchManager {
    public static final rx.subjects.PublishSubject<Boolean> foregroundSubject = rx.subjects.PublishSubject.create();
    public static final rx.subjects.PublishSubject<Boolean> backgroundSubject = rx.subjects.PublishSubject.create();
    public static final rx.subjects.PublishSubject<Boolean> readySubject = rx.subjects.PublishSubject.create();

    public static void reportForegroundSwitch(boolean isForeground) {
        HashMap hashMap = new HashMap();
        hashMap.put("isForeground", isForeground ? "1" : "0");
        CourierMonitor.getInstance().reportMetric("CourierAppForegroundSwitch", 1.0f, hashMap);
    }

    public static Observable<Boolean> observeBackground() {
        return backgroundSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Boolean> observeForeground() {
        return foregroundSubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Boolean> observeReady() {
        return readySubject.asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    public static void onAppBackground() {
        SailorUtils.logWarnWithTagCopy("ForegroundSwitchManager", "onAppBackground");
        backgroundSubject.onNext(Boolean.TRUE);
        // getInstance forces the holder to build the singleton, which registers this process's
        // broadcast receiver before the static post runs.
        MultiProcessNotify.getInstance().getClass();
        MultiProcessNotify.post("appBackground");
        ActivityLifecycleDispatcher.getInstance().notifyEnterBackground();
        // The stored user_foreground value is 0 in the background and 1 in the foreground,
        // matching the isForeground tag of the metric.
        CourierCipStorage.getInstance().getStorage().putInt(0, "user_foreground");
        reportForegroundSwitch(false);
    }

    public static void onAppForeground() {
        SailorUtils.logWarnWithTagCopy("ForegroundSwitchManager", "onAppForeground");
        foregroundSubject.onNext(Boolean.TRUE);
        MultiProcessNotify.getInstance().getClass();
        MultiProcessNotify.post("appForeground");
        ActivityLifecycleDispatcher.getInstance().notifyEnterForeground();
        CourierCipStorage.getInstance().getStorage().putInt(1, "user_foreground");
        reportForegroundSwitch(true);
    }

    public static void markReady() {
        readySubject.onNext(Boolean.TRUE);
    }
}

/*
 * Sticky Android service that keeps courier location collection and polling running. startDaemon
 * packs the configured collect interval, distance, report downgrade and locale tag into an intent,
 * and its action picks one branch of onStartCommand: start, conditional start, stop, one-off
 * report, token update, location restart, or Matrix start and stop. onCreate schedules a
 * one-minute repeating wake-up alarm aimed at DaemonBroadcastReceiver, registers the two process
 * listeners, and registers DataReceiver for tailback and cold-area broadcasts; onDestroy removes
 * these registrations. ForegroundNotifier.isDegraded decides when the service enters the
 * foreground and what notification it shows.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.DaemonReceiverRegistrar;

import com.bumptech.glide.AppHelpers;
import com.meituan.banma.matrix.Matrix;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report.LocationReportManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.polling.PollingModel;
import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.HashMap;

public class DaemonService extends Service{
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set by the Matrix start actions and cleared by stop and matrixStop, so collection is started
     * or stopped at most once per transition.
     */
    public boolean matrixStarted = false;
    /**
     * Both alarm objects are created lazily in scheduleAlarm; the daemon action reschedules if
     * either is null, and stop cancels only when both exist.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     */
    public final DataReceiver dataReceiver = new DataReceiver();

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A SecurityException that escapes startServiceCompat is dropped, so callers such as the boot
     * receiver do not crash.
     */
    public static void startServiceSafely(Context context, Intent intent) {
        try {
            ForegroundNotifier.startServiceCompat(context, intent);
        } catch (SecurityException ignore) {
        }
    }

    /**
     * Config values are read when this is called; onStartCommand reads them back only for the
     * start actions, defaulting to 30000, 10 and 0 for intents that lack them.
     */
    public static void startDaemon(Context context, String action) {
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra("timeInterval", CourierConfig.getInstance().getInt("locationConfig/collectTime"));
        intent.putExtra("locationDistance", CourierConfig.getInstance().getInt("locationConfig/collectDistance"));
        intent.putExtra("locationReportDowngrade", CourierConfig.getInstance().getInt("locationConfig/reportDowngrade"));
        intent.putExtra("DaemonService.locale", I18nEnvironment.getCurrent().getLocale().toLanguageTag());

        intent.setAction(action);

        startServiceSafely(context, intent);
    }

    /**
     * The PendingIntent targets DaemonBroadcastReceiver with action DaemonService.daemon and
     * from=1, limited to this package, and is reused once built; security and illegal-state errors
     * are caught so a failed schedule cannot crash onCreate.
     */
    public final void scheduleAlarm() {
        try {
            if (alarmManager == null) {
                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            }

            if (alarmIntent == null) {
                Intent daemonIntent = new Intent(this, DaemonBroadcastReceiver.class);
                daemonIntent.setAction("DaemonService.daemon");
                daemonIntent.setPackage(getPackageName());
                daemonIntent.putExtra("from", 1);
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                // From Android 12 a PendingIntent must declare its mutability.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    flags = PendingIntent.FLAG_IMMUTABLE;
                }

                alarmIntent = AopHelper.getSafeBroadcast(this, 0, daemonIntent, flags);
            }

            // 每分钟定时唤醒一次, 做兜底检测
            long triggerTime = SystemClock.elapsedRealtime();
            // Starting at the current elapsed time makes the first alarm fire at once and wake the
            // device; setRepeating replaces any earlier alarm for an equal PendingIntent, so
            // calling this again does not add a second alarm.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, 60000L, alarmIntent);
        } catch (SecurityException e) {
            Log.getStackTraceString(e);
        } catch (IllegalStateException e) {
            e.toString();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // In degraded mode the service goes foreground as soon as it is created; otherwise it
        // waits for a start, daemon or stop action to do so.
        if (ForegroundNotifier.isDegraded()) {
            ForegroundNotifier.startForegroundSafely(this);
        }
        scheduleAlarm();

        MultiProcessNotify.getInstance().addListener("appForeground", appForegroundListener);
        MultiProcessNotify.getInstance().addListener("appBackground", appBackgroundListener);

        IntentFilter dataIntentFilter = new IntentFilter();
        // 接收数据接口--塞车
        dataIntentFilter.addAction("SLTailback");
        dataIntentFilter.addAction("SLCityColdArea");
        // Android 13 added receiver export flags to registerReceiver; on those versions
        // DaemonReceiverRegistrar performs the registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DaemonReceiverRegistrar.registerDataReceiver(this, dataReceiver, dataIntentFilter);
        } else {
            registerReceiver(dataReceiver, dataIntentFilter);
        }
        // The locating flag is reset on both create and destroy, so a new instance never starts
        // with a stale value.
        AppHelpers.setLocating(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each listener is nulled after removal, so a repeated onDestroy does not remove it twice.
        if (appForegroundListener != null) {
            MultiProcessNotify.getInstance().removeListener(appForegroundListener);
            appForegroundListener = null;
        }
        if (appBackgroundListener != null) {
            MultiProcessNotify.getInstance().removeListener(appBackgroundListener);
            appBackgroundListener = null;
        }
        if (dataReceiver != null) {
            // Unregistered without a registration check, so this relies on onCreate having
            // registered it.
            unregisterReceiver(dataReceiver);
        }
        AppHelpers.setLocating(false);
    }

    /**
     * Both listeners have empty handlers but must stay non-null until onDestroy removes them.
     */
    public MultiProcessNotify.MultiProcessListener appForegroundListener = new MultiProcessNotify.MultiProcessListener() {
        @Override
        public final void onNotify(Object arg) {

        }
    };
    public MultiProcessNotify.MultiProcessListener appBackgroundListener = new MultiProcessNotify.MultiProcessListener() {
        @Override
        public final void onNotify(Object arg) {

        }
    };

    /**
     * Unknown actions do nothing but are still reported. START_STICKY asks the system to recreate
     * the service after it is killed, which may deliver a null intent; that case is reported as
     * startDaemonServiceIntentNull.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // In degraded mode the foreground call runs on every command, before the action is
        // handled.
        if (ForegroundNotifier.isDegraded()) {
            ForegroundNotifier.startForegroundSafely(this);
        }

        HashMap<String, String> attr = new HashMap<>();
        attr.put("pid", String.valueOf(android.os.Process.myPid()));
        if (intent != null) {
            String action = intent.getAction();
            if ("DaemonService.daemon".equals(action)) {
                // Rebuilds the alarm if an earlier schedule failed, then restarts stale locating
                // and checks stalled polling as the periodic health check.
                if (alarmManager == null || alarmIntent == null) {
                    scheduleAlarm();
                }
                if (CourierLocationService.getInstance().isLocationStale()) {
                    CourierLocationService.getInstance().restartLocating();
                }

                PollingModel.getInstance().checkStalled();

                if (!ForegroundNotifier.isDegraded()) {
                    ForegroundNotifier.startForegroundSafely(this);
                }
            } else if ("DaemonService.reportLocationOnce".equals(action)) {
                LocationReportManager.getInstance().reportPending();
            } else if ("DaemonService.updateToken".equals(action)) {
                String userId = intent.getStringExtra("USER_ID");
                CourierLocationService.getInstance().setTag(userId);
            } else if ("DaemonService.start".equals(action)
                    || ("DaemonService.start.conditionally".equals(action) && LoginManager.isLoggedIn())) {
                int downgrade = intent.getIntExtra("locationReportDowngrade", 0);
                int time = intent.getIntExtra("timeInterval", 30000);
                int distance = intent.getIntExtra("locationDistance", 10);
                CourierLocationService.getInstance().setReporting(downgrade);
                // A non-positive interval or distance keeps the location service's current
                // settings; for example time 30000 with distance 0 skips setInterval.
                if (time > 0 && distance > 0) {
                    CourierLocationService.getInstance().setInterval(time, distance);
                }
                String locale = intent.getStringExtra("DaemonService.locale");
                // A missing or empty locale tag leaves the current I18n locale unchanged.
                if (!TextUtils.isEmpty(locale)) {
                    I18nEnvironment.setLocale(I18nEnvironment.create(locale));
                }
                CourierLocationService.getInstance().startLocating();

                PollingModel.getInstance().startPolling();

                if (!ForegroundNotifier.isDegraded()) {
                    ForegroundNotifier.startForegroundSafely(this);
                }
            } else if ("DaemonService.stop".equals(action)) {
                try {
                    // Cancelling the alarm stops the one-minute wake-ups; scheduleAlarm must run
                    // again before they resume.
                    if (alarmManager != null && alarmIntent != null) alarmManager.cancel(alarmIntent);
                } catch (SecurityException ignore) {

                }
                CourierLocationService.getInstance().stopLocating();

                PollingModel.getInstance().stopPolling();

                // When not degraded, the service enters the foreground, stops itself, then drops
                // the foreground state and removes its notification; in degraded mode stopSelf is
                // called only below Android O.
                if (!ForegroundNotifier.isDegraded()) {
                    ForegroundNotifier.startForegroundSafely(this);
                    stopSelf();
                    ForegroundNotifier.stopForegroundSafely(this);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        stopSelf();
                    }
                }
                // Stopping also ends Matrix collection if it is running, in the same way as the
                // matrixStop action.
                if (matrixStarted) {
                    Matrix.getInstance().stopCollect();
                    matrixStarted = false;
                    com.dianping.codelog.Utils.SLLogger.warn("Matrix", "stopMatrix");
                }
            } else if ("DaemonService.restartLocation".equals(action)) {
                CourierLocationService.getInstance().restartLocating();
            } else if ("DaemonService.matrixStart".equals(action)) {
                if (!matrixStarted) {
                    Matrix.getInstance().startCollect();
                    matrixStarted = true;
                }
            } else if ("DaemonService.matrixStop".equals(action)) {
                if (matrixStarted) {
                    Matrix.getInstance().stopCollect();
                    matrixStarted = false;
                    com.dianping.codelog.Utils.SLLogger.warn("Matrix", "stopMatrix");
                }
            }
            // Each non-null intent, handled or not, is reported with its action and the process
            // id; a null action is stored as a null map value.
            attr.put("action", action);
            CourierMonitor.getInstance().reportEvent("startDaemonService", attr);
        } else {
            CourierMonitor.getInstance().reportEvent("startDaemonServiceIntentNull", attr);
        }

        return Service.START_STICKY;
    }

}

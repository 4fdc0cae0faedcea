/*
 * Warns the courier when the device overheats, on Android Q and later. A PowerManager thermal
 * listener and a self-reposting main-looper poll both compare the thermal status with a configured
 * threshold and call showOverheatDialog, which shows a translated dialog plus a system
 * notification. The constructor reads the interval and threshold from CourierConfig and builds the
 * listener; startMonitoring then registers it and starts polling, and logout removes both through
 * ThermalListenerRemover. dialogShowing and lastDialogTime keep alerts from stacking.
 */
package com.sankuai.sailor.base.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.OnThermalStatusChangedListener;

import com.sankuai.sailor.base.utils.NotificationUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.homepage.util.PermissionDialogHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * @description: 温度控制管理器
 */
public final class ThermalManager {
    /**
     * Created only on API Q and later and null below that, which startMonitoring checks before
     * registering.
     */
    public OnThermalStatusChangedListener thermalListener;
    public final Handler handler;
    // 检查间隔（秒），默认 0：不开启监听，可通过配置 thermalMonitor 开启
    public long checkIntervalSeconds = 0L;
    // 阈值：默认 THERMAL_STATUS_SHUTDOWN，可通过配置 thermalThreshold 调整
    public int thresholdStatus = PowerManager.THERMAL_STATUS_SHUTDOWN;
    public final TextPackageManager i18nClient;
    /**
     * Wall-clock time of the last dialog shown; together with checkIntervalSeconds it limits
     * alerts to one per interval.
     */
    public long lastDialogTime = 0L;
    /**
     * Set by OverheatDialogShowListener, cleared by OverheatDialogDismissListener, and read by
     * showOverheatDialog so dialogs do not stack.
     */
    public boolean dialogShowing = false;

    // 定时检查任务（用于轮询当前温度状态）
    public final Runnable checkThermalRunnable = new Runnable() {
        @Override
        public final void run() {
            // Below Q the runnable does nothing and does not repost, so polling ends there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PowerManager powerManager = (PowerManager) com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
                int currentThermalStatus = powerManager.getCurrentThermalStatus();
                com.dianping.codelog.Utils.SLLogger.warn("ThermalManager", "checkThermalRunnable: " + currentThermalStatus);
                int i = thresholdStatus;
                // A threshold outside 0..6, the range of PowerManager thermal statuses, falls back
                // to 6 (THERMAL_STATUS_SHUTDOWN). For example, 9 becomes 6, while 3 (SEVERE)
                // triggers at SEVERE or hotter.
                if (i < 0 || i > 6) {
                    i = 6;
                }
                if (currentThermalStatus >= i) {
                    showOverheatDialog(ThermalManager.this);
                }
                // Reposts whether or not the threshold was reached, so polling continues until a
                // below-threshold listener event or logout removes it.
                handler.postDelayed(this, checkIntervalSeconds * 1000);
            }
        }
    };

    // 单例模式
    public static final class ThermalManagerHolder {
        /**
         * The holder class defers construction, including the config reads, until getInstance is
         * first called; class initialization guarantees this happens once.
         */
        public static final ThermalManager INSTANCE = new ThermalManager();
    }

    public static ThermalManager getInstance() {
        return ThermalManagerHolder.INSTANCE;
    }

    public ThermalManager() {
        this.handler = new Handler(Looper.getMainLooper());
        i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");

        // 读取配置
        checkIntervalSeconds = CourierConfig.getInstance().getLong(0L, "thermalMonitor");
        thresholdStatus = CourierConfig.getInstance().getInt(PowerManager.THERMAL_STATUS_SHUTDOWN, "thermalThreshold");

        // 初始化监听器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            thermalListener = new OnThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(int status) {
                    PowerManager powerManager = (PowerManager) com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
                    int currentThermalStatus = powerManager.getCurrentThermalStatus();
                    com.dianping.codelog.Utils.SLLogger.warn("ThermalManager", "onThermalStatusChanged: " + status + " currentThermalStatus: " + currentThermalStatus);
                    int i = thresholdStatus;
                    if (i < 0 || i > 6) {
                        i = 6;
                    }
                    // 热状态小于阈值并且温度也没有超过阈值时，取消定时器
                    if (status < i && currentThermalStatus < i) {
                        handler.removeCallbacks(checkThermalRunnable);
                    } else {
                        showOverheatDialog(ThermalManager.this);
                        // 热状态达到阈值时，重置定时器
                        handler.removeCallbacks(checkThermalRunnable);
                        handler.postDelayed(checkThermalRunnable, checkIntervalSeconds * 1000);
                    }
                    // Every status change is counted with the fresh reading, whichever branch ran.
                    HashMap<String, String> tags = new HashMap();
                    tags.put("thermalStatus", String.valueOf(currentThermalStatus));
                    CourierMonitor.getInstance().reportCount("thermalStatusChange", tags);
                }
            };
        }
    }

    /**
     * 开始监听热状态
     */
    public void startMonitoring() {
        // An interval of 0, the default, leaves monitoring off entirely: no listener, no poll and
        // no logout hook.
        if (checkIntervalSeconds > 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (thermalListener == null) return;
                    PowerManager powerManager = (PowerManager) com.dianping.base.push.pushservice.ApplicationContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
                    powerManager.addThermalStatusListener(thermalListener);

                    // 开始轮询
                    handler.removeCallbacks(checkThermalRunnable);
                    handler.postDelayed(checkThermalRunnable, checkIntervalSeconds * 1000);

                    // 登出时自动移除监听器
                    LoginManager.getInstance().observeLogout().subscribe(new ThermalListenerRemover(this, powerManager), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable th) {
                            // 忽略错误
                        }
                    });
                }
            } catch (Exception e) {
                // Failures while registering are logged rather than thrown, so callers need not
                // guard this call.
                com.dianping.codelog.Utils.SLLogger.warn("ThermalManager", "addListener: " + e.getMessage(), e);
            }
        }
    }

    public static void showOverheatDialog(ThermalManager manager) {
        TextPackageManager i18nClient = manager.i18nClient;
        try {
            // Skips when the new-task screen is in front, a dialog is already up, or less than one
            // interval has passed since the last dialog. For example, with a 30 s interval, a call
            // 12 s after the previous dialog returns here.
            if (MyActivityManager.INSTANCE.getCurrentActivity() instanceof NewTaskActivity
                    || manager.dialogShowing
                    || (System.currentTimeMillis() - manager.lastDialogTime) < manager.checkIntervalSeconds * 1000) {
                com.dianping.codelog.Utils.SLLogger.warn("ThermalManager", "showDialogAndPush return: isDialogShowing: " + manager.dialogShowing + (System.currentTimeMillis() - manager.lastDialogTime));
                return;
            }
            // The timestamp is set before the dialog is built, so a show that throws still counts
            // toward the throttle.
            manager.lastDialogTime = System.currentTimeMillis();
            String title = i18nClient.translateOrDefault("dapp_overheat_title", "Phone overheating alert");
            String content = i18nClient.translateOrDefault("dapp_overheat_description", "Your phone is overheating, which can cause the app to run slowly or some features to stop working. Please let your phone cool down before continuing.");
            PermissionDialogHelper.showTransDialog(title, content, i18nClient.translateOrDefault("dapp_overheat_button_i_know", "Got it"), "", new OverheatDialogClickListener(), null, new OverheatDialogShowListener(manager), new OverheatDialogDismissListener(manager));
            // 同时发送通知
            NotificationUtils.showNotification(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), title, content);
        } catch (Exception e) {
            com.dianping.codelog.Utils.SLLogger.warn("ThermalManager", "showDialogAndPush: " + e.getMessage(), e);
        }
    }
}

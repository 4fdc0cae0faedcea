/*
 * Carries monitor config changes from the process that calls updateMonitorConfig to the app's
 * other processes through a package-restricted broadcast. send puts a BanmaMonitorConfigs extra on
 * an action built from the main process name plus ACTION. register, called from
 * MonitorManager.start, listens for that action on the application context and keeps the receiver
 * in sReceiver for unregister. On receipt the config contents are not applied; the receiver only
 * starts MonitorManager when the stored open switch is on and that process's manager has not
 * finished init.
 */
package com.meituan.banma.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meituan.banma.monitor.bean.BanmaMonitorConfigs;

public class MonitorConfigChangeReceiver extends BroadcastReceiver {
    public static final String ACTION = "MonitorConfigChangeReceiver";
    public static final String EXTRA_KEY_CONFIG = "monitorConfig";
    private static final String TAG = "MonitorConfigChangeReceiver";

    // 已注册的接收器，供注销时使用
    private static MonitorConfigChangeReceiver sReceiver;


    /**
     * 注册监听主进程的配置变更通知
     *
     * @param context
     */
    public static void register(Context context) {
        MonitorConfigChangeReceiver receiver = new MonitorConfigChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action is prefixed with the main process name, so send and register in every process
        // build the same string.
        intentFilter.addAction(BanmaMonitorCallbackManager.getInstance().mainProcessName() + ACTION);
        // From API 33 a runtime receiver must declare its export status; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, intentFilter);
        }
        sReceiver = receiver;
    }

    /**
     * 发送配置变更通知
     *
     * @param context
     * @param config
     */
    public static void send(Context context, BanmaMonitorConfigs config) {
        Intent intent = new Intent(BanmaMonitorCallbackManager.getInstance().mainProcessName() + ACTION);
        // setPackage keeps the broadcast inside this package; the sending process also receives it
        // if it registered.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KEY_CONFIG, config);
        context.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 注销监听主进程的配置变更通知
     *
     * @param context
     */
    public static void unregister(Context context) {
        // Does nothing if register never ran or unregister already ran; register overwrites
        // sReceiver, so only the latest receiver is unregistered.
        MonitorConfigChangeReceiver receiver = sReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BanmaMonitorCallbackManager.getInstance().mainProcessName() + ACTION);
        if (receiver == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(receiver);
        sReceiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = BanmaMonitorCallbackManager.getInstance().mainProcessName() + ACTION;
        if (action.equals(intent.getAction())) {
            BanmaMonitorConfigs monitorConfig =
                    (BanmaMonitorConfigs) intent.getSerializableExtra(EXTRA_KEY_CONFIG);
            // A missing config extra is ignored even when the action matches.
            if (monitorConfig == null) {
                return;
            }

            // Start is retried here because MonitorManager.start stops early while the switch is
            // off; the isInited check prevents a second full start.
            if (BanmaMonitorSP.isOpenMonitor()) {
                if (!MonitorManager.getInstance().isInited()) {
                    MonitorManager.getInstance().start((Application) context.getApplicationContext());
                }
            }
        }
    }
}

/*
 * Registers push commands on the SharkProxy channel so that a server push can start an upload of
 * location logs or navigation logs. If the channel is ready, init registers at once. Otherwise it
 * leaves a PushStatusListener, fed by both status and tunnel events, to register on the first
 * available signal. Registration runs on a single-thread executor. cmdMap keeps the id returned
 * for each command, so registering the same command again first unregisters the old callback.
 */
package com.meituan.sankuai.navisdk.infrastructure;

import android.content.Context;

import androidx.annotation.Keep;

import com.meituan.android.common.pos.LocateController;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.shadow.proxy.JarvisProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.SharkProxy;
import com.sankuai.andytools.DebugLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

@Keep
public class NaviSharkPushUtils {

    private static final String SHARK_PUSH_NAVI_LOG_CMD_KEETA = "mt_navi_log_keeta";
    private static final String SHARK_PUSH_LOCATION_LOG_CMD_KEETA = "mt_navi_location_log_keeta";
    /**
     * 定位日志
     */
    private static final String SHARK_PUSH_LOCATION_LOG_CMD = "mt_navi_location_log";
    /**
     * 导航日志
     */
    private static final String SHARK_PUSH_NAVI_LOG_CMD = "mt_navi_log";
    /**
     * Maps each command string to the id returned by SharkProxy.registerPush; unRegisterPush needs
     * that id. The map is concurrent because the executor thread and direct callers of
     * registerPush and unregisterPush can all touch it.
     */
    private final Map<String, Integer> cmdMap = new ConcurrentHashMap<>();
    private static final NaviSharkPushUtils instance = new NaviSharkPushUtils();
    /**
     * Single thread, so the four registrations of one batch run in order and batches from separate
     * triggers never interleave.
     */
    private final ExecutorService executorService = JarvisProxy.newSingleThreadExecutor("NaviSharkPush");
    /**
     * PushStatusListener reads and sets this flag so that a ready signal starts registration only
     * once. The direct path in init leaves it false.
     */
    boolean hasRegister = false;

    public static NaviSharkPushUtils getInstance() {
        return instance;
    }

    public void init(final Context context) {
        try {
            PushStatusListener statusListener = new PushStatusListener(this, context);
            boolean sharkPushReady = SharkProxy.isSharkPushReady();
            DebugLogger.logMessage("sharkPushReady : " + sharkPushReady);
            // When the channel is not ready, the same listener is attached twice, as a status
            // listener and behind a TunnelStateForwarder, so whichever event arrives first
            // triggers registration.
            if (!sharkPushReady) {
                // 通道未就绪，等待就绪后再注册
                SharkProxy.addStatusListener(statusListener);
                TunnelStateForwarder tunnelStateListener = new TunnelStateForwarder(statusListener);
                SharkProxy.addTunnelStateListener(tunnelStateListener);
            } else {
                registerPushInThread(context);
            }
        } catch (Throwable e) {
            DebugLogger.logMessage("init error: " + e.getMessage());
        }
    }

    final void registerPushInThread(final Context context) {
        executorService.submit(new Runnable() {
            @Override
            public final void run() {
                registerSharkPush(context);
            }
        });
    }

    private void registerSharkPush(final Context context) {
        // Location-log commands go to sendToLocationLog and navigation-log commands go to
        // LogManager2 uploads. Each callback checks the command again before acting.
        registerPush(SHARK_PUSH_LOCATION_LOG_CMD, new SharkProxy.PushCallback() {
            @Override
            public final void onError(String cmd, int errorCode, String errorMsg) {
                DebugLogger.logMessage("error message:" + cmd + " code:" + errorCode + "extra:" + errorMsg);
            }

            @Override
            public final void onReceive(String cmd, byte[] message) {
                DebugLogger.logMessage("receive perf push cmd: " + cmd + " content：" + new String(message));
                if (SHARK_PUSH_LOCATION_LOG_CMD.equals(cmd)) {
                    sendToLocationLog(context, message);
                }
            }
        });
        registerPush(SHARK_PUSH_NAVI_LOG_CMD, new NaviLogPushCallback());
        registerPush(SHARK_PUSH_LOCATION_LOG_CMD_KEETA, new SharkProxy.PushCallback() {
            @Override
            public final void onError(String cmd, int errorCode, String errorMsg) {
                DebugLogger.logMessage("error message:" + cmd + " code:" + errorCode + "extra:" + errorMsg);
            }

            @Override
            public final void onReceive(String cmd, byte[] message) {
                DebugLogger.logMessage("receive perf push cmd: " + cmd + " content：" + new String(message));
                if (SHARK_PUSH_LOCATION_LOG_CMD_KEETA.equals(cmd)) {
                    sendToLocationLog(context, message);
                }
            }
        });
        registerPush(SHARK_PUSH_NAVI_LOG_CMD_KEETA, new NaviLogKeetaPushCallback());
    }

    public void registerPush(String cmd, SharkProxy.PushCallback pushCallback) {
        try {
            // Dropping any earlier registration first means calling this twice for one command
            // leaves one live callback, not two.
            unregisterPush(cmd);
            int ired = SharkProxy.registerPush(cmd, pushCallback);
            cmdMap.put(cmd, ired);
        } catch (Exception ignored) {
        }
    }

    public void unregisterPush(String cmd) {
        if (cmdMap.containsKey(cmd)) {
            final int i = cmdMap.get(cmd);
            SharkProxy.unRegisterPush(i);
            cmdMap.remove(cmd);
        }
    }

    /**
     * Decodes the payload as text, records it as a statistic entry, and passes the text to
     * LocateController to start uploading location log files. A failure is recorded as a statistic
     * instead of being thrown.
     */
    public void sendToLocationLog(Context context, byte[] message) {
        try {
            String text = new String(message);
            StatisticLogFactory.createWithEntry("sendToLocationLog", "msg:" + text).logInfo("navisdk");
            LocateController.getInstance().startUploadLocationLogFiles(context, text);
            DebugLogger.logMessage("msg:" + text);
        } catch (Exception e) {
            StatisticLogFactory.createWithEntry("sendToLocationLog", "Exception e:" + e.getMessage()).logInfo("navisdk");
        }
    }
}

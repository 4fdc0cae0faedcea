/*
 * Keeps the app-wide state of one Bluetooth helmet connection and turns helmet callbacks into
 * server reports. checkAndStart reads the stored serial and MAC and starts the BLE connection. It
 * installs a listener that updates the connected flag, the last packet, the last-data time and the
 * first unworn time, then forwards each event to the one registered IHelmetListener. A main-thread
 * Handler drives a periodic reconnect loop and delayed reconnects, both steered by the scene-bound
 * helmetWearConfig. The remaining methods wrap Retrofit calls for binding, unbinding, function
 * config, NB-IoT and OTA info, and each delivers its results on the main thread.
 */
package com.meituan.banma.smarthelmet.model;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.link.Link;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.IHelmetListener;
import com.meituan.banma.smarthelmet.accident.AccidentManager;
import com.meituan.banma.smarthelmet.bean.HelmetBindBean;
import com.meituan.banma.smarthelmet.bean.HelmetConfigFuncBean;
import com.meituan.banma.smarthelmet.bean.HelmetConnectSource;
import com.meituan.banma.smarthelmet.bean.HelmetInfoBean;
import com.meituan.banma.smarthelmet.bean.HelmetNbIotBean;
import com.meituan.banma.smarthelmet.bean.HelmetOfflineReportBean;
import com.meituan.banma.smarthelmet.bean.HelmetOtaInfoBean;
import com.meituan.banma.smarthelmet.bean.HelmetReportBean;
import com.meituan.banma.smarthelmet.bean.HelmetThresholdReportBean;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;
import com.meituan.banma.smarthelmet.net.BaseSubscriber;
import com.meituan.banma.smarthelmet.net.RetrofitManager;
import com.meituan.banma.smarthelmet.request.HelmetBindApi;
import com.meituan.banma.smarthelmet.request.HelmetNbIotApi;
import com.meituan.banma.smarthelmet.request.HelmetReportApi;
import com.meituan.banma.smarthelmet.threshold.HelmetWearConfig;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HelmetModel {
    public static final int DEVICE_TYPE_HELMET = 2;
    public static final int BLUETOOTH_CONNECTED = 101;
    public static final int BLUETOOTH_NOT_CONNECTED = 102;
    public static final int HANDSHAKE_SUCCESS = 105;
    public static final int HANDSHAKE_FAIL = 106;

    public static final int BT_CONNECTED = 111;//手机蓝牙连接
    public static final int BT_DISCONNECTED = 112;//手机蓝牙断开连接

    private static final String TAG = "HelmetModel";
    public static final String HELMET_CONNECT_FAIL_DIALOG_SHOW_TIME =
            "helmet_connect_fail_dialog_show_time";//头盔连接失败弹窗时间
    /**
     * Bound through HelmetModel$$Bind, which supplies a default when it is null; every switch,
     * interval and threshold used below is read from it.
     */
    @SceneBind
    public HelmetWearConfig helmetWearConfig;
    /**
     * Wall-clock time of the first reading with state below 8 in the current unworn stretch; 0
     * means no such reading is pending.
     */
    private long mFirstUnWearTime = 0;
    /**
     * Wall-clock time of the last helmetInfo callback; needOptimizeConnect measures data silence
     * from it.
     */
    private long mReportDataTime = 0;
    private IHelmetListener mHelmetListener;
    /**
     * Set and cleared by the connect callback in checkAndStart and cleared by disConnect; both
     * wearing checks require it.
     */
    private boolean mBluetoothConnected;
    /**
     * Latest info packet; the connect callback sets it to null on any nonzero code.
     */
    private PacketPayload.HelmetInfo mLastHelmetInfo;
    private HelmetReportApi mReportApi;

    /**
     * True only when the optimize switch is 1, no helmet data has arrived for longer than
     * DEVICE_HELMET_UNREPORT_DATA_INTERVAL seconds, and the BLE manager still reports a
     * connection. For example, an interval of 60 gives a 60000 ms threshold, so data last seen 90
     * s ago on a live link returns true.
     */
    private boolean needOptimizeConnect() {
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPTIMIZE_SWITCH != 1) {
            //如果优化总开关关闭，直接返回false
            return false;
        }
        boolean overIntervalTime = System.currentTimeMillis() - mReportDataTime > HelmetModel
                .getInstance().helmetWearConfig.DEVICE_HELMET_UNREPORT_DATA_INTERVAL * 1000;
        //如果距离上次数据超过设定时长、并且已经连接，则继续优化尝试重连
        return overIntervalTime && HelmetBleManager.getInstance().isConnected();
    }

    /**
     * Lets periodCheckAndStart post only one chain of the loop runnable; nothing in this class
     * sets it back to false.
     */
    private boolean isPeriodConnecting = false;

    //定时任务
    private final Runnable mPeriodConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the repost below, so the loop ends; isPeriodConnecting stays
            // true, so periodCheckAndStart will not post it again.
            if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPT_SWITCH == 0) {
                return;
            }
            boolean matchHelmetMac = LocalHelmetData.getInstance().isMatchHelmetMacAddress();
            boolean needOptimizeConnect = needOptimizeConnect();
            LogUtils.d(TAG, "start period, isMatchHelmet:" + matchHelmetMac + ",needOptimizeConnect:" + needOptimizeConnect);
            // A silent but connected link takes priority and is torn down and reconnected with
            // source 1010; otherwise, when LocalHelmetData reports a MAC match, a plain reconnect
            // runs with source 1001.
            if (needOptimizeConnect) {
                disconnectAndCheckStart(1010);
                HelmetMonitor.getInstance().reportDataOptimize("btConnectOptimize");
            } else if (matchHelmetMac) {
                checkAndStart(1001);
                HelmetMonitor.getInstance().reportDataOptimize("btPeriodScanSuccess");
            }
            // Reposts itself whichever branch ran, so the loop repeats every
            // DEVICE_HELMET_LOOP_CONNECT_TIME seconds; for example, 30 gives 30000 ms.
            mHandler.postDelayed(this,
                    HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_LOOP_CONNECT_TIME * 1000);
        }
    };

    public void periodCheckAndStart() {
        if (isPeriodConnecting) {
            return;
        }
        // The first run comes one full interval after this call, not immediately.
        mHandler.postDelayed(mPeriodConnectRunnable,
                HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_LOOP_CONNECT_TIME * 1000);
        isPeriodConnecting = true;
    }

    /**
     * Sends the offline packet only when the offline report switch is 1; the log line runs either
     * way.
     */
    private void offlineReport(PacketPayload.HelmetOfflineInfo data) {
        if (HelmetManager.getInstance().getConfig().getOfflineReportSwitch() == 1) {
            mReportApi.reportCriticalOfflineEvent(HelmetOfflineReportBean.create(data));
        }
        LogUtils.d(TAG,
                "offline report switch" + HelmetManager.getInstance().getConfig().getReportSwitch() + HelmetManager.getInstance()
                        .getConfig().getOfflineReportSwitch());
    }

    /**
     * Tracks when an unworn stretch began. A state of 8 or more counts as worn and clears the
     * mark. The first reading below 8 stamps the time, and later ones leave it unchanged. With the
     * unworn option switch at 0 nothing is tracked.
     */
    private void recordUnWearHelmetTime(PacketPayload.HelmetInfo data) {
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_UNWEAR_OPTION_SWITCH == 0) {
            return;
        }
        if (data == null) {
            return;
        }
        if (data.state >= 8) {
            mFirstUnWearTime = 0;
        } else if (mFirstUnWearTime == 0) {
            //未穿戴，需要记录第一次未穿戴时间，用于时间判断
            mFirstUnWearTime = System.currentTimeMillis();
        }
    }

    /**
     * Routes by report_type: a positive type goes out as a critical event when the report switch
     * is 1, and type 0 as a periodic event when the offline report switch is 1. A negative type is
     * not sent. Any exception is caught and logged, so a failed report does not break the calling
     * callback.
     */
    private void report(PacketPayload.HelmetInfo data) {
        try {
            if (data.report_type > 0
                    && HelmetManager.getInstance().getConfig().getReportSwitch() == 1) {
                mReportApi.reportCriticalEvent(HelmetReportBean.create(data));
            } else if (data.report_type == 0
                    && HelmetManager.getInstance().getConfig().getOfflineReportSwitch() == 1) {
                    mReportApi.reportPeriodicEvent(HelmetReportBean.create(data));
            }
            LogUtils.d(TAG,
                    "report switch" + HelmetManager.getInstance().getConfig().getReportSwitch() + HelmetManager.getInstance()
                            .getConfig().getOfflineReportSwitch() + ", state:" + data.state + ", reportType:"
                            + data.report_type);
        } catch (Throwable throwable) {
            LogUtils.et(TAG, throwable);
        }
    }

    private void updateHelmetInfo(PacketPayload.HelmetInfo info) {
        mLastHelmetInfo = info;
    }

    /**
     * Subscribes on the io scheduler and delivers to the subscriber on the main thread; the
     * returned Subscription lets the caller unsubscribe. The other request methods below follow
     * the same pattern.
     */
    public Subscription bindHelmet(String sn, BaseSubscriber<HelmetBindBean> subscriber) {
        return RetrofitManager.getService(HelmetBindApi.class)
                .bindHelmet(sn, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void checkAndStart(int from) {
        checkAndStart(from, false);
    }

    /**
     * Clears only the local flag; unlike the nonzero branch of the connect callback, it neither
     * touches the BLE link nor reports a disconnect event.
     */
    public void disConnect() {
        mBluetoothConnected = false;
        LogUtils.e(TAG, "helmet disconnect");
    }

    /**
     * Drops the BLE link first. When the delay switch is 1 it reconnects after
     * DEVICE_HELMET_DELAY_CONNECT_TIME seconds on the main handler; otherwise it reconnects at
     * once. For example, a delay time of 3 schedules the reconnect 3000 ms later.
     */
    public void disconnectAndCheckStart(final int from) {
        HelmetBleManager.getInstance().disConnect();
        if (helmetWearConfig.DEVICE_HELMET_DELAY_CONNECT_SWITCH == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAndStart(from);
                }
            }, helmetWearConfig.DEVICE_HELMET_DELAY_CONNECT_TIME * 1000);
        } else {
            checkAndStart(from);
        }
    }

    public void showConnectDialog(int from) {
    }

    /**
     * Source code of the most recent checkAndStart call that passed the stop check; 0 before any
     * such call.
     */
    public int getFromNumber() {
        return mFrom;
    }

    /**
     * With the function config switch on, the V2 endpoint is called and the device model is sent;
     * otherwise the older endpoint is called with models left empty.
     */
    public Subscription getHelmetConfigFunc(String helmetSn, BaseSubscriber<HelmetConfigFuncBean> subscriber) {
        String models = "";
        if (HelmetManager.getInstance().isHelmetFunctionConfigSwitchOn()) {//除了上传模型 变量没有其他意义
            models = Build.MODEL;
        }

        //功能配置开关打开时，使用升级版新接口
        if (HelmetManager.getInstance().isHelmetFunctionConfigSwitchOn()) {
            return RetrofitManager.getService(HelmetBindApi.class)
                    .getBasicAndFuncInfoV2(helmetSn, HelmetManager.getInstance().getConfig().getUserId(), models)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
        return RetrofitManager.getService(HelmetBindApi.class)
                .getBasicAndFuncInfo(helmetSn, HelmetManager.getInstance().getConfig().getUserId(), models)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription getHelmetInfo(BaseSubscriber<HelmetInfoBean> subscriber) {
        return RetrofitManager.getService(HelmetBindApi.class)
                .getBindInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription getHelmetNbIot(BaseSubscriber<HelmetNbIotBean> subscriber) {
        return RetrofitManager.getService(HelmetNbIotApi.class)
                .getHelmetNbIotData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription getHelmetOtaInfo(String currentVersion, String helmetSn,
                              BaseSubscriber<HelmetOtaInfoBean> subscriber) {
        return RetrofitManager.getService(HelmetBindApi.class)
                .getOtaInfo(currentVersion, helmetSn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public PacketPayload.HelmetInfo getLastHelmetInfo() {
        return mLastHelmetInfo;
    }

    public boolean isHelmetConnect() {
        return mBluetoothConnected;
    }

    /**
     * A switch value of 0 keeps the strict check, where only the latest state counts; any other
     * value allows a grace period after the helmet is taken off.
     */
    public boolean isHelmetConnectAndWearing() {
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_UNWEAR_OPTION_SWITCH == 0) {
            //走老逻辑，判断头盔穿戴状态
            return isOldHelmetConnectAndWearing();
        }
        return isNewHelmetConnectAndWearing();
    }

    /**
     * Requires a connection and a latest packet, and a state of 8 or more counts as worn. Below 8,
     * the helmet still counts as worn until DEVICE_HELMET_UNWEAR_DETECT_INTERVAL seconds have
     * passed since mFirstUnWearTime. For example, 10 gives a 10000 ms window: taken off 4 s ago
     * returns true, 12 s ago returns false. If mFirstUnWearTime is 0, the difference is the full
     * clock value and the result is false.
     */
    public boolean isNewHelmetConnectAndWearing() {
        if (!mBluetoothConnected) {
            return false;
        }
        if (getLastHelmetInfo() == null) {
            return false;
        }
        //先判断状态字是否为未佩戴，状态字为已佩戴，直接返回true
        if (HelmetModel.getInstance().getLastHelmetInfo().state >= 8) {
            return true;
        }
        long intervalTime = HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_UNWEAR_DETECT_INTERVAL * 1000;
        //依靠时间判断
        if (System.currentTimeMillis() - mFirstUnWearTime < intervalTime) {
            return true;
        }
        return false;
    }

    /**
     * Worn only while connected and the latest packet's state is 8 or more, with no grace period.
     */
    public boolean isOldHelmetConnectAndWearing() {
        if (!mBluetoothConnected) {
            return false;
        }
        if (getLastHelmetInfo() == null) {
            return false;
        }
        return HelmetModel.getInstance().getLastHelmetInfo().state >= 8;
    }

    /**
     * helmetWearConfig is read right after SceneBinding.bind, so it must be non-null by then;
     * HelmetModel$$Bind assigns a default when it is null.
     */
    private HelmetModel() {
        SceneBinding.bind(this);
        mReportApi = Link.create(HelmetReportApi.class);
        try {
            // On each config emission, the change-bind fix switch (as a boolean) and the connect
            // mode are pushed into DataBoard for other components. Errors are only logged, and the
            // try block keeps a failed subscribe from aborting construction.
            helmetWearConfig.sceneConfigBehavior
                    .subscribe(new Action1<BaseSceneConfig>() {
                        @Override
                        public void call(BaseSceneConfig config) {
                            LogUtils.d(TAG, "helmet wear config changed, change bind switch: " + helmetWearConfig.DEVICE_HELMET_CHANGE_BIND_FAIL_FIX_SWITCH + ", connect mode:" + helmetWearConfig.DEVICE_HELMET_CONNECT_MODE);
                            DataBoard.getInstance().putData("ble_request_dispatcher_cache_issue_fix_switch", helmetWearConfig.DEVICE_HELMET_CHANGE_BIND_FAIL_FIX_SWITCH == 1);
                            DataBoard.getInstance().putData("DEVICE_HELMET_CONNECT_MODE_KEY", helmetWearConfig.DEVICE_HELMET_CONNECT_MODE);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.d(TAG, "helmet wear config update fail: " + Log.getStackTraceString(throwable));
                        }
                    });
        } catch (Throwable throwable) {
            LogUtils.et(TAG, throwable);
        }
    }

    /**
     * INSTANCE is built on the first getInstance call, and class initialization makes that
     * creation happen once across threads.
     */
    public static class SingletonHolder {
        static final HelmetModel INSTANCE = new HelmetModel();

        private SingletonHolder() {
        }
    }

    public static HelmetModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holds a single listener: registering again replaces the previous one, and every callback
     * forwarded from checkAndStart goes to whichever listener is current.
     */
    public void registerHelmetListener(IHelmetListener listener) {
        mHelmetListener = listener;
    }

    /**
     * Sends straight to the critical endpoint and skips the switches in report. The int is
     * narrowed to a byte, so values above 127 wrap: 200 becomes -56. The constants in this class
     * all fit.
     */
    public void reportBTConnectEvent(int reportType) {
        PacketPayload.HelmetInfo info = new PacketPayload.HelmetInfo();
        info.report_type = (byte) reportType;
        mReportApi.reportCriticalEvent(HelmetReportBean.create(info));
    }

    /**
     * Runs only with the connect optimize switch at 1, and then goes through report, so the usual
     * report-type routing and switches still apply.
     */
    public void reportConnectHandshakeEvent(byte reportType) {
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_CONNECT_OPTIMIZE_SWITCH != 1) {
            return;
        }
        PacketPayload.HelmetInfo helmetInfo = new PacketPayload.HelmetInfo();
        helmetInfo.report_type = reportType;
        report(helmetInfo);
    }

    /**
     * Sends one btHelmetErrorLog event per entry, carrying its sequence, type and code; all
     * entries share one timestamp in seconds, taken once and cast to int.
     */
    public void reportErrorLog(PacketPayload.ErrorLog[] errorLog) {
        if (errorLog == null || errorLog.length == 0) {
            return;
        }
        long timestamp = AppClock.currentTimeMillis() / 1000;
        for (int i = 0; i < errorLog.length; i++) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("seq", errorLog[i].sequence);
            extra.put("type", errorLog[i].type);
            extra.put("code", errorLog[i].code);
            ReportService.report2DaBai("btHelmetErrorLog", (int) timestamp, extra);
        }
    }

    public void reportHelmetJudge(Object object) {
        mReportApi.reportHelmetJudge(object);
        LogUtils.d(TAG, "helmet threshold reported: " + object);
    }

    public void reportThreshold(PacketPayload.HelmetThresholdInfo data) {
        mReportApi.reportThresholdEvent(HelmetThresholdReportBean.create(data));
        LogUtils.d(TAG, "helmet threshold reported");
    }

    /**
     * Calls that are not from the helmet page are dropped, before mFrom is updated, when the
     * config says checking is stopped. A connection is attempted only when both the stored serial
     * and MAC are non-empty; otherwise the listener gets code -3 and no state changes.
     */
    public void checkAndStart(final int from, boolean forceUpdate) {
        if (!HelmetConnectSource.isFromHelmetPage(from)) {
            //如果不是从头盔页面连接
            if (HelmetManager.getInstance().getConfig().isCheckStop()) {
                return;
            }
        }
        this.mFrom = from;
        LogUtils.e(TAG, "helmet check and start from " + from);
        final String sn = LocalHelmetData.getInstance().getBluetoothSn();
        final String mac = LocalHelmetData.getInstance().getBluetoothMac();
        if (!TextUtils.isEmpty(sn) && !TextUtils.isEmpty(mac)) {
            HelmetManager.getInstance().report("startBleConnect", new HashMap<>());
            HelmetBleManager.getInstance().checkAndStart(mac, sn, from, forceUpdate, new IHelmetListener() {
                @Override
                public void connectCallback(int code) {
                    // Only a 0 code while the flag is clear marks the helmet connected. A nonzero
                    // code clears a set flag and reports a disconnect. Each change
                    // is reported once.
                    if (code == 0 && !mBluetoothConnected) {
                        mBluetoothConnected = true;
                        //记录连接状态
                        PacketPayload.HelmetInfo info = new PacketPayload.HelmetInfo();
                        info.report_type = HelmetModel.BLUETOOTH_CONNECTED;
                        report(info);
                        LogUtils.d(TAG, "helmet connected");
                    } else if (code != 0 && mBluetoothConnected) {
                        mBluetoothConnected = false;
                        //记录断开状态
                        PacketPayload.HelmetInfo info = new PacketPayload.HelmetInfo();
                        info.report_type = HelmetModel.BLUETOOTH_NOT_CONNECTED;
                        report(info);
                        LogUtils.d(TAG, "helmet disconnected");
                    }

                    // Code -5 and every other nonzero code clear the last packet, so both wearing
                    // checks return false until new data arrives.
                    if (-5 == code) {
                        updateHelmetInfo(null);
                    } else if (code != 0) {
                        updateHelmetInfo(null);
                        //OTA连接断开，不需要展示弹窗
                        if (HelmetBleManager.getInstance().isDfuMode) {
                            LogUtils.d(TAG, "OTA disconnect, no need show dialog!");
                        }
                    }

                    // The listener is called after the flag and last packet are updated, so
                    // isHelmetConnect and getLastHelmetInfo already show the new state.
                    if (mHelmetListener != null) {
                        mHelmetListener.connectCallback(code);
                    }
                    LogUtils.d(TAG, "helmet connect callback " + code);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", String.valueOf(code));
                    HelmetManager.getInstance().report("bleConnectCallback", map);
                }

                @Override
                public void helmetInfo(@Nullable PacketPayload.HelmetInfo info) {
                    // The packet is stored, reported and used for unworn tracking before the
                    // listener is told, so wearing queries made from the listener already reflect
                    // it.
                    updateHelmetInfo(info);
                    report(info);
                    recordUnWearHelmetTime(info);
                    if (mHelmetListener != null) {
                        mHelmetListener.helmetInfo(info);
                    }
                    // Low battery is flagged for every packet below HELMET_LOW_BATTERY_THRESHOLD,
                    // not only on the first crossing.
                    if (info != null && info.battery_level < helmetWearConfig.HELMET_LOW_BATTERY_THRESHOLD) {
                        HelmetManager.getInstance().getConfig().helmetLowPower();
                    }
                    // Marks fresh data, which restarts the silence timer that needOptimizeConnect
                    // checks.
                    mReportDataTime = System.currentTimeMillis();

                    //碰撞检测
                    AccidentManager.getInstance().collisionJudge(info);

                }

                @Override
                public void helmetOfflineInfo(@Nullable PacketPayload.HelmetOfflineInfo info) {
                    if (mHelmetListener != null) {
                        mHelmetListener.helmetOfflineInfo(info);
                    }
                    // Only non-null offline packets are reported, though the listener also
                    // receives null.
                    if (info != null) {
                        offlineReport(info);
                    }
                }

                @Override
                public void onConnectStart() {
                    if (mHelmetListener != null) {
                        mHelmetListener.onConnectStart();
                    }
                    LogUtils.d(TAG, "helmet start connect");
                }
            });
        } else {
            if (mHelmetListener != null) {
                mHelmetListener.connectCallback(-3);
            }
            LogUtils.d(TAG, "helmet no bind before");
        }
    }

    public Subscription unbindHelmet(String sn, String token, BaseSubscriber<HelmetInfoBean> subscriber) {
        return RetrofitManager.getService(HelmetBindApi.class)
                .unbindHelmet(sn, token, DEVICE_TYPE_HELMET)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unregisterHelmetListener() {
        mHelmetListener = null;
    }

    private int mFrom;
    /**
     * Bound to the main looper, so the loop and delayed reconnects run on the main thread. Field
     * initializers run before the constructor body, so the handler is ready despite its position.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
}

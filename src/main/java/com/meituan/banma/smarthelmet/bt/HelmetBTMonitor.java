/*
 * Tracks whether the bound helmet's Bluetooth headset and A2DP profiles are connected, and reports
 * that to an event backend. init() seeds a two-bit connection mask from profile proxies and
 * registers broadcast receivers. Those receivers update the mask and send an immediate event for
 * each bond or connection change on the helmet's MAC. init() also schedules a periodic task on a
 * single background thread, which appends a timestamped sample of the mask plus work, waybill and
 * ride flags to a JSON list in DataBoard. Once the configured interval has passed, the task
 * uploads the collected samples and per-state durations, then clears the list. The mask is written
 * by the receivers and the profile listener and read by the task, and the task shuts its executor
 * down once no helmet is bound.
 */
package com.meituan.banma.smarthelmet.bt;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.bt.bean.ConnectState;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.util.HelmetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Used as a singleton through getInstance(); the constructor is private.
 */
public class HelmetBTMonitor {
    private static final int ES_KEY_BT_CONNECT_STATE_CODE = 17035;
    private static final int ES_KEY_BT_CONNECT_TIME_CODE = 17036;
    private static final int ES_KEY_BT_MATCH_CODE = 17034;

    private static final String BT_CONNECT_STATE_KEY = "bt_connect_state_key";
    /**
     * Event codes sent as the payload of reportBTMatch: bond changes use 1 to 3, profile changes
     * use 4 to 7, and 8 marks both profiles connected. Values 1 to 3 are also reused as keys of
     * the duration map.
     */
    private static final int BT_BOUNDING = 1;
    private static final int BT_BONDED = 2;
    private static final int BT_CANCEL_BONDED = 3;

    private static final int BT_HEADSET_CONNECTED = 4;
    private static final int BT_A2DP_CONNECTED = 5;
    private static final int BT_HEADSET_DISCONNECT = 6;
    private static final int BT_A2DP_DISCONNECT = 7;

    /**
     * Sent only when a profile connect leaves both bits set in mConnectState.
     */
    private static final int BT_CONNECTED = 8;

    private static final String TAG = "HelmetBTMonitor";

    // bit 0 (1): headset profile connected, bit 1 (2): A2DP profile connected
    private int mConnectState = 0;

    /**
     * Time of the last upload pass. It starts at 0, so the first task run after process start is
     * always past the interval.
     */
    private long mReportTime = 0;

    /**
     * Last mask seen by the event branch of the task; -1 means no connect event has been sent yet.
     */
    private int mLastConnectState = -1;

    /**
     * Reports bond transitions of the helmet only. Intents without a device, and bond changes of
     * other devices, are ignored. BOND_BONDING, BOND_BONDED and BOND_NONE map to codes 1, 2 and 3.
     */
    public class BluetoothBoundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String action = intent.getAction();

            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (btDevice == null) {
                return;
            }

            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                if (isMatchDeviceAddress(btDevice.getAddress())) {
                    LogUtils.d(TAG, "onBoundReceiver, bondState:" + btDevice.getBondState());

                    switch (btDevice.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            reportBTMatch(BT_BOUNDING);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            reportBTMatch(BT_BONDED);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            reportBTMatch(BT_CANCEL_BONDED);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Keeps mConnectState in step with profile broadcasts for the helmet's MAC: a disconnect
     * clears that profile's bit, a connect sets it, and each sends its own code. Intermediate
     * states such as connecting, or a missing EXTRA_STATE (read as -1), change nothing and are
     * only logged.
     */
    public class BluetoothConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (btDevice == null) {
                LogUtils.d(TAG, "onConnectReceiver, btDevice is null");
                return;
            }

            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

            if (!isMatchDeviceAddress(btDevice.getAddress())) {
                return;
            }

            if (android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                switch (state) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // Masking with HEADSET (1) keeps only bit 0, so the A2DP bit is cleared
                        // while the headset bit survives; for example, 3 becomes 1.
                        mConnectState = mConnectState & BluetoothProfile.HEADSET;
                        reportBTMatch(BT_A2DP_DISCONNECT);
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        mConnectState = mConnectState | BluetoothProfile.A2DP;
                        reportBTMatch(BT_A2DP_CONNECTED);

                        // Whichever profile connects second triggers code 8. For example, with the
                        // headset already set (mask 1), an A2DP connect makes the mask 3.
                        if (mConnectState == (BluetoothProfile.HEADSET | BluetoothProfile.A2DP)) {
                            reportBTMatch(BT_CONNECTED);
                        }
                        break;
                }
            } else if (android.bluetooth.BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                switch (state) {
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // Masking with A2DP (2) clears only the headset bit: 3 becomes 2.
                        mConnectState = mConnectState & BluetoothProfile.A2DP;
                        reportBTMatch(BT_HEADSET_DISCONNECT);
                        break;
                    case BluetoothProfile.STATE_CONNECTED:
                        mConnectState = mConnectState | BluetoothProfile.HEADSET;
                        reportBTMatch(BT_HEADSET_CONNECTED);

                        if (mConnectState == (BluetoothProfile.HEADSET | BluetoothProfile.A2DP)) {
                            reportBTMatch(BT_CONNECTED);
                        }
                        break;
                }
            }

            LogUtils.d(TAG, "onConnectReceiver,action:" + intent.getAction() + ",state:" + state + ",mConnectState:"
                    + mConnectState);
        }
    }

    /**
     * Seeds the mask from the current state when a profile proxy arrives, since the receivers only
     * see later changes. Bits are only set here, never cleared, and if no bonded device matches
     * the helmet MAC the mask is left as is. Losing a proxy clears that profile's bit.
     */
    private final BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                BluetoothHeadset mBluetoothHeadset = (BluetoothHeadset) proxy;

                BluetoothDevice bluetoothDevice = bondedDevice();

                if (bluetoothDevice != null) {
                    boolean isConnect = (mBluetoothHeadset.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED);

                    if (isConnect) {
                        mConnectState = mConnectState | BluetoothProfile.HEADSET;
                    }
                }

            } else if (profile == BluetoothProfile.A2DP) {
                BluetoothA2dp mBluetoothA2dp = (BluetoothA2dp) proxy;

                BluetoothDevice bluetoothDevice = bondedDevice();

                if (bluetoothDevice != null) {
                    boolean isConnect = (mBluetoothA2dp.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED);

                    if (isConnect) {
                        mConnectState = mConnectState | BluetoothProfile.A2DP;
                    }
                }

            }

            LogUtils.d(TAG, "onServiceConnected(), mConnectState:" + mConnectState);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mConnectState = mConnectState & BluetoothProfile.A2DP;
            } else if (profile == BluetoothProfile.A2DP) {
                mConnectState = mConnectState & BluetoothProfile.HEADSET;
            }

            LogUtils.d(TAG, "onServiceDisconnected(), mConnectState:" + mConnectState);
        }
    };


    /**
     * Runs every DEVICE_HELMET_READ_BT_STATE_INTERVAL seconds. Any throwable is caught and logged,
     * because an exception escaping a scheduleAtFixedRate task would suppress every later run.
     */
    private final Runnable mReportConnectStateRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                // The config value is in minutes; for example, 30 gives 1,800,000 ms.
                int interval = HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_REPORT_BT_STATE_INTERVAL * 60 *
                        1000;

                if (AppClock.currentTimeMillis() - mReportTime >= interval) {

                    List<ConnectState> connectStateList = readConnectState();

                    // When no samples are stored, nothing is uploaded or cleared, but mReportTime
                    // still advances below.
                    if (connectStateList != null && connectStateList.size() >= 1) {

                        int bondingTime = 0;
                        int bondedTime = 0;
                        int cancelBondedTime = 0;

                        int isReportAllState = HelmetModel.getInstance().helmetWearConfig
                                .DEVICE_HELMET_REPORT_BT_ALL_STATE_SWITCH;

                        List<ConnectState> uploadBTState = new ArrayList<>();

                        // Walks the samples from newest to oldest. When the all-state switch is
                        // off, a sample is kept only if its mask differs from the last kept one,
                        // so masks [0,3,3,1] (oldest first) yield [1,3,0], newest first.
                        for (int i = connectStateList.size() - 1; i >= 0; i--) {
                            if (isReportAllState != 1) {
                                if (uploadBTState.size() <= 0) {
                                    uploadBTState.add(connectStateList.get(i));
                                } else {
                                    if (uploadBTState.get(uploadBTState.size() - 1).sate != connectStateList.get(i)
                                            .sate) {
                                        uploadBTState.add(connectStateList.get(i));
                                    }
                                }
                            }

                            // Each adjacent pair with the same non-zero mask adds its gap in whole
                            // seconds to that mask's total, keyed by the value 1, 2 or 3. In
                            // [0,3,3,1] only the 3,3 pair counts; pairs with mask 0 or with
                            // differing masks add nothing.
                            if (i - 1 >= 0) {
                                ConnectState state = connectStateList.get(i);
                                ConnectState lastState = connectStateList.get(i - 1);

                                if (lastState.sate > 0 && lastState.sate == state.sate) {
                                    long time = (state.time - lastState.time) / 1000;

                                    switch (lastState.sate) {
                                        case BT_BOUNDING:
                                            bondingTime += time;
                                            break;
                                        case BT_BONDED:
                                            bondedTime += time;
                                            break;
                                        case BT_CANCEL_BONDED:
                                            cancelBondedTime += time;
                                            break;
                                    }
                                }
                            }
                        }

                        // Only non-zero totals are put, so an empty map makes reportBTConnectTime
                        // just log.
                        Map<String, Integer> btConnectTime = new ArrayMap<>();

                        if (cancelBondedTime > 0) {
                            btConnectTime.put(String.valueOf(BT_CANCEL_BONDED), cancelBondedTime);
                        }

                        if (bondingTime > 0) {
                            btConnectTime.put(String.valueOf(BT_BOUNDING), bondingTime);
                        }

                        if (bondedTime > 0) {
                            btConnectTime.put(String.valueOf(BT_BONDED), bondedTime);
                        }

                        reportBTConnectState(isReportAllState == 1 ? connectStateList : uploadBTState);
                        reportBTConnectTime(btConnectTime);

                        // Clearing after upload keeps the stored list to one interval's samples;
                        // the sample stored below starts the next batch.
                        DataBoard.getInstance().putData(BT_CONNECT_STATE_KEY, "");
                    }

                    mReportTime = AppClock.currentTimeMillis();
                }

                if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_REPORT_BT_SWITCH == 1) {
                    // 111: headset and A2DP both connected, 112: otherwise
                    if (mLastConnectState == -1) {
                        // The first run after start sends one of the two codes unconditionally.
                        // Later runs send only when the mask crosses to or from the value 3, so
                        // repeated identical states send nothing.
                        HelmetModel.getInstance().reportBTConnectEvent(mConnectState == BT_CANCEL_BONDED ?
                                111 : 112);
                    } else {
                        if (mConnectState == BT_CANCEL_BONDED && mLastConnectState != BT_CANCEL_BONDED) {
                            HelmetModel.getInstance().reportBTConnectEvent(111);
                        } else if (mConnectState != BT_CANCEL_BONDED && mLastConnectState == BT_CANCEL_BONDED) {
                            HelmetModel.getInstance().reportBTConnectEvent(112);
                        }
                    }

                    // Updated only while the switch is on, so when the switch is turned back on
                    // the comparison uses the state from before it was turned off.
                    mLastConnectState = mConnectState;
                }

                // Samples are stored only while a helmet is bound. Once unbound, the executor is
                // shut down until init() creates a new one.
                if (HelmetManager.getInstance().isBindHelmet()) {
                    ConnectState connectState = new ConnectState();
                    connectState.time = AppClock.currentTimeMillis();
                    connectState.sate = mConnectState;
                    // Work and waybill values from the daemon helpers are reduced to 0/1 flags,
                    // while ride is stored as returned.
                    connectState.status = HelmetUtils.getWorkStatusInDaemon() > 0 ? 1 : 0;
                    connectState.waybill = HelmetUtils.getUnFinishWaybillInDaemon() > 0 ? 1 : 0;
                    connectState.ride = HelmetUtils.getRideStateInDaemon();

                    storeConnectState(connectState);
                } else {
                    mExecutorService.shutdownNow();
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, t);
            }
        }
    };


    /**
     * Volatile so that a replacement made by init() is seen by the task thread, which reads this
     * field to shut it down.
     */
    private volatile ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor(new
            ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "helmet_bt_monitor");
                }
            });


    /**
     * False for an empty address; otherwise an exact, case-sensitive match against the stored
     * helmet MAC.
     */
    private boolean isMatchDeviceAddress(String address) {
        return !TextUtils.isEmpty(address) && address.equals(LocalHelmetData.getInstance().getBluetoothBTMac());
    }


    private BluetoothBoundReceiver mBoundReceiver;

    private BluetoothConnectReceiver mConnectReceiver;


    /**
     * Returns null when nothing is stored or the JSON fails to parse. A parse failure also wipes
     * the stored value, so later stores start a fresh list.
     */
    private List<ConnectState> readConnectState() {
        String flatStr = DataBoard.getInstance().getString(BT_CONNECT_STATE_KEY, "");

        if (!TextUtils.isEmpty(flatStr)) {
            List<ConnectState> list = IotJson.parseArray(flatStr, ConnectState.class);
            if (list == null) {
                DataBoard.getInstance().putData(BT_CONNECT_STATE_KEY, "");
                return null;
            } else {
                return list;
            }
        }

        return null;
    }

    /**
     * Keeps the receiver instance in a field; each call unregisters and replaces the previous one.
     */
    private void registerBoundReceiver(Context context) {

        if (mBoundReceiver != null) {
            try {
                // An IllegalArgumentException from an already unregistered receiver is ignored, so
                // re-init still proceeds.
                context.unregisterReceiver(mBoundReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mBoundReceiver = new BluetoothBoundReceiver();

        IntentFilter boundFilter = new IntentFilter();
        boundFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        context.registerReceiver(mBoundReceiver, boundFilter);

    }

    /**
     * Same replace-on-call pattern as registerBoundReceiver, with one receiver for both A2DP and
     * headset connection broadcasts.
     */
    private void registerConnectReceiver(Context context) {

        if (mConnectReceiver != null) {
            try {
                context.unregisterReceiver(mConnectReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mConnectReceiver = new BluetoothConnectReceiver();

        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        connectFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

        context.registerReceiver(mConnectReceiver, connectFilter);
    }

    /**
     * The holder class is loaded only on the first getInstance() call, and class initialization
     * guarantees a single instance.
     */
    public static class SingletonHolder {
        static final HelmetBTMonitor INSTANCE = new HelmetBTMonitor();

        private SingletonHolder() {
        }
    }

    private HelmetBTMonitor() {
    }

    public static HelmetBTMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 保存连接状态table
     */
    private void storeConnectState(ConnectState state) {
        if (state == null) {
            return;
        }

        // Read-modify-write of the whole JSON list: each new sample rewrites every stored sample,
        // so the list grows until the task uploads and clears it.
        List<ConnectState> list = readConnectState();

        if (list == null) {
            list = new ArrayList<>();
        }

        list.add(state);

        DataBoard.getInstance().putData(BT_CONNECT_STATE_KEY, IotJson.toJson(list));
    }


    /**
     * Returns the first bonded device whose address matches the helmet MAC. Returns null when the
     * adapter is unavailable, nothing matches, or the lookup throws, in which case the throwable
     * is logged.
     */
    public BluetoothDevice bondedDevice()  {
        MtBluetoothAdapter mtBluetoothAdapter = Privacy.createBluetoothAdapter("dj-e3ffd817cd73d1f1");
        if(mtBluetoothAdapter != null){
            try {
                Set<BluetoothDevice> bondedDevices = mtBluetoothAdapter.getBondedDevices();
                if(bondedDevices!= null){
                    for (BluetoothDevice device : bondedDevices) {
                        if (isMatchDeviceAddress(device.getAddress())) {
                            return device;
                        }
                    }
                }
            } catch (Throwable e) {
                LogUtils.et(TAG,e);
            }
        }
        return null;
    }

    /**
     * Context attached as the second JSON payload of every report: phone model and brand, helmet
     * protocol, firmware, serial and model, and the rider id. A new map is built on each call.
     */
    public HashMap<String, Object> getCommonParams() {
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("deviceType", Build.MODEL);
        commonParams.put("deviceBrand", Build.BRAND);
        commonParams.put("bleProtocol", LocalHelmetData.getInstance().getProtocolVersion());
        commonParams.put("firmwareVersion", LocalHelmetData.getInstance().getSnVersion());
        commonParams.put("helmetSn", LocalHelmetData.getInstance().getBluetoothSn());
        commonParams.put("riderId", HelmetManager.getInstance().getConfig().getUserId());
        commonParams.put("helmetModel", LocalHelmetData.getInstance().getHelmetModel());

        return commonParams;
    }

    public void init(Context context) {

        // The guards run in order, and any failing one returns before proxies, receivers or the
        // schedule are touched. The stop check is bypassed when the no-limit switch equals 1.
        if (!isBtMatchRatioSwitchOn()) {
            LogUtils.d(TAG, "init() bt match ratio switch is off");
            return;
        }


        if (context == null) {
            LogUtils.d(TAG, "init() context is null");
            return;
        }

        if (!HelmetManager.getInstance().isBindHelmet()) {
            LogUtils.d(TAG, "helmet no bind before");
            return;
        }

        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_BT_MATCH_NO_LIMIT_SWITCH != 1
                && HelmetManager.getInstance().isCheckStop()) {
            LogUtils.d(TAG, "work off and no waybill and no limit switch is off");
            return;
        }

        MtBluetoothAdapter mBluetoothAdapter = Privacy.createBluetoothAdapter("dj-e3ffd817cd73d1f1");
        if(mBluetoothAdapter != null){
            // Each call later invokes mProfileListener once its proxy is ready, which seeds the
            // mask.
            mBluetoothAdapter.getProfileProxy(context, mProfileListener, BluetoothProfile.HEADSET);
            mBluetoothAdapter.getProfileProxy(context, mProfileListener, BluetoothProfile.A2DP);
        }
        registerBoundReceiver(context);
        registerConnectReceiver(context);

        int period = HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_READ_BT_STATE_INTERVAL;

        // An executor shut down by the task after the helmet was unbound cannot accept new tasks,
        // so a new one is built.
        if (mExecutorService.isShutdown()) {
            mExecutorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "helmet_bt_monitor");
                }
            });
        }

        // The period is in seconds and is also the initial delay, so the first sample is taken one
        // period after init; for example, 60 samples once a minute.
        mExecutorService.scheduleAtFixedRate(mReportConnectStateRunnable, period, period, TimeUnit.SECONDS);
    }

    /**
     * 是否打开头盔蓝牙匹配占比确认开关
     *
     * @return true - 打开
     */
    public boolean isBtMatchRatioSwitchOn() {
        return HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_BT_MATCH_RATIO_SWITCH == 1;
    }


    /**
     * Sends all samples as one JSON array under the state key, timestamped in seconds. A null or
     * empty list is only logged.
     */
    public void reportBTConnectState(List<ConnectState> connectStateList) {

        if (connectStateList != null && connectStateList.size() > 0) {
            ReportService.report2ES(17000, ES_KEY_BT_CONNECT_STATE_CODE,
                    (int) (AppClock.currentTimeMillis() / 1000), IotJson.toJson(connectStateList), IotJson.toJson
                            (getCommonParams()), null);
        } else {
            LogUtils.d(TAG, "reportBTConnectState() no connectState data");
        }

    }

    /**
     * The payload is the map of mask value to seconds, for example {"3":120}; a null or empty map
     * is only logged.
     */
    public void reportBTConnectTime(Map btConnectTime) {

        if (btConnectTime != null && btConnectTime.size() > 0) {
            ReportService.report2ES(17000, ES_KEY_BT_CONNECT_TIME_CODE,
                    (int) (AppClock.currentTimeMillis() / 1000), IotJson.toJson(btConnectTime), IotJson.toJson
                            (getCommonParams()), null);
        } else {
            LogUtils.d(TAG, "reportBTConnectTime() no connectTime data");
        }

    }

    /**
     * Sends one event code immediately as a decimal string payload, with no batching or storage.
     */
    public void reportBTMatch(int type) {
        ReportService.report2ES(17000, ES_KEY_BT_MATCH_CODE,
                (int) (AppClock.currentTimeMillis() / 1000), String.valueOf(type), IotJson.toJson(getCommonParams())
                , null);
    }

}

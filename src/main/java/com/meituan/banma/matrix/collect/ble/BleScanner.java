/*
 * Runs timed BLE scan periods on the main-thread handler and reports each one through a
 * BleScanCallback. triggerScan or startLeScan posts a start. If BLE is on and a callback is set,
 * startScan (a subclass hook) begins and a stop is posted mScanPeriod later. Subclass scan
 * callbacks feed handleScanResult, which collects unique advertisements into shared lists and
 * flags a match with the stored helmet MAC. stopLeScanPeriod publishes that flag to DataBoard,
 * calls stopScan, and dispatches a result built from the lists. It then clears the lists for the
 * next period. scheduleLeScanStartNext starts another period after mBetweenScanPeriod.
 */
package com.meituan.banma.matrix.collect.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.log.MatrixLog;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.matrix.trigger.TriggerEvent;
import com.meituan.banma.matrix.trigger.TriggerEvents;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;
import com.meituan.banma.bluetooth.utils.ByteUtils;
import com.meituan.banma.matrix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(18)
public abstract class BleScanner {

    /**
     * Bound to the main looper; removeCallbacksAndMessages(null) on it cancels both a pending
     * start and a pending timed stop.
     */
    protected final Handler mScanHandler;
    private final static String TAG = "BleScanner";
    protected MtBluetoothAdapter mBluetoothAdapter;
    private Context mContext;
    private long mScanPeriod;
    private long mBetweenScanPeriod;

    /**
     * True from a successful startScan until stopLeScanPeriod; startLeScan and the start runnable
     * use it to skip overlapping periods.
     */
    private volatile boolean mIsInPeriodScan = false;
    private boolean mHasBleFeature;
    private boolean mHasLocPermission;
    private BleScanCallback mCallback;
    private TriggerEvents mTriggerEvents = new TriggerEvents();
    private List<BleScanItem> mBleInfoList = new ArrayList<BleScanItem>();

    /**
     * Keys are "mac#advData", so the same payload from the same device is kept once per period.
     */
    private Set<String> mAdvSet = new HashSet<>();

    /**
     * Reset when a period is scheduled and set by any scan whose MAC equals the stored helmet MAC.
     */
    private boolean isMatchHelmetBle = false;

    /**
     * BLE state sampled at period start and stop; it becomes the result's bleEnable.
     */
    private boolean mIsBleOpenNow;

    private CipStorage mCIPStorageCenter;

    public BleScanner(Context context, long scanPeriod, long betweenScanPeriod) {
        this.mContext = context;
        this.mScanPeriod = scanPeriod;
        this.mBetweenScanPeriod = betweenScanPeriod;

        // Feature and permission are checked once here; startLeScan relies on these values and
        // never re-checks.
        mHasBleFeature = hasSystemFeature();
        mHasLocPermission = hasLocationPermission();
        mScanHandler = new Handler(Looper.getMainLooper());
        mIsBleOpenNow = isBleEnable();
        mCIPStorageCenter = CipStorage.getInstance(MatrixBaseInit.appContext(), 2, "helmet");
    }

    /**
     * Skips empty records and repeats. For example, one device sending payload A twice and then B
     * gives two items. A null or empty name is stored as "".
     */
    private void collectBleInfo(String name, String mac, int rssi, byte[] rawData) {
        if (rawData == null || rawData.length == 0) {
            return;
        }

        String advData = ByteUtils.byteToStringNoBlank(ByteUtils.trimLast(rawData));
        if (mAdvSet.contains(mac + "#" + advData) || TextUtils.isEmpty(advData)) {
            return;
        }

        mAdvSet.add(mac + "#" + advData);

        name = TextUtils.isEmpty(name) ? "" : name;
        mBleInfoList.add(new BleScanItem(name, mac, rawData, advData, rssi));
    }

    /**
     * Always returns the API 21 scanner, whatever the device's API level.
     */
    public static BleScanner createScanner(Context context, long scanPeriod, long betweenScanPeriod) {
        return new BleScanner4Lollipop(context, scanPeriod, betweenScanPeriod);
    }

    /**
     * The result is built before the lists are cleared; BleScanResult copies them, so clearing
     * here does not affect the delivered result. The lists are cleared even with no callback, so
     * data never leaks into the next period.
     */
    private void dispatchEndEvent(int status, boolean isBleOpenNow) {
        if (mCallback != null) {
            BleScanResult bleScanResult = new BleScanResult.Builder()
                    .bleEnable(isBleOpenNow)
                    .bleInfoList(mBleInfoList)
                    .eventList(mTriggerEvents.events)
                    .status(status).build();
            mCallback.onScanResult(bleScanResult);
        }
        mBleInfoList.clear();
        mAdvSet.clear();
        mTriggerEvents.events.clear();
    }

    /**
     * Empty string when storage is missing or no helmet MAC was saved; handleScanResult never
     * matches an empty MAC.
     */
    private String getHelmetMac() {
        if (mCIPStorageCenter != null) {
            return mCIPStorageCenter.getString("sp_helmet_bluetooth_mac", "");
        }
        return "";
    }

    /**
     * Also stores the outcome in mHasLocPermission and logs when it is missing.
     */
    private boolean hasLocationPermission() {
        mHasLocPermission = SystemUtils.isPermissionGranted(mContext, "Locate.once", MatrixConfig.ARRIVE_POI_SCENE_TOKEN);
        if (!mHasLocPermission) {
            MatrixLog.e(TAG, "蓝牙扫描->没有定位权限");
        }
        return mHasLocPermission;
    }

    private void resetBleSwitchStatus() {
        mIsBleOpenNow = isBleEnable();
    }

    /**
     * Clears every pending post, including a timed stop, and resets the period flags before
     * posting the new start.
     */
    private void scheduleLeScanStart(long delay) {

        if (mScanHandler == null) {
            return;
        }

        mScanHandler.removeCallbacksAndMessages(null);

        mIsInPeriodScan = false;
        isMatchHelmetBle = false;

        mScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-checked because the flag can change between posting and running.
                if (mIsInPeriodScan) {
                    MatrixLog.d(TAG, "bluetooth is in period scan, no need start.1");
                    return;
                }
                resetBleSwitchStatus();
                // The stop is posted only after a successful start; with a mScanPeriod of 10000
                // the period ends 10 s later.
                mIsInPeriodScan = startLeScanPeriod();
                if (mIsInPeriodScan) {
                    mScanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopLeScanPeriod();
                        }
                    }, mScanPeriod);
                }
            }
        }, delay);
    }

    /**
     * Returns true only when BLE is on, a callback is set and startScan does not throw. Otherwise
     * no period runs, and queued trigger events wait for a later dispatch.
     */
    private boolean startLeScanPeriod() {

        if (isBleEnable()) {
            if (mCallback != null) {
                try {
                    startScan();
                    return true;
                } catch (Exception e) {
                    MatrixLog.d(TAG, e.getMessage());
                }
            }
        } else {
            MatrixLog.d(TAG, "start ble scan failed, because of bluetooth disable.");
        }
        return false;
    }

    private void stopLeScanPeriod() {

        resetBleSwitchStatus();

        // The flag is cleared and the helmet match is published before dispatch. The helmet flag
        // itself stays set until the next schedule.
        mIsInPeriodScan = false;

        DataBoard.getInstance().putData("is_match_ble_helmet_mac_address", isMatchHelmetBle);

        // stopScan is skipped when BLE is now off, but the collected items are still dispatched as
        // STATUS_OK.
        if (isBleEnable()) {
            stopScan();
        }

        dispatchEndEvent(BleScanResult.STATUS_OK, mIsBleOpenNow);
    }

    public abstract void startScan();

    public abstract void stopScan();

    /**
     * Created once through Privacy and cached; it returns null if creation failed or threw
     * SecurityException.
     */
    public MtBluetoothAdapter getBluetoothAdapter() {
        try {
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = Privacy.createBluetoothAdapter(MatrixConfig.ARRIVE_POI_SCENE_TOKEN);
                if (mBluetoothAdapter == null) {
                    MatrixLog.e(TAG, "构造BluetoothAdapter失败");
                }
            }
        } catch (SecurityException e) {
            MatrixLog.e(TAG, e.getMessage());
        }
        return mBluetoothAdapter;
    }

    /**
     * stop() ends any running period, so results gathered so far are still dispatched before the
     * error handling. Error 2 turns the adapter off only when BLE_SCAN_ERROR_RESTART_SWITCH is 1.
     */
    public void handleScanError(int errorCode) {
        String message = "开启扫描失败，失败errorCode = " + errorCode;
        MatrixLog.e(TAG, message);
        stop();

        // 2: 扫描注册失败，按配置关闭蓝牙
        if (errorCode == 2 && MatrixConfig.BLE_SCAN_ERROR_RESTART_SWITCH == 1) {
            getBluetoothAdapter().disable();
        }
    }

    /**
     * Passes no name, so the device's own name is used.
     */
    public void handleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        handleScanResult(device, rssi, scanRecord, null);
    }

    public boolean hasSystemFeature() {
        mHasBleFeature = BluetoothUtils.isBleSupported();
        if (!mHasBleFeature) {
            MatrixLog.e(TAG, "手机不支持ble功能");
            Matrix.getInstance().monitor("bleCollect", null, 1);
        }
        return mHasBleFeature;
    }

    public boolean isBleEnable() {
        return BleTracker.getInstance().isBluetoothEnable();
    }

    public void scheduleLeScanStartNext() {
        scheduleLeScanStart(mBetweenScanPeriod);
    }

    public void setBleScanCallback(BleScanCallback cb) {
        mCallback = cb;
    }

    /**
     * Does nothing without BLE support or the permission found at construction, or while a period
     * is running.
     */
    public void startLeScan() {
        if (mHasBleFeature && mHasLocPermission) {
            if (!mIsInPeriodScan) {
                scheduleLeScanStart(0);
            } else {
                MatrixLog.d(TAG, "bluetooth is in period scan, no need start.0");
            }
        }
    }

    /**
     * A running period is ended with a normal dispatch first; then all pending starts and stops
     * are cancelled.
     */
    public void stop() {
        if (mScanHandler != null) {
            if (mIsInPeriodScan) {
                stopLeScanPeriod();
            }
            mScanHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The event is queued even when no scan starts; it rides on the next dispatched result.
     */
    public void triggerScan(TriggerEvent event) {
        mTriggerEvents.addEvent(event);
        startLeScan();
    }

    /**
     * A name from the scan record wins over device.getName(); if the lookup throws, the name
     * becomes null and is later stored as "". The helmet check runs even when collectBleInfo drops
     * the record, for example one with empty raw data.
     */
    public void handleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, String deviceName) {
        if (device == null) {
            return;
        }

        try {
            deviceName = TextUtils.isEmpty(deviceName) ? device.getName() : deviceName;
        } catch (Exception e) {
            deviceName = null;
        }

        final String mac = device.getAddress();
        collectBleInfo(deviceName, mac, rssi, scanRecord);

        String helmetMac = "";
        try {
            helmetMac = getHelmetMac();
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(mac) && mac.equals(helmetMac)) {
            isMatchHelmetBle = true;
        }
    }
}

/*
 * Runs one BLE scan and reports the distinct devices it finds to a caller's BleScanCallback. scan
 * checks for BLE support and that Bluetooth is on, then gets location permission before scanStart
 * hands a timed request to BluetoothClient. With a sceneToken, permission goes through the Privacy
 * guard; without one, it goes through PermissionInspector. The inner BluetoothScanCallback clears
 * the shared device list on start and drops duplicate finds. It delivers the list to mCallback
 * when the target count is reached, on stop or on cancel, then nulls mCallback so later events
 * report nothing.
 */
package com.meituan.banma.bluetooth;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.bluetooth.callback.BleScanCallback;
import com.meituan.banma.bluetooth.scan.ScanRequest;
import com.meituan.banma.bluetooth.scan.ScanResult;
import com.meituan.banma.bluetooth.scan.callback.BluetoothScanCallback;
import com.meituan.banma.bluetooth.utils.BluetoothUtils;
import com.meituan.banma.permission.PermissionInspector;
import com.meituan.banma.permission.PermissionResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 蓝牙设备扫描
 */
public class BmBluetoothScanJob {
    private static final String TAG = "BmBluetoothScanJob";
    //手机不支持蓝牙广播
    public static final int RESULT_CODE_UNSUPPORTED = -101;
    //没有定位权限
    public static final int RESULT_CODE_PERMISSION_DENIED = -102;
    public static final int RESULT_CODE_GET_SCAN_RESULT_EXCEPTION = -103;

    //成功标志
    public static final int RESULT_CODE_SUCCESS_CACHE = 0;

    private static final int SCAN_TIMES = 1;

    /**
     * Target number of distinct devices. Because the size check runs after an add, a value of 0 or
     * less ends the scan at the first device found.
     */
    private int mDeviceCount;
    /**
     * Set on each scan call and cleared after the first onSuccess, so one scan yields at most one
     * success report.
     */
    private BleScanCallback mCallback;
    /**
     * Recorded in scanStart so the early stopScan call uses the same token the scan was started
     * with.
     */
    private String mSceneToken = "";


    /**
     * 监听器以便在扫描后返回需要的信息
     */
    private BluetoothScanCallback mBleScanCallback = new BluetoothScanCallback() {
        @Override
        public void onDeviceFounded(ScanResult result) {
            LogUtils.d(TAG, "BLE.onDeviceFounded " + result.getAddress());
            addDevice(result);

            // For example, with mDeviceCount 3, the third distinct device delivers the list and
            // stops the scan. Any later stop or cancel event then finds mCallback null.
            if (mScanDevices.size() >= mDeviceCount && mCallback != null) {
                mCallback.onSuccess(RESULT_CODE_SUCCESS_CACHE, mScanDevices);
                mBluetoothClient.stopScan(mSceneToken);
                mCallback = null;
            }
        }

        @Override
        public void onScanStarted() {
            // The list is reused across scans and is the same object passed to onSuccess, so
            // clearing it here also empties a list a caller received from an earlier scan.
            mScanDevices.clear();
            LogUtils.d(TAG, "start ble scan");
        }

        @Override
        public void onScanStopped() {
            LogUtils.d(TAG, "BLE.onScanStopped");
            // Reached with mCallback still set only when the target count was not met. The caller
            // gets whatever was found, possibly an empty list, still with the success code.
            if (mCallback != null) {
                mCallback.onSuccess(RESULT_CODE_SUCCESS_CACHE, mScanDevices);
                mCallback = null;
            }
        }

        @Override
        public void onScanCanceled() {
            LogUtils.d(TAG, "BLE.onScanCanceled");
            if (mCallback != null) {
                mCallback.onSuccess(RESULT_CODE_SUCCESS_CACHE, mScanDevices);
                mCallback = null;
            }
        }
    };

    /**
     * 扫描到的蓝牙设备列表
     */
    private List<ScanResult> mScanDevices = new ArrayList<>();

    private BluetoothClient mBluetoothClient;

    public BmBluetoothScanJob() {
        mBluetoothClient = new BluetoothClient(getApplicationContext());
    }

    /**
     * Devices are matched by scanRecord byte content, not by address. Two records that are both
     * null compare equal under Arrays.equals, so only the first of them is kept.
     */
    private void addDevice(ScanResult scanDate) {
        for (ScanResult device : mScanDevices) {
            if (Arrays.equals(device.scanRecord, scanDate.scanRecord)) {
                return;
            }
        }
        mScanDevices.add(scanDate);
    }

    private Context getApplicationContext() {
        return CommonAgent.getApplication().getApplicationContext();
    }

    /**
     * 使用空 sceneToken 扫描蓝牙信号
     */
    public void scan(int recentRidersSize, final int timeoutS, final BleScanCallback callback) {
        scan(recentRidersSize, timeoutS, callback, "");
    }

    /**
     * 扫描蓝牙信号
     *
     * @param recentRidersSize 扫描到recentRidersSize个蓝牙设备后就结束
     * @param timeoutS         扫描超时时间
     * @param callback         扫描结果回调
     * @param sceneToken       Privacy sceneToken,可用于拦截鉴权结果
     */
    public void scan(int recentRidersSize, final int timeoutS, final BleScanCallback callback, final String sceneToken) {
        // Stored before the checks; the error paths below report through the callback argument and
        // start no scan.
        mCallback = callback;
        mDeviceCount = recentRidersSize;
        if (!BluetoothUtils.isBleSupported()) {
            callback.onError(RESULT_CODE_UNSUPPORTED);
            return;
        }
        // Bluetooth being off is reported with the same code as missing BLE support, so the caller
        // cannot tell the two apart.
        if (!BluetoothUtils.isBluetoothEnabled(sceneToken)) {
            callback.onError(RESULT_CODE_UNSUPPORTED);
            return;
        }
        // A non-empty token routes the request through the Privacy guard, where a result code
        // above 0 counts as granted. The return skips the PermissionInspector request.
        if (!TextUtils.isEmpty(sceneToken)) {
            Privacy.createPermissionGuard().requestPermission(BluetoothContext.get(),
                    "Locate.once", sceneToken, new MainThreadCallback() {
                        @Override
                        public void onResult(String statues, int i) {
                            if (i > 0) {
                                scanStart(timeoutS, sceneToken);
                            } else {
                                callback.onError(RESULT_CODE_PERMISSION_DENIED);
                            }
                        }
                    });
            return;
        }
        // With no token, fine location is requested. Both refusal and cancellation map to
        // RESULT_CODE_PERMISSION_DENIED.
        PermissionInspector.inject(BluetoothContext.get()).permission(Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionResultListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermission) {
                scanStart(timeoutS, sceneToken);
            }

            @Override
            public void cancel() {
                callback.onError(RESULT_CODE_PERMISSION_DENIED);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermission) {
                callback.onError(RESULT_CODE_PERMISSION_DENIED);
            }
        }).start();
    }

    /**
     * 开始扫描
     *
     * @param timeoutS   超时时间，扫描超过指定时间，将会终止扫描
     * @param sceneToken Privacy sceneToken,可用于拦截鉴权结果
     */
    private void scanStart(final int timeoutS, String sceneToken) {
        // Converts seconds to milliseconds, so a timeoutS of 10 becomes 10000.
        ScanRequest scanRequest = new ScanRequest.Builder().scanBluetoothLeDevice(timeoutS * 1000, SCAN_TIMES).build();
        mSceneToken = sceneToken;
        mBluetoothClient.scan(scanRequest, mBleScanCallback, sceneToken);
    }

}

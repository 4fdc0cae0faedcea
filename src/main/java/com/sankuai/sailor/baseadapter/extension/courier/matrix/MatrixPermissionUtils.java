/*
 * Static helpers that check and request what the matrix features need: Bluetooth on, Bluetooth
 * scan and connect permissions, activity recognition, and fine location. The request methods form
 * a chain: Bluetooth permissions come first, then the system enable dialog, then activity
 * recognition. Each step hands off to the next once its own need is already met. Results come back
 * through the calling activity's callbacks, keyed by the request codes passed here. Per-key
 * request counters and dates are kept in CourierCipStorage and compared against limits read from
 * CourierConfig. Status values are also reported to CourierMonitor.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.camera.camera2.internal.StringAndListSteps;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sankuai.sailor.base.BaseMatrixActivity;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.model.SailorMatrixConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.rallavik.android.i18n.I18nFacade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 矩阵相关的蓝牙状态、权限检查与申请工具
 */
public final class MatrixPermissionUtils {

    /**
     * False when the device has no Bluetooth adapter, because the default adapter is null, as well
     * as when Bluetooth is off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }


    /**
     * True when activity recognition is granted, even if Bluetooth is off. Otherwise it needs both
     * Bluetooth on and scan permission.
     */
    public static boolean isBluetoothReady(Context context) {
        return (isBluetoothEnabled() && hasBluetoothScanPermission(context)) ||
                hasActivityRecognitionPermission(context);
    }

    /**
     * True if any one of the three conditions is missing. Unlike the other checks here, activity
     * recognition is checked without an SDK-level shortcut.
     */
    public static boolean needsPermissionRequest(Activity activity) {
        return !isBluetoothEnabled() ||
                !hasBluetoothScanPermission(activity) ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Compares the stored count under "WaybillMatrixPermission_" plus the key against the
     * configured maximum. For example, a stored count of 2 with a maximum of 2 means the limit is
     * reached.
     */
    public static boolean isRequestLimitReached(String recordKey) {
        int maxTimes = CourierConfig.getInstance().getInt(2, "matrixConfig2/requestPermissionMaxTimes");
        return CourierCipStorage.getInstance().getInt("WaybillMatrixPermission_" + recordKey) >= maxTimes;
    }

    /**
     * Reads the current count for the key and stores it back one higher. Calling this before each
     * request means every attempt is counted, whatever the user answers.
     */
    public static void incrementPermissionRequestCount(String recordKey) {
        int count = CourierCipStorage.getInstance().getInt("WaybillMatrixPermission_" + recordKey) + 1;
        CourierCipStorage.getInstance().put(StringAndListSteps.concat("WaybillMatrixPermission_", recordKey), count);
    }

    /**
     * Below Android 10 this runtime permission does not exist, so it is treated as granted.
     */
    public static boolean hasActivityRecognitionPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below Android 12 there is no runtime BLUETOOTH_SCAN permission, so it is treated as granted.
     */
    public static boolean hasBluetoothScanPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothConnectPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Sends three separate count events, each with "status" set to "1" or "0" for one condition.
     */
    public static void reportPermissionStatuses(CourierMainActivity activity) {
        StringHashMap bluetoothStatus = new StringHashMap();
        bluetoothStatus.put("status", isBluetoothEnabled() ? "1" : "0");
        CourierMonitor.getInstance().reportCount("BluetoothStatus", bluetoothStatus);
        BluetoothPermissionParams bluetoothPermissionStatus = new BluetoothPermissionParams();
        bluetoothPermissionStatus.put("status", hasBluetoothScanPermission(activity) ? "1" : "0");
        CourierMonitor.getInstance().reportCount("BluetoothPermissionStatus", bluetoothPermissionStatus);
        ActivityPermissionParams activityPermissionStatus = new ActivityPermissionParams();
        activityPermissionStatus.put("status", hasActivityRecognitionPermission(activity) ? "1" : "0");
        CourierMonitor.getInstance().reportCount("ActivityPermissionStatus", activityPermissionStatus);
    }

    /**
     * Opens the system enable-Bluetooth dialog only when Bluetooth is off and BLUETOOTH_CONNECT is
     * granted. In every other case it moves on to the activity-recognition request. The dialog's
     * result returns with request code 10060.
     */
    public static void requestBluetoothEnable(Activity activity) {
        if (!isBluetoothEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                activity.startActivityForResult(enableBtIntent, 10060);
            } else {
                requestActivityRecognitionPermission(activity);
            }
        } else {
            requestActivityRecognitionPermission(activity);
        }
    }

    /**
     * Does nothing when BLUETOOTH_CONNECT is not granted. There is no fallback to another request
     * here, and the result uses code 10064.
     */
    public static void enableBluetoothFromActivity(BaseMatrixActivity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(enableBtIntent, 10064);
        }
    }

    /**
     * Locale.ENGLISH keeps the stored "yyyy-MM-dd" digits the same whatever the device locale.
     */
    public static void recordAlgorithmExecDate() {
        CourierCipStorage.getInstance().put("request_algorithm_last_exec_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
    }

    /**
     * Defaults to off when the config has no "matrixSwitch" value.
     */
    public static boolean isMatrixSwitchOn() {
        return CourierConfig.getInstance().getBoolean("matrixSwitch", false);
    }

    /**
     * 矩阵开关打开且弹窗次数小于配置上限时返回true，日期变化时记录当天日期
     */
    public static boolean shouldShowPermissionDialog() {
        // With the switch off, returns false without touching storage.
        if (isMatrixSwitchOn()) {
            String recorded = CourierCipStorage.getInstance().getString("last_dialog_date", "");
            String now = I18nFacade.getDateFormat(1).format(System.currentTimeMillis());
            // Only overwrites the stored date when the formatted current date differs. The dialog
            // count itself is neither reset nor changed here.
            if (!recorded.equals(now)) {
                CourierCipStorage.getInstance().put("last_dialog_date", now);
            }
            return CourierCipStorage.getInstance().getInt("dialog_count") <
                    CourierConfig.getInstance().getInt(1, "matrixConfig/permissionDialogLimit");
        }
        return false;
    }

    /**
     * On Android 12 and above without BLUETOOTH_CONNECT, it asks for connect and scan together
     * under code 10061 and stops there. Otherwise it continues straight to the enable step.
     */
    public static void requestBluetoothPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                        10061);
            } else {
                requestBluetoothEnable(activity);
            }
        } else {
            requestBluetoothEnable(activity);
        }
    }

    /**
     * True means fine location is not yet granted.
     */
    public static boolean needLocationPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the shared per-key counter under the key "location".
     */
    public static boolean shouldRequestLocationPermission() {
        return !isRequestLimitReached("location");
    }

    /**
     * The counter goes up before the prompt is shown, so a dismissed prompt still uses up one
     * attempt. Both fine and coarse location are requested under code 10063.
     */
    public static void requestLocationPermission(Activity activity) {
        incrementPermissionRequestCount("location");
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                10063);
    }

    // ACTIVITY_RECOGNITION权限请求
    public static boolean requestActivityRecognitionPermission(Activity activity) {
        // A false return only means the prompt was started under code 10062. The grant result
        // arrives later in the activity's permission callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                        10062
                );
                return false; // 需要用户授权
            }
            return true;

        }
        return true; // Android 10以下无需请求
    }

    /**
     * Null or empty input gives 0, "123" gives 123, and text that is not a number such as "12a"
     * also gives 0, because the parse exception is caught.
     */
    public static long parseLongOrZero(String time) {
        try {
            return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static SailorMatrixConfig newMatrixConfig() {
        return new SailorMatrixConfig();
    }


}

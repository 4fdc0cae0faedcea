/*
 * Helmet connection helpers: version comparison, reflective connect and disconnect on the headset
 * and A2DP profiles, QR code conversion, and Bluetooth MAC validation. The QR conversion and the
 * MAC validation depend on switches in the HelmetModel wear config. Riding state, unfinished
 * waybill count and work status come from feature stores: the daemon variants use FeatureManager
 * or DataBoard, and the main-process variant uses MatrixIPC. Most readers catch any Throwable, log
 * it and return a neutral default such as 0 or false. The reflective Bluetooth calls instead pass
 * their exceptions to the caller.
 */
package com.meituan.banma.smarthelmet.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.ipc.MatrixIPC;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelmetUtils {
    private static final String TAG = "HelmetUtils";

    /**
     * Returns true when version1 is greater than or equal to version2. Dot-separated parts are
     * compared as integers, with the shorter version padded with zeros: "1.2.10" vs "1.2.9" is
     * true, "1.2" vs "1.2.0" is true, and "1.2" vs "1.10" is false. Empty input, or a non-numeric
     * part reached before a difference, gives false.
     */
    public static boolean compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return false;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int i = 0;
        int index = Math.max(version1Array.length, version2Array.length);
        while (i < index) {
            try {
                int a1;
                int a2;
                if (i < version1Array.length) {
                    a1 = Integer.parseInt(version1Array[i]);
                } else {
                    a1 = 0;
                }
                if (i < version2Array.length) {
                    a2 = Integer.parseInt(version2Array[i]);
                } else {
                    a2 = 0;
                }
                if (a1 > a2) {
                    return true;
                }
                if (a1 < a2) {
                    return false;
                }
                i++;
            } catch (Throwable th) {
                LogUtils.e(TAG, th);
                return false;
            }
        }
        return true;
    }

    /**
     * Calls a non-public connect(BluetoothDevice) declared on the headset's runtime class through
     * reflection. A missing method, an access failure or an error inside the call propagates as an
     * exception.
     */
    public static boolean connect(BluetoothHeadset headset, BluetoothDevice bluetoothDevice) throws Exception {
        Method method = headset.getClass().getDeclaredMethod("connect", new Class[]{BluetoothDevice.class});
        method.setAccessible(true);
        return ((Boolean) method.invoke(headset, new Object[]{bluetoothDevice}));
    }

    public static String convertToTempCode(String code) {
        // Converts only when the QR switch is 1 and code has at least 7 characters; otherwise code
        // is returned unchanged.
        if (!(TextUtils.isEmpty(code) || HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_QR_CODE_SWITCH != 1 || code.length() < 7)) {
            // The 7th character decides. A digit 5 to 9 keeps code, and so does a letter, which
            // gives 10 or more. getNumericValue returns -1 for other characters, so those are
            // converted.
            int seventhDigit = Character.getNumericValue(code.charAt(6));
            if (seventhDigit >= 5) {
                return code;
            }
            return VehicleSnConvertUtil.convert(code);
        }
        return code;
    }

    /**
     * Same reflective approach for disconnect; the invoked method's result is discarded.
     */
    public static void disconnect(BluetoothHeadset headset, BluetoothDevice bluetoothDevice) throws Exception {
        Method method = headset.getClass().getDeclaredMethod("disconnect", new Class[]{BluetoothDevice.class});
        method.setAccessible(true);
        method.invoke(headset, new Object[]{bluetoothDevice});
    }

    /**
     *  daemon进程状态
     */
    public static int getRideStateInDaemon() {
        // Reads the latest single "_har_judge" entry, expects a String array and parses its first
        // element as JSON. Riding is 1 only when eActivityType is 200 and invalid is 0; any other
        // shape, a missing field or a parse failure leaves 0.
        int rideState = 0;
        try {
            JsonElement json;
            Object feature = FeatureManager.getInstance().getNewFeatureByCount("_har_judge", 1);
            if (feature instanceof String[]) {
                String[] featureList = (String[]) feature;
                if (featureList != null && featureList.length >= 1) {
                    json = IotJson.parse(featureList[0]);
                    JsonObject jsonObject = null;
                    if (json != null && json.isJsonObject()) {
                        jsonObject = json.getAsJsonObject();
                    }
                    if (!(jsonObject == null || jsonObject.get("eActivityType") == null || jsonObject.get("invalid") == null || jsonObject.get("eActivityType").getAsInt() != 200 || jsonObject.get("invalid").getAsInt() != 0)) {
                        rideState = 1;
                    }
                }
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, th);
        }
        return rideState;
    }

    /**
     * main进程状态
     */
    public static int getRideStateInMain() {
        int rideState = 0;
        try {
            JsonElement json;
            // Unlike the daemon variant, the feature arrives over MatrixIPC as a single String;
            // the JSON test and the 0 default are the same.
            Object feature = MatrixIPC.getInstance().getFeature("_har_judge");
            if (feature instanceof String) {
                json = IotJson.parse((String) feature);
                JsonObject jsonObject = null;
                if (json != null && json.isJsonObject()) {
                    jsonObject = json.getAsJsonObject();
                }
                if (!(jsonObject == null || jsonObject.get("eActivityType") == null || jsonObject.get("invalid") == null || jsonObject.get("eActivityType").getAsInt() != 200 || jsonObject.get("invalid").getAsInt() != 0)) {
                    rideState = 1;
                }
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, th);
        }
        return rideState;
    }

    public static int getUnFinishWaybillInDaemon() {
        int count = 0;
        try {
            // Counts the entries of the latest "_waybill_ids" feature; anything other than a List,
            // or an exception, gives 0.
            Object feature = FeatureManager.getInstance().getNewFeatureByCount("_waybill_ids", 1);
            if (feature instanceof List) {
                count = ((List) feature).size();
            }
        } catch (Throwable th) {
            LogUtils.e(TAG, th);
        }
        return count;
    }

    public static int getWorkStatusInDaemon() {
        // Gives -1 when "app_user_status" has no value in DataBoard.
        return DataBoard.getInstance().getInt("app_user_status", -1);
    }

    /**
     * A positive result from the privacy permission guard counts as granted; zero, a negative
     * value or an exception gives false. The third argument is passed to the guard unchanged.
     */
    public static boolean isPermissionGranted(Context context, String permissionName, String logTag) {
        try {
            if (Privacy.createPermissionGuard().checkPermission(context, permissionName, logTag) > 0) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            LogUtils.e(TAG, th);
            return false;
        }
    }

    public static String macAddressCheck(boolean isBle, String address) {
        // With the check switch off, the address is returned unvalidated, and null or empty
        // becomes "".
        if (HelmetModel.getInstance().helmetWearConfig.DEVICE_HELMET_MAC_CHECK_SWITCH != 1) {
            return TextUtils.isEmpty(address) ? "" : address;
        }
        // BluetoothAdapter.checkBluetoothAddress accepts only the upper-case colon form such as
        // "00:11:22:AA:BB:CC", so a lower-case address is rejected and reported.
        boolean isValid = !TextUtils.isEmpty(address) && BluetoothAdapter.checkBluetoothAddress(address);
        if (!isValid) {
            HashMap<String, Object> param = new HashMap<>();
            if (!TextUtils.isEmpty(address)) {
                // The bad address is recorded under bleMac or btMac depending on isBle; an empty
                // address is reported with no parameters.
                param.put(isBle ? "bleMac" : "btMac", address);
            }
            HelmetMonitor.getInstance().report("btMacAddressError", param);
        }
        return isValid ? address : "";
    }

    /**
     * A2DP counterpart of the headset connect, with the same reflection and exception behavior.
     */
    public static boolean connect(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) throws Exception {
        Method method = bluetoothA2dp.getClass().getDeclaredMethod("connect", new Class[]{BluetoothDevice.class});
        method.setAccessible(true);
        return ((Boolean) method.invoke(bluetoothA2dp, new Object[]{bluetoothDevice}));
    }

    /**
     * A2DP counterpart of the headset disconnect; the result is discarded and exceptions
     * propagate.
     */
    public static void disconnect(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) throws Exception {
        Method method = bluetoothA2dp.getClass().getDeclaredMethod("disconnect", new Class[]{BluetoothDevice.class});
        method.setAccessible(true);
        method.invoke(bluetoothA2dp, new Object[]{bluetoothDevice});
    }
}

package com.meituan.android.privacy.interfaces;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.MtClipboardManagerDef;
import com.meituan.android.privacy.interfaces.def.MtContentResolverImpl;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerDef;

/**
 * Entry to the privacy-guarded system services. Each wrapper is made for a caller's privacy token
 * and answers null, false or nothing where the system refuses for want of a permission.
 */
public final class Privacy {

    public static PermissionGuard createPermissionGuard() {
        return PermissionGuard.InstanceHolder.INSTANCE;
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String token) {
        return new MtTelephonyManager(context, token);
    }

    public static MtWifiManager createWifiManager(Context context, String token) {
        return new MtWifiManager(context, token);
    }

    public static MtBluetoothAdapter createBluetoothAdapter(String token) {
        return new MtBluetoothAdapter(token);
    }

    public static MtBluetoothManager createBluetoothManager(Context context, String token) {
        return new MtBluetoothManager(context, token);
    }

    public static MtContentResolver createContentResolver(Context context, String token) {
        return new MtContentResolverImpl(context, token);
    }

    public static MtCameraManager createCameraManager(Context context, String token) {
        return new MtCameraManager(context, token);
    }

    public static MtMediaRecorder createMediaRecorder(String token) {
        return new MtMediaRecorder(token);
    }

    public static PrivacyLocationManager createLocationManager(Context context, String token) {
        return new PrivacyLocationManagerDef(context, token);
    }

    public static MtSensorManager createSensorManager(Context context, String token) {
        return new MtSensorManager(context, token);
    }

    public static MtClipboardManager createClipboardManager(Context context, String token) {
        return new MtClipboardManagerDef(context, token);
    }
}

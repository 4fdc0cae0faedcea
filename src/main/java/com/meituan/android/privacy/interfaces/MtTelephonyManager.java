package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The telephony service as seen through the privacy guard: calls the system refuses give null or
 * the unknown value.
 */
public class MtTelephonyManager {

    public final Context context;
    public final TelephonyManager manager;
    public final String token;

    public MtTelephonyManager(Context context, String token) {
        this.context = context;
        this.manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.token = token;
    }

    @SuppressLint("MissingPermission")
    public List<CellInfo> getAllCellInfo() {
        try {
            return manager.getAllCellInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getDeviceId() {
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getNetworkOperatorName() {
        return manager.getNetworkOperatorName();
    }

    @SuppressLint("MissingPermission")
    public int getNetworkType() {
        try {
            return manager.getDataNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    public int getSimState() {
        return manager.getSimState();
    }
}

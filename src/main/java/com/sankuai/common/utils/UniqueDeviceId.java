/*
 * Returns a device identifier string. It uses the telephony device id when the privacy permission
 * guard grants phone access and that id is non-empty. Otherwise it builds a 15-character uppercase
 * hex string from an MD5 digest of Build field lengths, the Android id and the Wi-Fi MAC address.
 * Any throwable yields the constant "DeviceId0".
 */
package com.sankuai.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class to compute a unique device identifier.
 */
public class UniqueDeviceId {

    /**
     * Delegates to the two-argument overload with an empty reqRetry.
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        return getDeviceId("", context);
    }

    @SuppressLint({"HardwareIds, MissingPermission"})
    public static String getDeviceId(String reqRetry, Context context) {
        try {
            context.getPackageManager();
            int read_phone_state =  Privacy.createPermissionGuard().checkPermission(context, "Phone.read", reqRetry);

            String deviceId = null;
            // Only a positive permission result leads to reading the telephony device id.
            if (read_phone_state > 0) {
                MtTelephonyManager tm = Privacy.createTelephonyManager(context, reqRetry);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }

            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId.trim();
            }

            StringBuffer deviceStringBuffer = new StringBuffer();

            // After "35", each of the 13 Build fields adds one digit, its length mod 10, giving 15
            // characters; for example, a BRAND of "google" (length 6) adds 6.
            deviceStringBuffer.append("35") // we make this look like a valid IMEI
                    .append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10)
                    .append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10)
                    .append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10)
                    .append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10)
                    .append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10)
                    .append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10)
                    .append(Build.USER.length() % 10);

            MtTelephonyManager tm = Privacy.createTelephonyManager(context, reqRetry);
            // When no telephony manager is available, the Android id part is empty.
            String androidId = tm != null ? tm.getAndroidId() : "";

            MtWifiManager manager = Privacy.createWifiManager(context, reqRetry);
            String umac = null;
            if (manager != null) {
                try {
                    umac = manager.getMacAddress();
                } catch (Throwable ignore) {}
            }
            // A null umac is concatenated as the text "null", so a missing MAC address still
            // yields a fixed input.
            String combinedId = "null" + deviceStringBuffer.toString() + androidId + umac + "null";
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ignore) {}
            digest.update(combinedId.getBytes(), 0, combinedId.length());
            byte[] digestBytes = digest.digest();

            StringBuilder encryptBuilder = new StringBuilder();

            for (int i = 0; i < digestBytes.length; i++) {
                // Masking turns the signed byte into 0..255. Values up to 0x0F get a leading zero,
                // so each byte adds two hex characters (0x0A gives "0a"), and the 16-byte MD5
                // digest gives 32 characters.
                int ii = 0xFF & digestBytes[i];
                if (ii <= 0x0F) {
                    encryptBuilder.append("0");
                }
                String hexString = Integer.toHexString(ii);
                encryptBuilder.append(hexString);
            }

            // Only the first 15 of the 32 uppercase hex characters are kept.
            String encryptString = encryptBuilder.toString().toUpperCase();
            if (encryptString.length() > 15) {
                encryptString = encryptString.substring(0, 15);
            }

            return encryptString.trim();
        } catch (Throwable e) {
            // Any failure along the way, including in the permission or manager calls, returns
            // this constant instead of throwing.
            return "DeviceId0";
        }
    }
}

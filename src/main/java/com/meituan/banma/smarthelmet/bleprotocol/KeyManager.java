/*
 * Derives the AES keys for helmet packets: a bind key from the MD5 of the device id, and a session
 * key that also mixes in a six-digit phone id drawn once per process.
 */
package com.meituan.banma.smarthelmet.bleprotocol;

import com.meituan.banma.bluetooth.utils.MD5Utils;
import com.meituan.banma.bluetooth.utils.RandomUtils;

public class KeyManager {
    public static String device_id = "E12D1DDFB791";
    public static final String phone_id = RandomUtils.getRandomNumbers(6);

    public static void init(String deviceId) {
        device_id = deviceId;
    }

    public static byte[] getBindKey() {
        return MD5Utils.md5(device_id);
    }

    public static byte[] getSessionKey() {
        return MD5Utils.md5(device_id + "&" + phone_id);
    }
}

/*
 * Reads SSIDs from scan results and connection info by reflectively fetching the raw SSID bytes,
 * detecting their charset and decoding them. On any failure it falls back to the platform-supplied
 * SSID string. It also parses hexadecimal MAC strings into a long.
 */
package com.sankuai.meituan.location.collector.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.sankuai.meituan.location.core.utils.CharsetUtils;
import com.sankuai.meituan.location.core.utils.Reflect;

public class WifiUtils {
    public static String getRightSsid(ScanResult result) {
        try {
            //首先尝试读取私有变量wifiSsid的原始字节，并检测其编码
            Object wifiSSIDObject = Reflect.getObjProperty(result, "wifiSsid");
            if (wifiSSIDObject != null) {
                return decodeRightSsid(wifiSSIDObject);
            }
        } catch (Exception e) {
            //do nothing
        }

        //上面解析失败，使用系统提供的SSID
        return result.SSID;
    }

    public static String getRightSsid(WifiInfo result) {
        try {
            //首先尝试通过getWifiSsid读取原始字节，并检测其编码
            Object wifiSSIDObject = Reflect.invokeMethod(result, "getWifiSsid");
            if (wifiSSIDObject != null) {
                return decodeRightSsid(wifiSSIDObject);
            }
        } catch (Exception e) {
            //do nothing
        }

        //上面解析失败，使用系统提供的SSID
        return result.getSSID();
    }

    /**
     * A null argument, a failed reflective call or an unsupported detected charset name all throw,
     * and both callers catch this and fall back.
     */
    private static String decodeRightSsid(Object wifiSSIDObject) throws Exception {
        if (wifiSSIDObject != null) {
            final byte[] bytes = (byte[]) Reflect.invokeMethod(wifiSSIDObject, "getOctets");
            String encode = CharsetUtils.detectEncode(bytes, bytes.length);
            return new String(bytes, encode);
        } else {
            throw new Exception();
        }
    }

    //将十六进制MAC字符串转为long，忽略':'和'|'，不足48位时返回0
    public static long getMac(String wifiMac) {
        int i;
        int count;
        long result;
        if (wifiMac == null || wifiMac.length() == 0) {
            return 0;
        }
        count = 0;
        result = 0;
        // Scanning right to left puts the last hex digit in bits 0 to 3, and each earlier digit
        // four bits higher. For "00:00:00:00:00:1a", 'a' gives 10 at shift 0 and '1' gives 1 at
        // shift 4, for 26.
        for (i = wifiMac.length() - 1; i >= 0; i--) {
            long charValue = wifiMac.charAt(i);
            if (charValue >= 48 && charValue <= 57) {
                charValue -= 48;
            } else if (charValue >= 97 && charValue <= 102) {
                charValue -= 87;
            } else if (charValue >= 65 && charValue <= 70) {
                charValue -= 55;
            } else if (charValue != 58 && charValue != 124) {
                return 0;
            } else {
                continue;
            }
            result += charValue << count;
            count += 4;
        }
        // Exactly 12 hex digits reach 48, so any other digit count yields 0.
        if (count != 48) {
            return 0;
        }

        return result;
    }
}

/*
 * Rewrites a raw sn of 16 or more characters as a digit string of the same length by mapping each
 * character, then swapping the first and last results.
 */
package com.meituan.banma.smarthelmet.util;

import android.text.TextUtils;

public class VehicleSnConvertUtil {

    /**
     * 格式化sn， 旧设备与新设备做区分，对sn做转换
     *
     * @param sn 蓝牙原始sn
     * @return 格式化sn， 不足16位或非纯数字的sn返回""
     */
    public static String convert(String sn) {
        String res = "";
        if (TextUtils.isEmpty(sn) || sn.length() < 16 || !RegexUtils.checkDigit(sn)) {
            return res;
        }
        StringBuilder result = new StringBuilder();
        int[] array = new int[sn.length()];
        for (int i = 0; i < sn.length(); i++) {
            // Each character maps to (code - 43) % 10, so '0' (48) gives 5 and '9' (57) gives 4.
            array[i] = (sn.charAt(i) - 43) % 10;
        }
        result.append(array[sn.length() - 1]);
        for (int i = 1; i < sn.length() - 1; i++) {
            result.append(array[i]);
        }
        result.append(array[0]);
        return result.toString();
    }
}

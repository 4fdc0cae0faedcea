/*
 * Reports AES decryption failures to SkyeyeCore under the passport_decode module. Both static
 * report methods start from the map that buildErrorParams returns, which holds the two messages
 * plus the device brand and manufacturer. reportAesUserFail also adds the caller label before
 * sending.
 */
package com.meituan.passport.oversea.monitor.module;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.view.TextBuilders;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.meituan.passport.oversea.monitor.MonitorEvent;

import java.util.HashMap;

/**
 * Aes解密监控。
 */
public final class AesDecodeMonitor implements MonitorEvent {
    @NonNull
    @Override
    public final String getName() {
        throw null;
    }

    /**
     * 上报获取AES密钥失败的异常
     *
     * @param traceMsg 异常栈信息
     * @param causeMsg 异常信息
     */
    public static void reportAesKeyFail(String traceMsg, String causeMsg) {
        // Sends the passport_get_aes_key_fail event with only the common parameters and no from
        // key, unlike reportAesUserFail.
        SkyeyeCore.reportWithDescribe("passport_decode", "passport_get_aes_key_fail", "获取AES密钥", buildErrorParams(traceMsg, causeMsg));
    }

    /**
     * 上报解密 AES 用户信息失败的异常。
     *
     * @param traceMsg 异常栈信息
     * @param causeMsg 异常信息
     * @param from     触发此次事件的 Action （接口/方法）
     */
    public static void reportAesUserFail(String traceMsg, String causeMsg, String from) {
        HashMap<String, Object> errorParams = buildErrorParams(traceMsg, causeMsg);
        // The caller label under from is the only key this event has beyond the common ones.
        errorParams.put("from", from);
        SkyeyeCore.reportWithDescribe("passport_decode", "passport_decode_aes_user_fail", "解密AES用户信息失败", errorParams);
    }

    /**
     * 构造公共的错误信息参数。
     *
     * @param traceMsg 异常栈信息
     * @param causeMsg 异常信息
     * @return 公共的错误信息参数
     */
    @NonNull
    public static HashMap<String, Object> buildErrorParams(String traceMsg, String causeMsg) {
        HashMap<String, Object> params = TextBuilders.mapOf("traceMsg", traceMsg, "causeMsg", causeMsg);
        String brand = Build.BRAND;
        // Brand falls back to the manufacturer and then to the literal unknown, so the key is
        // never empty. For example, an empty BRAND and an empty MANUFACTURER give unknown, while
        // an empty BRAND and a MANUFACTURER of X give X.
        if (TextUtils.isEmpty(brand)) {
            brand = Build.MANUFACTURER;
            if (TextUtils.isEmpty(brand)) {
                brand = "unknown";
            }
        }
        params.put("brand", brand);

        // Manufacturer is read again on its own, so when BRAND is empty the brand and manufacture
        // keys hold the same value.
        String manufacture = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacture)) {
            manufacture = "unknown";
        }
        params.put("manufacture", manufacture);
        return params;
    }
}

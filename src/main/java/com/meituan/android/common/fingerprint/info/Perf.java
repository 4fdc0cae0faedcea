/*
 * Builds and sends one monitoring record per collected fingerprint item, recording the app
 * version, OS release, item key and an outcome code. A static map of item keys to permission flags
 * is seeded at class load with every key set to true. get_error_code reads that map first, so a
 * false flag yields the no-permission code before the data is examined. report_perf returns early
 * unless FingerprintManager.reportPerf is on. It then assembles the tags, shortens the version
 * through split_version and logs the record through Babel, catching any Throwable so reporting
 * failures do not reach the caller.
 */
package com.meituan.android.common.fingerprint.info;

import android.os.Build;
import android.support.v4.media.RandomAndTextSteps;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.fingerprint.utils.CommonFingerItemCache;
import com.meituan.android.common.fingerprint.utils.StringUtils;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class Perf {
    public static final String CODE_COLLECT_SUCCESS = "1";
    public static final String CODE_API_RETURN_EMPTY = "2";
    public static final String CODE_NO_PERMISSION = "3";

    /**
     * Shared across threads. The key of any item passed to report_perf must be present here,
     * because get_error_code unboxes the looked-up value directly into a boolean.
     */
    public static volatile ConcurrentHashMap<String, Boolean> permission_map = new ConcurrentHashMap<>();

    static {
        // 首次赋值MAP的key，静态代码块无perm经过权限的判断
        for (int i = 1; i <= 57; i++) {
            // Seeds 57 keys, for i from 1 to 57, all marked as permitted until other code changes
            // them.
            permission_map.put(RandomAndTextSteps.prefixed(i, "A"), true);
        }
    }

    private static <T> String get_error_code(FingerprintInfo.FingerItem<T> fingerItem) {
        String error_code;

        // 先获取当前数据项是否有权限
        boolean hasPerm = Perf.permission_map.get(fingerItem.key);
        if (!hasPerm) {
            // 如果没有权限
            error_code = CODE_NO_PERMISSION;
        } else {
            // 再判断是否收集到数据，采集到空或者"unknown"的数据，也认为是空返回
            T data = fingerItem.data;
            if (data == null) {
                error_code = CODE_API_RETURN_EMPTY;
            } else if (data instanceof String && (TextUtils.isEmpty(((String) data)) || ((String) data).toLowerCase().equals("unknown"))) {
                error_code = CODE_API_RETURN_EMPTY;
            } else if (data instanceof List && ((List<?>) data).isEmpty()) {
                error_code = CODE_API_RETURN_EMPTY;
            } else {
                error_code = CODE_COLLECT_SUCCESS;
            }
        }
        return error_code;

    }

    public static <T> void report_perf(FingerprintInfo.FingerItem<T> fingerItem) {

        try {
            if (!FingerprintManager.reportPerf || fingerItem == null) { // 不开启性能埋点则不采集, fingerItem为null的，也丢弃
                return;
            }

            HashMap<String, Object> tags = new HashMap<>();
            // app版本号处理方式：
            // 按小数点分段不超过2段则不处理，否则第2个小数点之前的内容入库
            String appVersion = split_version(CommonFingerItemCache.appVersion);
            tags.put("appVer", appVersion);
            tags.put("osVer", Build.VERSION.RELEASE);
            tags.put("index", fingerItem.key);
            //错误码
            String error_code = get_error_code(fingerItem);
            tags.put("errorCode", error_code);

            Babel.logRT(new Log.Builder("owl_android")
                    .tag("owl_android_field_monitor")
                    .optional(tags)
                    .generalChannelStatus(true)
                    .build());

        } catch (Throwable e) {
            StringUtils.setErrorLogan(e);
        }
    }

    private static String split_version(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return "";
        }

        String strVer = "";
        String[] strVers = versionName.split("\\.");
        if (strVers.length <= 2) { // 不超过2段，返回原始app版本号
            strVer = versionName;
        } else {
            // Keeps only the first two dot-separated segments: "12.3.401" becomes "12.3", while
            // "12.3" or "12" is returned unchanged.
            strVer = strVers[0] + "." + strVers[1];
        }
        return strVer;
    }
}

/*
 * Keeps the sampling and report-filter settings, replaced whenever Horn delivers a payload under
 * the resolved key. register passes Horn a parameter map carrying the formatted SDK version
 * alongside the callback. Each payload is parsed with a lenient Gson, null lists are replaced by
 * empty ones, and the result is swapped in whole. A failed or unparseable payload keeps the
 * current settings, and WbrSettings answers per-source and per-API filter questions from whichever
 * object is current.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.MsiEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class WbrConfig {
    public static final Gson gson = new GsonBuilder().setLenient().create();

    public static final class WbrSettings {
        @SerializedName("sampleRate")
        public float sampleRate = 0.001f;

        @SerializedName("notSampleSourceList")
        public List<String> notSampleSourceList = Arrays.asList("mrn");

        @SerializedName("notReportedApiNameList")
        public List<String> notReportedApiNameList = Arrays.asList(
                "MRNNativeCall.invoke",
                "MRNNativeCall.continuousInvoke",
                "MRNNativeCall.useNewNativeCall",
                "MSIModule.invoke",
                "MSIModule.invokeSync",
                "reportMetrics");

        @SerializedName("notReportedApiPrefixList")
        public List<String> notReportedApiPrefixList = Arrays.asList(
                "KNB.");

        /**
         * Source 0, or a type with no name, always passes. Otherwise it passes only when
         * notSampleSourceList is non-empty and contains that name. With the default list, a type
         * whose name is its single entry passes and any other named type does not.
         */
        public final boolean isSourceAllowed(int sourceType) {
            if (sourceType == 0 || TextUtils.isEmpty(androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(sourceType))) {
                return true;
            }

            if (notSampleSourceList == null || notSampleSourceList.size() == 0) {
                return false;
            }

            return notSampleSourceList.contains(androidx.camera.video.internal.config.NameAndStringSteps.sourceTypeName(sourceType));
        }

        /**
         * Checks run in this order. An empty api always skips. An empty name list turns all other
         * filtering off, prefix checks included. An exact name match skips. Prefixes apply only
         * when source equals the literal that is also the default source-list entry, so with
         * defaults an api starting with the default prefix skips for that source and not for any
         * other.
         */
        public final boolean shouldSkipReport(String api, String source) {
            if (TextUtils.isEmpty(api)) {
                return true;
            }
            // 如果 notReportedApiNameList 为空不拦截
            if (notReportedApiNameList == null || notReportedApiNameList.size() == 0) {
                return false;
            }

            if (notReportedApiNameList.contains(api)) {
                return true;
            }

            // 如果 notReportedApiPrefixList 为空不拦截
            // 如果来源不是 mrn 不拦截
            if (notReportedApiPrefixList == null || notReportedApiPrefixList.size() == 0
                    || !TextUtils.equals("mrn", source)) {
                return false;
            }

            for (String prefix : notReportedApiPrefixList) {
                if (api.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static WbrSettings config = new WbrSettings();

    public static void register(ConfigKeyResolver resolver) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msiMtSdkVersion", ErrorFormatter.formatVersion(MsiEnvironment.getSdkVersion()));
        Horn.register(resolver.getConfigKey("msi_wbr_config"), new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String s) {
                if (isSuccess && !TextUtils.isEmpty(s)) {
                    WbrSettings config = null;
                    try {
                        config = gson.fromJson(s, WbrSettings.class);
                        // Absent keys already keep their defaults through the no-argument
                        // constructor. These lines handle keys sent as explicit null, making them
                        // empty rather than default. For example, notReportedApiNameList: null
                        // turns off all skipping except for an empty api.
                        if (config != null && config.notSampleSourceList == null) {
                            config.notSampleSourceList = Arrays.asList();
                        }
                        if (config != null && config.notReportedApiNameList == null) {
                            config.notReportedApiNameList = Arrays.asList();
                        }
                        if (config != null && config.notReportedApiPrefixList == null) {
                            config.notReportedApiPrefixList = Arrays.asList();
                        }
                    } catch (Exception ignored) {
                    }
                    // A parse exception leaves config null, so the current object stays.
                    if (config != null) {
                        synchronized (WbrConfig.class) {
                            WbrConfig.config = config;
                        }
                    }
                }
            }
        }, params);
    }

    public static WbrSettings getConfig() {
        return config;
    }
}

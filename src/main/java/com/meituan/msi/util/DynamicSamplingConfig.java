/*
 * Holds the current sampling settings and replaces them whenever Horn delivers a new payload under
 * the resolved key. Each update is parsed with a lenient Gson into a fresh SamplingConfig and
 * swapped in whole. A failed, empty or unparseable payload leaves the previous settings in place.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.List;

/**
 * 动态采样配置
 */
public final class DynamicSamplingConfig {

    public static final Gson gson = new GsonBuilder().setLenient().create();

    public static SamplingConfig getConfig() {
        return config;
    }

    /**
     * Gson builds this through its no-argument constructor, so keys missing from a payload keep
     * these defaults: sampling API on, dynamic sampling off, and a null white list.
     */
    public static final class SamplingConfig {
        @SerializedName("bizSamplingWhiteList")
        public List<String> samplingWhiteList;

        // 默认打开
        @SerializedName("enableSamplingAPI")
        public boolean enableSamplingApi = true;

        @SerializedName("enableDynamicSampling")
        public boolean enableDynamicSampling = false;

        public final boolean isDynamicSamplingEnabled() {
            return enableDynamicSampling;
        }
    }

    public static SamplingConfig config = new SamplingConfig();

    public static void register(ConfigKeyResolver resolver) {
        Horn.register(resolver.getConfigKey("msi_dynamic_sampling_config"), new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String s) {
                if (isSuccess && !TextUtils.isEmpty(s)) {
                    SamplingConfig config = null;
                    try {
                        config = gson.fromJson(s, SamplingConfig.class);
                    } catch (Exception e) {
                    }
                    if (config != null) {
                        // The local variable shadows the static field, hence the qualified
                        // assignment. The whole object is replaced, so a payload that omits a key
                        // resets it to the default rather than keeping the earlier value.
                        synchronized (SamplingConfig.class) {
                            DynamicSamplingConfig.config = config;
                        }
                    }
                }
            }
        });
    }
}

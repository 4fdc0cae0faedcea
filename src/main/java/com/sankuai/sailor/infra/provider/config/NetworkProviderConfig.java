package com.sankuai.sailor.infra.provider.config;

import androidx.lifecycle.MutableLiveData;

import com.dianping.nvnetwork.util.VideoSession;

/**
 * Wraps the network config passed to the constructor. The field is final, so it never changes
 * afterwards.
 */
public final class NetworkProviderConfig {
    public final VideoSession networkConfig;

    public NetworkProviderConfig(VideoSession networkConfig) {
        this.networkConfig = networkConfig;
    }

    public final VideoSession getConfig() {
        return networkConfig;
    }

    /**
     * Shared LiveData for token, alias and device values. Each holds no value until it is first
     * set.
     */
    public static final class LiveDataHolder {

        public static final MutableLiveData<String> tokenLiveData = new MutableLiveData<>();

        public static final MutableLiveData<String> aliasLiveData = new MutableLiveData<>();

        public static final MutableLiveData<String> deviceLiveData;

        static {
            new MutableLiveData<>();
            deviceLiveData = new MutableLiveData<>();
        }

        public static MutableLiveData getTokenLiveData() {
            return tokenLiveData;
        }


        /**
         * LiveData.setValue must be called on the main thread, and the same holds for
         * setAliasValue.
         */
        public static void setDeviceValue(String value) {
            deviceLiveData.setValue(value);
        }

        public static MutableLiveData getDeviceLiveData() {
            return deviceLiveData;
        }

        public static void setAliasValue(String value) {
            aliasLiveData.setValue(value);
        }
    }


}

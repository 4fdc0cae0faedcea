/*
 * Wraps a VideoSession network config and holds process-wide LiveData for the token, alias and
 * device strings. Alias and device are written through set, which picks setValue or postValue by
 * thread. The token LiveData is exposed raw for callers to write.
 */
package com.sankuai.sailor.infra.provider.config;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.dianping.nvnetwork.util.VideoSession;

public final class NetworkProviderConfig {
    public final VideoSession networkConfig;

    public NetworkProviderConfig(VideoSession networkConfig) {
        this.networkConfig = networkConfig;
    }

    public final VideoSession getConfig() {
        return networkConfig;
    }

    public static final class LiveDataHolder {

        public static final MutableLiveData<String> tokenLiveData = new MutableLiveData<>();

        public static final MutableLiveData<String> aliasLiveData = new MutableLiveData<>();

        public static final MutableLiveData<String> deviceLiveData;

        static {
            new MutableLiveData<>();
            deviceLiveData = new MutableLiveData<>();
        }

        /**
         * Returned untyped, so callers can set it directly and must cast the values they read from
         * it.
         */
        public static MutableLiveData getTokenLiveData() {
            return tokenLiveData;
        }


        /**
         * Like setAliasValue, holds from any thread: set at once on the main thread, posted to it
         * from another (LiveData.setValue holds on the main thread only).
         */
        public static void setDeviceValue(String value) {
            set(deviceLiveData, value);
        }

        public static MutableLiveData getDeviceLiveData() {
            return deviceLiveData;
        }

        public static void setAliasValue(String value) {
            set(aliasLiveData, value);
        }

        /**
         * On the main thread observers are notified before set returns; otherwise postValue
         * delivers later on the main thread, and if several posts land before delivery only the
         * last value is seen.
         */
        private static void set(MutableLiveData<String> liveData, String value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(value);
            } else {
                liveData.postValue(value);
            }
        }
    }


}

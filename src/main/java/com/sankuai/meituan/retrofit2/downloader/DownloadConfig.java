/*
 * Holds what DownloaderHolder.init needs to build a Downloader: the context, raw call factory,
 * network type and log listener. Only the nested builder fills these fields, and build always sets
 * the network type to GLOBAL_OFF and the listener to DEFAULT_LISTENER.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.LogRegistry;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class DownloadConfig {
    /**
     * Prints each message to standard output with the [MtDownloader] prefix.
     */
    public static final LogRegistry.Logger DEFAULT_LISTENER = new LogRegistry.Logger() {
        @Override
        public final void log(String message) {
            System.out.println("[MtDownloader]" + message);
        }
    };
    public RawCall.Factory callFactory;
    public Context context;
    public LogRegistry.Logger listener;
    public NetworkType networkType;

    public final Context getContext() {
        return this.context;
    }

    public final RawCall.Factory getCallFactory() {
        return this.callFactory;
    }

    public final NetworkType getNetworkType() {
        return this.networkType;
    }

    public final LogRegistry.Logger getListener() {
        return this.listener;
    }

    public static final class DownloadConfigBuilder {
        public RawCall.Factory callFactory;
        public final Context context;

        public DownloadConfigBuilder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Optional; when it is not set, build falls back to the factory registered under
         * defaultokhttp.
         */
        public final void setCallFactory(OkHttpCallFactory okHttpCallFactory) {
            this.callFactory = okHttpCallFactory;
        }

        public final DownloadConfig build() {
            DownloadConfig downloadConfig = new DownloadConfig();
            downloadConfig.context = this.context;
            downloadConfig.networkType = NetworkType.GLOBAL_OFF;
            // The fallback is stored on the builder, so a second build reuses it instead of asking
            // the registry again.
            if (this.callFactory == null) {
                this.callFactory = RawCallFactoryRegistry.getCallFactory("defaultokhttp");
            }
            RawCall.Factory factory = this.callFactory;
            if (factory != null) {
                downloadConfig.callFactory = factory;
                downloadConfig.listener = DownloadConfig.DEFAULT_LISTENER;
                return downloadConfig;
            }
            // Reached only when neither a set factory nor the registry supplied one, so build
            // never returns a config without a call factory.
            throw new NullPointerException("callFactory==null");
        }
    }
}

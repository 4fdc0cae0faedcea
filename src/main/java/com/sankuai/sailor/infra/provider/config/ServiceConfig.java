/*
 * Immutable bundle of the network, i18n, debug, thread and monitor dependencies. Callers fill a
 * Builder through its setters and call build, which copies each field into a final field of a new
 * ServiceConfig. Any field never set stays null.
 */
package com.sankuai.sailor.infra.provider.config;

import com.dianping.monitor.MonitorHelper;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;
import com.rallavik.android.i18n.client.model.I18nConfig;

public final class ServiceConfig {

    public final NetworkProviderConfig networkProviderConfig;

    public final I18nConfig i18nConfig;

    /**
     * Read by ServiceProvider.getCurrentI18nClient, while i18nConfig serves getDefaultI18nClient
     * and getI18nConfig.
     */
    public final I18nConfig i18nFallbackConfig;

    public final DefaultSafetyNaviObserver debugConfig;

    public final MrnUtils threadExecutor;

    public final MonitorHelper monitor;

    /**
     * Copies by reference at construction, so changing the Builder afterwards does not affect this
     * config, though objects shared with it are the same instances.
     */
    public ServiceConfig(Builder builder) {
        networkProviderConfig = builder.networkProviderConfig;
        i18nConfig = builder.i18nConfig;
        i18nFallbackConfig = builder.i18nFallbackConfig;
        debugConfig = builder.debugConfig;
        threadExecutor = builder.threadExecutor;
        monitor = builder.monitor;
    }


    public final MrnUtils getThreadExecutor() {
        return threadExecutor;
    }

    public final NetworkProviderConfig getNetworkProviderConfig() {
        return networkProviderConfig;
    }


    public final DefaultSafetyNaviObserver getDebugConfig() {
        return debugConfig;
    }

    public final I18nConfig getI18nFallbackConfig() {
        return i18nFallbackConfig;
    }

    public final I18nConfig getI18nConfig() {
        return i18nConfig;
    }

    public final MonitorHelper getMonitor() {
        return monitor;
    }


    /**
     * Mutable staging area; setters return void, so calls cannot be chained, and build may be
     * called repeatedly to produce separate configs.
     */
    public static final class Builder {

        public NetworkProviderConfig networkProviderConfig;

        public I18nConfig i18nConfig;

        public I18nConfig i18nFallbackConfig;

        public DefaultSafetyNaviObserver debugConfig;

        public MrnUtils threadExecutor;

        public MonitorHelper monitor;

        public Builder() {
        }

        /**
         * Takes a snapshot of the builder's current fields; nothing is validated, so missing
         * values surface later as nulls from the getters.
         */
        public final ServiceConfig build() {

            return new ServiceConfig(this);
        }

        public final void setNetworkProviderConfig(NetworkProviderConfig networkProviderConfig) {
            this.networkProviderConfig = networkProviderConfig;
        }

        public final void setDebugConfig(DefaultSafetyNaviObserver debugConfig) {
            this.debugConfig = debugConfig;
        }


        public final void setI18nFallbackConfig(I18nConfig i18nFallbackConfig) {
            this.i18nFallbackConfig = i18nFallbackConfig;
        }

        public final void setI18nConfig(I18nConfig i18nConfig) {
            this.i18nConfig = i18nConfig;
        }


        public final void setThreadExecutor(MrnUtils threadExecutor) {
            this.threadExecutor = threadExecutor;
        }

        public final void setMonitor(MonitorHelper monitor) {
            this.monitor = monitor;
        }
    }

}

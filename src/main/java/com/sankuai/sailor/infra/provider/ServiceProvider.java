package com.sankuai.sailor.infra.provider;

import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.sankuai.sailor.infra.provider.config.ServiceConfig;
import com.rallavik.android.i18n.client.model.I18nConfig;

/**
 * Static access to one shared ServiceConfig. setServiceConfig must be called on the instance
 * before any getter runs, or the getters throw NullPointerException.
 */
public final class ServiceProvider {
    public ServiceConfig serviceConfig;

    public static final class SingletonHolder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();
    }

    public static ServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Client for the project and namespace of the primary i18n config.
     */
    public static com.rallavik.android.i18n.client.a_2 getDefaultI18nClient() {
        I18nConfig i18nConfig = getI18nConfig();
        return com.rallavik.android.i18n.b.m(i18nConfig.projectId, i18nConfig.namespaceId);
    }

    /**
     * Despite its name, this uses the fallback i18n config, not the primary one.
     */
    public static com.rallavik.android.i18n.client.a_2 getCurrentI18nClient() {
        I18nConfig i18nFallbackConfig = SingletonHolder.INSTANCE.serviceConfig.getI18nFallbackConfig();
        return com.rallavik.android.i18n.b.m(i18nFallbackConfig.projectId, i18nFallbackConfig.namespaceId);
    }


    public static com.meituan.android.mrn.utils.thread.a_2 getThreadExecutor() {
        return SingletonHolder.INSTANCE.serviceConfig.getThreadExecutor();
    }

    public static NetworkProviderConfig getNetworkProviderConfig() {
        return SingletonHolder.INSTANCE.serviceConfig.getNetworkProviderConfig();
    }

    public static com.sankuai.waimai.alita.platform.debug.b getDebugConfig() {
        return SingletonHolder.INSTANCE.serviceConfig.getDebugConfig();
    }

    public static I18nConfig getI18nConfig() {
        return SingletonHolder.INSTANCE.serviceConfig.getI18nConfig();
    }

    public static com.dianping.monitor.a_2 getMonitor() {
        return SingletonHolder.INSTANCE.serviceConfig.getMonitor();
    }

    public final void setServiceConfig(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }
}

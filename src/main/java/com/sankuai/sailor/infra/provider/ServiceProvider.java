/*
 * Static access point to the services held in a ServiceConfig. setServiceConfig must be called on
 * the singleton before any static getter, since each getter reads
 * SingletonHolder.INSTANCE.serviceConfig and throws NullPointerException while it is null.
 */
package com.sankuai.sailor.infra.provider;

import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.I18nFacade;
import com.dianping.monitor.MonitorHelper;
import com.meituan.android.mrn.utils.thread.MrnUtils;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;
import com.sankuai.sailor.infra.provider.config.NetworkProviderConfig;
import com.sankuai.sailor.infra.provider.config.ServiceConfig;
import com.rallavik.android.i18n.client.model.I18nConfig;

public final class ServiceProvider {
    public ServiceConfig serviceConfig;

    public static final class SingletonHolder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();
    }

    public static ServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds the i18n client from the primary I18nConfig's projectId and namespaceId; a null
     * primary config throws NullPointerException here.
     */
    public static TextPackageManager getDefaultI18nClient() {
        I18nConfig i18nConfig = getI18nConfig();
        return I18nFacade.getProductClient(i18nConfig.projectId, i18nConfig.namespaceId);
    }

    /**
     * Same lookup as getDefaultI18nClient, but keyed by the fallback config's projectId and
     * namespaceId.
     */
    public static TextPackageManager getCurrentI18nClient() {
        I18nConfig i18nFallbackConfig = SingletonHolder.INSTANCE.serviceConfig.getI18nFallbackConfig();
        return I18nFacade.getProductClient(i18nFallbackConfig.projectId, i18nFallbackConfig.namespaceId);
    }


    public static MrnUtils getThreadExecutor() {
        return SingletonHolder.INSTANCE.serviceConfig.getThreadExecutor();
    }

    public static NetworkProviderConfig getNetworkProviderConfig() {
        return SingletonHolder.INSTANCE.serviceConfig.getNetworkProviderConfig();
    }

    public static DefaultSafetyNaviObserver getDebugConfig() {
        return SingletonHolder.INSTANCE.serviceConfig.getDebugConfig();
    }

    public static I18nConfig getI18nConfig() {
        return SingletonHolder.INSTANCE.serviceConfig.getI18nConfig();
    }

    public static MonitorHelper getMonitor() {
        return SingletonHolder.INSTANCE.serviceConfig.getMonitor();
    }

    /**
     * Replaces the config wholesale; static getters read it afresh on each call, so later calls
     * see the new values.
     */
    public final void setServiceConfig(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }
}

/*
 * Process-wide registry that hands out infrastructure providers. Most getters delegate to an
 * InfraFactory that must be set through setTaskFactory first. The client provider defaults to the
 * RetrofitManager2 instance and can be replaced.
 */
package com.sankuai.sailor.infra.provider;

import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.infra.provider.interfaces.ClientProvider;
import com.sankuai.sailor.launcher.task.InfraTask;
import com.sankuai.sailor.launcher.task.InfraFactory;

public final class ProviderRegistry {
    /**
     * Null until setTaskFactory runs; every factory-backed getter dereferences it, so calling one
     * earlier throws NullPointerException. hasTaskFactory lets callers check first.
     */
    public InfraFactory taskFactory;

    public ClientProvider clientProvider;

    public static final class SingletonHolder {
        public static final ProviderRegistry INSTANCE;

        static {
            // Built once when SingletonHolder is first loaded, which the JVM does lazily and
            // thread-safely on the first getInstance call.
            ProviderRegistry registry = new ProviderRegistry();
            registry.clientProvider = RetrofitManager2.getInstance();
            INSTANCE = registry;
        }
    }

    public static ProviderRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Returns whatever the factory's newPairProvider gives; whether each call yields a new object
     * is up to the factory.
     */
    public final InfraTask.ConfigHelper getConfigHelper() {
        return taskFactory.newPairProvider();
    }


    public final InfraTask.SystemInfoProvider getActivityProvider() {
        return taskFactory.newSystemInfoProvider();
    }

    public final TunnelUtil getTunnelClient() {
        return taskFactory.newTunnelTool();
    }


    public final InfraTask.ReservedProvider getReservedProvider() {
        return taskFactory.newReservedProvider();
    }


    public final InfraTask.InfraConfigProvider getConfigProvider() {
        return taskFactory.newInfraConfigProvider();
    }


    public final InfraTask.LocationMapProvider getLocationMapProvider() {
        return taskFactory.newLocationMapProvider();
    }

    public final InfraTask.CipStorageProvider getCipStorageProvider() {
        return taskFactory.newCipStorageProvider();
    }

    public final InfraTask.MonitorReporter getMonitorReporter() {
        return taskFactory.newMonitorReporter();
    }

    public final ClientProvider getClientProvider() {
        return clientProvider;
    }


    public final void setTaskFactory(InfraFactory taskFactory) {
        this.taskFactory = taskFactory;
    }


    public final boolean hasTaskFactory() {
        return taskFactory != null;
    }

    /**
     * Replaces the default set in SingletonHolder; getClientProvider returns whatever was set
     * last.
     */
    public final void setClientProvider(ClientProvider clientProvider) {
        this.clientProvider = clientProvider;
    }
}

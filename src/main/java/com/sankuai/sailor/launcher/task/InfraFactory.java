/*
 * Factory that InfraTask registers with ProviderRegistry. Each method returns a new instance on
 * every call, and nothing is cached here. Most products are nested InfraTask classes; the pair
 * provider is a ConfigHelper and the tunnel tool a library TunnelUtil.
 */
package com.sankuai.sailor.launcher.task;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;

public final class InfraFactory {

    @NonNull
    public InfraTask.ConfigHelper newPairProvider() {
        return new InfraTask.ConfigHelper();
    }

    public InfraTask.SystemInfoProvider newSystemInfoProvider() {
        return new InfraTask.SystemInfoProvider();
    }

    public TunnelUtil newTunnelTool() {
        return new TunnelUtil();
    }

    public InfraTask.ReservedProvider newReservedProvider() {
        return new InfraTask.ReservedProvider();
    }

    public InfraTask.InfraConfigProvider newInfraConfigProvider() {
        return new InfraTask.InfraConfigProvider();
    }

    public InfraTask.LocationMapProvider newLocationMapProvider() {
        return new InfraTask.LocationMapProvider();
    }

    public InfraTask.CipStorageProvider newCipStorageProvider() {
        return new InfraTask.CipStorageProvider();
    }

    public InfraTask.MonitorReporter newMonitorReporter() {
        return new InfraTask.MonitorReporter();
    }
}

/*
 * Launch task that sets up Raptor monitoring and CodeLog, then keeps both in line with the current
 * compass. runTask loads the network provider config, sets the monitor sample rate, requests the
 * UUID with UuidNotifier as listener, initializes CodeLog and records a launch event.
 * onCompassChanged copies the compass city id, region and platform hosts map into MonitorUtils and
 * CodeLog.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.meituan.uuid.GetUUID;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.launcher.event.LaunchEventProcessor;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.Map;

public final class RaptorTask extends AbstractCompassTask {

    public RaptorTask() {
        super("raptor");
    }

    @Override
    public final void runTask(Application application) {
        super.runTask(application);
        ServiceProvider.getNetworkProviderConfig();
        com.dianping.monitor.impl.MonitorUrls.setSampleRate(515);
        // The UUID reaches UuidNotifier, which logs it and stores it as the monitor union id.
        GetUUID.getInstance().getSyncUUID(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), new UuidNotifier());
        com.dianping.codelog.CodeLog.init(application, new com.dianping.nvnetwork.SystemUtils2(0));
        LaunchEventProcessor.getInstance().recordEvent("launch_event_raptor_init");
    }

    @Override
    public final String getBizName() {
        return "MTPT.Raptor";
    }

    @Override
    public final void onCompassChanged(I18nCompassInfo compass) {
        // The same hosts map is applied to MonitorUtils and set as CodeLog's Raptor URL; cityId
        // and region likewise feed both libraries.
        Map<String, String> hosts = compass.getConfig().getPlatformtHostsMap();
        String cityId = compass.getCityId();
        String region = compass.getRegion();
        com.dianping.monitor.MonitorUtils.setSessionId(cityId);
        com.dianping.monitor.MonitorUtils.setChannelName(region);
        com.dianping.monitor.MonitorUtils.applyConfigMap(hosts);
        com.dianping.codelog.CodeLog.setBizName(cityId);
        com.dianping.codelog.CodeLog.setAppName(region);
        com.dianping.codelog.CodeLog.setRaptorUrl(hosts);
    }
}

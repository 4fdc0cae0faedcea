/*
 * Initializes Logan at launch with the application, the fixed number 515, the Glide cache key from
 * the config provider, the monitor config name and an NVLinker provider, then records the
 * launch_event_logan_init event. As a compass task it uses MTPT.Logan as its business name and
 * passes the platform hosts map to Logan on every compass change.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.dianping.monitor.MonitorUtils;
import com.dianping.networklog.Logan;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.launcher.event.LaunchEventProcessor;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import dianping.com.nvlinker.NVLinker;

public final class LoganTask extends AbstractCompassTask {
    public LoganTask() {
        super("logan");
    }

    @Override
    public void runTask(Application app) {
        super.runTask(app);
        ServiceProvider.getNetworkProviderConfig();
        Logan.init(app, 515, ProviderRegistry.getInstance().getConfigProvider().getGlideCacheKey(), MonitorUtils.getConfigName(), new LoganNvlinkerProvider());
        LaunchEventProcessor.getInstance().recordEvent("launch_event_logan_init");
    }

    @Override
    public String getBizName() {
        return "MTPT.Logan";
    }

    @Override
    public void onCompassChanged(I18nCompassInfo i18nCompassInfo) {
        Logan.setCustomParameters(i18nCompassInfo.getConfig().getPlatformtHostsMap());
    }

    private static final class LoganNvlinkerProvider implements NVLinker.ILikner {
        @Override
        public String getCityID() {
            // Concatenating with "" turns the city id into its string form.
            return "" + PlatformInfo.getInstance().getCityId();
        }

        @Override
        public String getUnionID() {
            return PlatformInfo.getInstance().getUuid();
        }
    }
}

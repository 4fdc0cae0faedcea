/*
 * Initializes the statistics SDK at launch under the sailor_d key, with an environment object that
 * Statistics queries for app and user values. StatisticsEnvironment answers each getter on demand.
 * It reads the channel from the application and the city, user and location values from
 * PlatformInfo and the config provider, so each answer reflects the state at the time of the call.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.i18n.CompassInfoCache;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.infra.provider.ServiceProvider;

/**
 * Extends AbstractUITask directly, so it skips the launch step recording that MeasurableUITask
 * does.
 */
public final class StatisticsTask extends AbstractUITask {

    public StatisticsTask() {
        super("lx");
    }

    @Override
    public void runTask(Application app) {
        AbsEnvironment absEnvironment = new StatisticsEnvironment(app);

        ServiceProvider.getNetworkProviderConfig().getConfig();

        Statistics.initStatistics(app, absEnvironment, "sailor_d");
    }

    private static class StatisticsEnvironment extends AbsEnvironment {
        private final Application application;

        StatisticsEnvironment(Application application) {
            super();
            this.application = application;
        }

        @Override
        public int getAppId() {
            ServiceProvider.getNetworkProviderConfig();
            // Reports the fixed value 515, the same number passed to the Logan and Pike inits.
            return 515;
        }

        @Override
        public String getAppName() {
            ServiceProvider.getNetworkProviderConfig().getConfig();

            return "SailorCourier";
        }

        @Override
        public String getCh() {
            // The channel is read from the application on every call, not cached.
            return ChannelReader.getChannel(application);
        }

        @Override
        public String getCityId() {
            return String.valueOf(PlatformInfo.getInstance().getCityId());
        }

        @Override
        public String getCompass() {
            ProviderRegistry.getInstance().getConfigProvider();
            String realtimeCompass = "";
            // realtimeCompass starts empty, so the compass JSON always comes from
            // CompassInfoCache.
            if (TextUtils.isEmpty(realtimeCompass)) {
                realtimeCompass = CompassInfoCache.getInstance().getCompassJson();
            }
            return realtimeCompass;
        }

        @Override
        public String getLat() {
            return ProviderRegistry.getInstance().getConfigProvider().getLocationId();
        }

        @Override
        public String getLng() {
            return ProviderRegistry.getInstance().getConfigProvider().getLocationCityId();
        }

        @Override
        public String getLocateCityId() {
            // The locate city id comes straight from PlatformInfo as a string, unlike getCityId,
            // which converts a value with String.valueOf.
            return PlatformInfo.getInstance().getLocateCityId();
        }

        @Override
        public String getUid() {
            return PlatformInfo.getInstance().getUserId();
        }

    }
}

/*
 * UI startup task that installs an environment object on MetricX for it to query app identity and
 * user context. MetricXAppEnvironment computes each answer at call time: channel, uuid, user id
 * and city id come from PlatformInfo, version values from a helper, and the app name is the fixed
 * "Sailor Courier".
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraUITask;
import com.meituan.android.common.metricx.MetricX;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

public final class MetricXEnvTask extends AuroraUITask {

    public MetricXEnvTask() {
        super("metricXEnv");
    }

    @Override
    public void execute(Application application) {
        MetricX.getInstance().setAppEnvironment(new MetricXAppEnvironment());
    }

    public static final class MetricXAppEnvironment extends MetricX.AppEnvironment {
        @Override
        public String getAppName() {
            return "Sailor Courier";
        }

        @Override
        public String getAppVersion() {
            return com.bumptech.glide.load.model.p.versionName();
        }

        @Override
        public String getBuildVersion() {
            return com.bumptech.glide.load.model.p.buildNumber();
        }

        @Override
        public long getVersionCode() {
            return com.bumptech.glide.load.model.p.versionCode();
        }

        @Override
        public String getChannel() {
            return PlatformInfo.getInstance().getChannel();
        }

        @Override
        public String getUuid() {
            return PlatformInfo.getInstance().getUuid();
        }

        @Override
        public String getUserId() {
            return PlatformInfo.getInstance().getUserId();
        }

        /**
         * City id is held as a string; a value that does not parse as a long, such as "abc",
         * becomes 0.
         */
        @Override
        public long getCityId() {
            return NumberUtils.parseLong(PlatformInfo.getInstance().getCityId(), 0L);
        }

        @Override
        public String getToken() {
            return "YOUR_METRICX_TOKEN";
        }

        @Override
        public String getApkHash() {
            // No APK hash is reported; every call returns null.
            return null;
        }
    }
}

/*
 * Initializes Pike at launch. Pike is enabled only when MachUtils reports a test environment, and
 * debug mode is off. PikeGlobal.init then receives the application, the fixed number 515 and a
 * provider that returns the platform UUID.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.dianping.sdk.pike.PikeGlobal;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.provider.ServiceProvider;

public final class PikeTask extends MeasurableUITask {

    public PikeTask() {
        super("pike");
    }

    @Override
    public void runTask(Application application) {
        super.runTask(application);
        final Application app = application;
        PikeGlobal.setEnabled(!com.sankuai.waimai.mach.utils.MachUtils.isTestEnv(app) ? false : true );
        PikeGlobal.setDebugEnabled(false);
        ServiceProvider.getNetworkProviderConfig();
        PikeGlobal.init(app, 515,  new PikeConfigProvider());
    }

    private static final class PikeConfigProvider implements PikeGlobal.UuidProvider {
        @Override
        public String getUuid() {
            return PlatformInfo.getInstance().getUuid();
        }
    }
}

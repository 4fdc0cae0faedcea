/*
 * Initializes DDLoaderManager during UI launch with a MercuryLoadConfig that supplies city, user,
 * uuid and channel from PlatformInfo.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

/**
 * 初始化DDD
 */
public final class DddTask extends MeasurableUITask {

    public DddTask() {
        super("DDD");
    }

    @Override
    public void runTask(Application application) {
        super.runTask(application);

        com.meituan.met.mercury.load.core.DDLoaderManager.init(application, new MercuryLoadConfig());
    }
}

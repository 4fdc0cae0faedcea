/*
 * Runs as an asynchronous launch task that initializes the common infra config manager with the
 * application, then initializes the single page manager.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.infra.base.horn.commonConfig.InfraCommonConfigManager;
import com.sankuai.sailor.infra.commons.page.SinglePageManager;

public final class CommonInitTask extends AuroraAsyncTask {

    public CommonInitTask(){
        super("InfraCommonAsyncTask");
    }

    @Override
    public void execute(Application application) {
        InfraCommonConfigManager.getInstance().init(application);
        SinglePageManager.getInstance().init();
    }
}

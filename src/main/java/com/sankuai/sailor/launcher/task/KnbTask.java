/*
 * Startup task that initializes the KNB container from the application's base context, then
 * registers the JS handlers, so handlers are added only after the container init returns.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.android.aurora.AuroraUITask;
import com.sankuai.sailor.infra.contianer.knb.jshandler.KNBJsHandlerRegistry;

public final class KnbTask extends AuroraUITask {

    public KnbTask() {
        super("knb");
    }

    @Override
    public void execute(Application application) {
        MiscUtils.initKnbContainer(application.getBaseContext());

        KNBJsHandlerRegistry.registerHandlers(application);
    }
}

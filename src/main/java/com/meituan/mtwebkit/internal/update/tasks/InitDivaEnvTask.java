/*
 * Takes the environment info, registers an EnvParamsProvider that wraps it together with the app
 * context, then passes the Diva switch setting to the loader obtained for the mtwebview key. Its
 * result is always true, and DivaVersionInfoTask reads it only so that this setup runs before
 * versions are requested.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.met.mercury.load.core.h;
import com.meituan.met.mercury.load.core.m;
import com.meituan.mtwebkit.internal.MTWebViewAppUtils;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * A task to initialize EnvInfo of Diva
 */

public class InitDivaEnvTask extends Task {
    @Depend
    private MTWebViewEnvInfoTask envInfoTask;

    @Override
    public final Object execute() throws Throwable {
        EnvInfo envInfo = envInfoTask.get();
        m.d(MTWebViewAppUtils.getContext(), new EnvParamsProvider(envInfo));
        h loadManager = m.c("mtwebview");

        if (MTWebViewConfigManager.isDivaSwitchEnabled()) {
            loadManager.s(true);
        } else {
            loadManager.s(false);
        }

        return true;
    }
}

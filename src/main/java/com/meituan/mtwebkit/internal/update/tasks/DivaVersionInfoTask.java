/*
 * Asks the Diva loader for the latest version of the mtwebview resource that matches the process
 * bitness, and reports it through VersionParseCallback as an integer or null.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.h;
import com.meituan.met.mercury.load.core.m;
import com.meituan.mtwebkit.internal.MTWebViewAppUtils;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.task.TaskException;

import java.util.Collections;
import java.util.List;

/**
 * The task to fetch online latest version code from Diva
 */

public class DivaVersionInfoTask extends Task<Integer> {
    @Depend
    private DivaParamTask divaParamTask;

    @Depend
    private InitDivaEnvTask initDivaEnvTask;

    @Override
    public final void start(Callback callback)
            throws TaskException {
        // Only the side effect matters here: reading InitDivaEnvTask's result puts its environment
        // setup before the request, and the returned value is discarded.
        initDivaEnvTask.get();
        h loadManager = m.c("mtwebview");
        DDLoadParams loadParams = new DDLoadParams(0);
        loadParams.extraParams = (List) divaParamTask.get();
        loadManager.o(Collections.singleton(MTWebViewAppUtils.is64Bit() ? "mtwebview_64" : "mtwebview_32"),
                loadParams, new VersionParseCallback(callback));
    }

}

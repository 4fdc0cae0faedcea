/*
 * UI startup task that initialises DpcManager with the application, then writes a warning-level
 * log line under the DataProtect tag marking that init finished.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.aurora.AuroraUITask;
import com.sankuai.meituan.dpc.DpcManager;

public final class DataProtectTask extends AuroraUITask {

    public DataProtectTask() {
        super("DataProtect");
    }

    @Override
    public void execute(Application application) {
        DpcManager.init(application);
        SailorUtils.logWarnWithTagCopy("DataProtect", "DPCInstance init over");
    }
}

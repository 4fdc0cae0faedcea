/*
 * Initializes UpgradeManager with the application's base context and an UpgradeConfig; isAnchors
 * returns true for this task.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.upgrade.UpgradeManager;

public final class UpgradeTask extends AuroraAsyncTask {
    public UpgradeTask() {
        super("DDupdateTask");
    }

    @Override
    public void execute(Application application) {
        UpgradeManager.getInstance().init(application.getBaseContext(), new UpgradeConfig());
    }

    public boolean isAnchors() {
        return true;
    }
}

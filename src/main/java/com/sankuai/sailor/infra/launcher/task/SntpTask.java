/*
 * Starts SNTP time sync, first setting OknvCallFactory as the SntpSync call factory so its
 * requests go through the factory registered as oknv.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.time.SntpSync;

/**
 * SNTP 时间同步初始化
 */
public final class SntpTask extends AuroraAsyncTask {

    public SntpTask() {
        super("sntp");
    }

    @Override
    public void execute(Application application) {
        SntpSync.getInstance().setCallFactory(new OknvCallFactory());
        SntpSync.init(application);
    }
}

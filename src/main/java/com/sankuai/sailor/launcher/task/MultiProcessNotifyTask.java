package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraUITask;
import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;

/**
 * Registers this process's MultiProcessNotify receiver, so that its listeners hear what the other processes send.
 */
public final class MultiProcessNotifyTask extends AuroraUITask {

    public MultiProcessNotifyTask() {
        super("MultiProcessNotify");
    }

    @Override
    public void execute(Application application) {
        MultiProcessNotify.getInstance();
    }
}

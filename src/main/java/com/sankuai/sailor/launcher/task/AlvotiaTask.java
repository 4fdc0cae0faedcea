package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.infra.base.network.interceptor.AlvotiaInterceptor;

public final class AlvotiaTask extends AuroraAsyncTask {

    public AlvotiaTask() {
        super("alvotia");
    }

    @Override
    public void execute(Application application) {
        // The interceptor gets a fresh AlvotiaHelper, which wraps the SDK calls for init, token
        // requests and account id.
        AlvotiaInterceptor.setup(application, new AlvotiaHelper());
    }
}

/*
 * Async startup task that initializes ServiceLoader with an error listener that reports to
 * Sniffer. It then initializes the project SoLoader, followed by the com.facebook.soloader one
 * with false as its second argument.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.soloader.SoLoader;
import com.sankuai.meituan.serviceloader.ServiceLoader;

public final class ServiceLoaderTask extends AuroraAsyncTask {

    public ServiceLoaderTask() {
        super("serviceloader");
    }

    @Override
    public void execute(Application application) {
        ServiceLoader.initialize(application, new ServiceLoaderErrorListener());
        SoLoader.init(application);
        com.facebook.soloader.SoLoader.init(application, false);
    }
}

/*
 * Runnable holding a ServiceModule and its SdkConfig so that the module's asyncInit can run on a
 * pool thread.
 */
package com.sankuai.xm.base.init;

import com.sankuai.xm.base.SdkConfig;

public final class InitTask implements Runnable {
    public final ServiceModule owner;
    public final SdkConfig config;

    public InitTask(ServiceModule owner, SdkConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void run() {
        owner.asyncInit(config);
    }
}

/*
 * Background startup task that registers the marketing share receiver through
 * ShareReceiverRegistrar; the application argument is not used.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.market.marketing.web.ShareReceiverRegistrar;

public final class MarketingTask extends AuroraAsyncTask {

    public MarketingTask() {
        super("marketing");
    }

    @Override
    public void execute(Application application) {
        ShareReceiverRegistrar.registerShareReceiver();
    }
}

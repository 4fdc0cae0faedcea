/*
 * Async startup task that initializes Sniffer with a new SnifferConfigImpl supplying the city and
 * user ids.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.common.sniffer.Sniffer;

public final class SnifferTask extends AuroraAsyncTask {

    public SnifferTask() {
        super("sniffer");
    }

    @Override
    public void execute(Application application) {
        Sniffer.init(application, new SnifferConfigImpl());
    }
}

/*
 * Async launch task named "badge" that registers a BadgeProducerImpl for the application with
 * BadgeEngine, passing null as the third argument.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.common.badge.BadgeEngine;

public final class BadgeTask extends AuroraAsyncTask {

    public BadgeTask() {
        super("badge");
    }

    @Override
    public final void execute(Application application) {
        BadgeEngine.register(application, new BadgeProducerImpl(application), null);
    }
}

/*
 * UI launch task named "LaunchDefenderTask" that has DefenderI18nTool sync its i18n XML and save
 * the start-up URL, both through PushLogger's context; the application argument is unused.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.aurora.AuroraUITask;
import com.sankuai.sailor.infra.commons.metrics.utils.DefenderI18nTool;

public final class LaunchDefenderUiTask extends AuroraUITask {

    public LaunchDefenderUiTask() {
        super("LaunchDefenderTask");
    }

    @Override
    public final void execute(Application application) {
        DefenderI18nTool.syncI18nXml(PushLogger.getContext());
        DefenderI18nTool.saveStartUpUrl(PushLogger.getContext());
    }

}

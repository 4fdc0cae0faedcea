/*
 * Opens a task screen when the waybill card is tapped. If ActivityManager reports no tasks for the
 * app, it starts CourierMainActivity from the application context with the "NewTask" extra set to
 * true. Otherwise, including when the service is unavailable, it logs and calls
 * NewTaskActivity.launch().
 */
package com.sankuai.sailor.overlay.component;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.List;

public final class TaskLaunchClickListener implements View.OnClickListener {
    public TaskLaunchClickListener() {
    }

    @Override
    public final void onClick(View data) {
        AopHelper.onViewClicked(data);
        ActivityManager systemService = (ActivityManager) PushLogger.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (systemService != null) {
            List<?> appTasks;
            appTasks = systemService.getAppTasks();
            if (appTasks == null || appTasks.isEmpty()) {
                // can't find tasks, so start the main activity in a new task
                Intent i = new Intent(PushLogger.getContext()
                        .getApplicationContext(), CourierMainActivity.class);
                i.putExtra("NewTask", true);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PushLogger.getContext().getApplicationContext().startActivity(i);
                SailorUtils.logWarnWithTagCopy("Overlay", "start NewTaskActivity by MainActivity");
                // Returning here keeps NewTaskActivity.launch from also running.
                return;
            }
        }
        SailorUtils.logWarnWithTagCopy("Overlay", "start NewTaskActivity");
        NewTaskActivity.launch();
    }
}

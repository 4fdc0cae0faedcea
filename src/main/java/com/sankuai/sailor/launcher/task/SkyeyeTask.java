/*
 * Async startup task that reads the operator code and, only on API 25 and below, the notification
 * permission state. It then starts SkyeyeCore with a SkyeyeInfoProvider holding both values.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;

public final class SkyeyeTask extends AuroraAsyncTask {

    public SkyeyeTask() {
        super("Skyeye");
    }

    @Override
    public void execute(Application application) {
        String mno = AppUtil.getMNO(application);
        String notificationStatus = "未确定";
        // On newer APIs the status stays "未确定" here, because SkyeyeInfoProvider queries it live
        // instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                NotificationManagerCompat manager = NotificationManagerCompat.from(application);
                if (manager != null) {
                    notificationStatus = manager.areNotificationsEnabled() ? "开启推送权限" : "未开启推送权限";
                }
            } catch (Exception ignore) {
            }
        }
        SkyeyeCore.init(application, new SkyeyeInfoProvider(application, mno, notificationStatus));
    }
}

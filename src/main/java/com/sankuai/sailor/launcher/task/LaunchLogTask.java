/*
 * At launch, reports one "deviceLockStatus" event to CourierMonitor. The event records whether the
 * screen is on, the keyguard is showing, the device is locked and the user's credential-protected
 * storage is unlocked. Each flag is sent as the string "true" or "false".
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import androidx.core.os.UserManagerCompat;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.HashMap;

public final class LaunchLogTask extends AuroraAsyncTask {

    public LaunchLogTask() {
        super("LaunchLogTask");
    }


    @Override
    public final void execute(Application application) {
        SailorUtils.logWarnWithTagCopy("LaunchLogTask", "execute");
        try {

            KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
            PowerManager pm = (PowerManager) application.getSystemService(Context.POWER_SERVICE);

            // Without either service the event is skipped entirely rather than sent with partial
            // flags.
            if (keyguardManager == null || pm == null) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();

            final boolean isScreenOn = pm.isInteractive();
            params.put("isScreenOn", String.valueOf(isScreenOn));

            final boolean isLocked = keyguardManager.isKeyguardLocked();
            params.put("isLocked", String.valueOf(isLocked));

            final boolean isDeviceLocked = keyguardManager.isDeviceLocked();
            params.put("isDeviceLocked", String.valueOf(isDeviceLocked));


            // isUserUnlocked is false before the first unlock after boot, when only
            // device-protected storage can be read.
            final boolean isStorageAvailable = UserManagerCompat.isUserUnlocked(application);
            params.put("isStorageAvailable", String.valueOf(isStorageAvailable));

            CourierMonitor.getInstance().reportEvent("deviceLockStatus", params);

        } catch (Throwable e) {
            SailorUtils.logWarnFormattedThrowable("LaunchLogTask", "execute error ", e);
        }

    }
}

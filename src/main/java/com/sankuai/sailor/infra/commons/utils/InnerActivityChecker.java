/*
 * Decides whether an Intent resolves to an activity of the app itself. It asks the package manager
 * for every activity that can handle the intent, skips malformed results, and returns true at the
 * first one whose package equals the app's own package, logging each step. Both the context and
 * the package name come from PushLogger.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;

import java.util.List;

public final class InnerActivityChecker {

    public static boolean isInnerActivity(Intent intent) {
        PackageManager pm = PushLogger.getContext().getPackageManager();
        String packageName = PushLogger.getContext().getPackageName();
        // MATCH_ALL asks the package manager not to filter the matches, so activities that would
        // otherwise be left out are checked as well.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);

        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo == null || resolveInfo.activityInfo == null
                    || resolveInfo.activityInfo.packageName == null) {
                SailorUtils.logWarnWithTagCopy("SailorInstall", "isInnerActivity resolve invalid");
                continue;
            }

            // 存在响应的 activity 且属于本应用
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // An empty list, or a list with only other packages, falls through to false; a null
            // own package name can never match.
            if (packageName != null && packageName.equals(activityInfo.packageName)) {
                SailorUtils.logWarnWithTagCopy("SailorInstall", "isInnerActivity true");
                return true;
            }

            SailorUtils.logWarnWithTagCopy("SailorInstall", "isInnerActivity resolveInfo packageName:"
                    + resolveInfo.activityInfo.packageName);
        }

        SailorUtils.logWarnWithTagCopy("SailorInstall", "isInnerActivity false;");
        return false;
    }
}

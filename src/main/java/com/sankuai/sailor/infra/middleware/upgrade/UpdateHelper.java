/*
 * Drives the in-app upgrade flow. checkUpgrade starts one UpgradeManager request at a time with a
 * CommonUtils2 callback, which later clears isUpgrading and hands the result to showUpgradeDialog.
 * showUpgradeDialog filters out missing, non-newer or not-updated versions, asks UpgradeManager
 * whether to show, reports the display and opens an UpgradeRemindDialog. openAppMarket, reached
 * from that dialog's update button, opens the store page, falling back to a system-chosen handler
 * and then to the Google Play web link.
 */
package com.sankuai.sailor.infra.middleware.upgrade;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.MonitorUtils;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.provider.ServiceProvider;

import java.util.HashMap;

public final class UpdateHelper {

    /**
     * Set by checkUpgrade and reset by the CommonUtils2 callbacks; while true, further
     * checkUpgrade calls do nothing.
     */
    public static boolean isUpgrading = false;

    public UpdateHelper() {
    }

    public static void showUpgradeDialog(final Activity activity, final VersionInfo versionInfo) {
        // The value from MonitorUtils.getConfigType() must be below versionInfo.currentVersion,
        // and isUpdated must be true, or no dialog is shown.
        if (versionInfo == null || MonitorUtils.getConfigType() >= versionInfo.currentVersion || !versionInfo.isUpdated) {
            SailorUtils.logWarnFormattedTagged("DDUpdateHelper", "doUpgrade failed, version is not valid");
            return;
        }

        if (UpgradeManager.getInstance().shouldShowUpgrade(versionInfo)) {
            // Reports HomePageShowDialog with status 0 and the app start count before the dialog
            // opens.
            final HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("status", String.valueOf(0));
            hashMap.put("appCnt", String.valueOf(SecureUtils.getAppStartCount()));
            CourierMonitor.getInstance().reportValue("HomePageShowDialog", 0, hashMap);
            new UpgradeRemindDialog(activity).showUpgradeInfo(versionInfo);
        }
    }

    public static void checkUpgrade() {
        if (isUpgrading) {
            return;
        }
        isUpgrading = true;
        UpgradeManager.getInstance().requestUpgrade(new CommonUtils2(0));
    }

    public static void openAppMarket(final Activity a) {
        // A null activity is logged and reported, and no store page is opened.
        if (a == null) {
            ServiceProvider.getNetworkProviderConfig().getClass();
            SailorUtils.logWarnFormattedTagged("SailorCourier", "context为空，跳转应用市场失败, from: {0}", 0);
            ExceptionReporter.reportErrorCode("context为空，跳转应用市场失败, from:" + 0, 1, UpdateHelper.class);

            return;
        }
        final String packageName = a.getPackageName();

        Intent marketIntent = null;
        Uri marketUri = null;
        try {
            marketUri = Uri.parse("market://details?id=" + packageName);
            marketIntent = new Intent("android.intent.action.VIEW", marketUri);
            // The first attempt is limited to the platform's market package and is started only if
            // resolveActivity finds a handler for it.
            marketIntent.setPackage(PlatformInfo.getInstance().getMarketPackage());
            marketIntent.addFlags(268435456);
            if (a.getPackageManager().resolveActivity(marketIntent, 65536) != null) {
                SailorUtils.logWarnWithTagCopy("DDUpdateHelper", "start marketIntent package=" + PlatformInfo.getInstance().getMarketPackage());
                a.startActivity(marketIntent);
            } else {
                // the preferred store is missing, let the system pick a handler for the market link
                SailorUtils.logWarnWithTagCopy("DDUpdateHelper", "start packageUri=" + marketUri);
                Intent packageIntent = new Intent("android.intent.action.VIEW", marketUri);
                packageIntent.addFlags(268435456);
                a.startActivity(packageIntent);
            }
        } catch (Exception exp) {
            SailorUtils.logWarnWithTagCopy("DDUpdateHelper", "openAppMarketDetail exception: " + exp);
            ExceptionReporter.reportExceptionWithMessage(UpdateHelper.class, exp, "openAppMarketDetail");
            openGooglePlay(a);
        }
    }

    /**
     * Unlike openAppMarket, nothing here catches a failure to start the activity, so it propagates
     * to the caller.
     */
    public static void openGooglePlay(Context context) {
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Uri markerId = Uri.parse(url);
        Intent storeIntent = new Intent("android.intent.action.VIEW", markerId);
        storeIntent.addFlags(268435456);
        context.startActivity(storeIntent);

    }
}

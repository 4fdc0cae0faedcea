/*
 * Launch step that runs once on the UI thread after the splash delay. If the "soFileCheck" config
 * is on and the native library check fails, it shows a warning dialog, reports the event and
 * returns while the splash is still open. Otherwise a logged-in user goes straight to
 * CourierMainActivity. A logged-out user gets a one-off location request and then either a login
 * flow or the region picker, depending on a stored flag. On every path except the warning path,
 * the splash activity finishes at the end of run.
 */
package com.sankuai.sailor.shell;

import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.metrics.Metrics;
import com.sankuai.sailor.baseadapter.commons.account.LoginCallback;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.system.DeviceInfo2;
import com.sankuai.sailor.baseadapter.extension.courier.account.RegionSelectActivity;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

import java.util.HashMap;

public final class SplashLaunchTask implements Runnable {
    public final SplashActivity activity;

    public SplashLaunchTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The check defaults to enabled when the config has no "soFileCheck" value.
        boolean checkEnable = CourierConfig.getInstance().getBoolean("soFileCheck", true);
        if (checkEnable && !DeviceInfo2.checkNativeLibraries(activity)) {
            CourierAlertDialog dialog = new CourierAlertDialog(activity, activity.i18nClient.translateOrDefault("app_popup_download_reminder_title", "Warning"), activity.i18nClient.translateOrDefault("app_popup_download_reminder_content", "Your app may be damaged, please download the app in the official app store."));
            dialog.setCancelButton(activity.i18nClient.translateOrDefault("app_popup_download_reminder_cancel", "Cancel"), new FinishClickListener(activity));
            dialog.setConfirmButton(activity.i18nClient.translateOrDefault("app_popup_download_reminder_download", "Download"), new DownloadClickListener(activity));
            // Cancel finishes the splash, Download opens the store, and the Back-release listener
            // keeps the user from dismissing the dialog without choosing.
            dialog.setOnKeyListener(new BackKeyListener());
            dialog.show();
            HashMap<String, String> customTags = new HashMap<>();
            DeviceInfo2.addDeviceInfo(customTags);
            CourierMonitor.getInstance().reportCount("showPackageBrokenDialog", customTags);
            // Returning skips the finish call below, so the splash stays underneath the dialog
            // until a button is pressed.
            return;
        }

        if (LoginManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, CourierMainActivity.class);
            intent.putExtra("form_splash", true);
            // Forwards a deep link only if TransferUtil can resolve a target page from it.
            SplashActivity.copyDeepLinkData(activity, intent);
            activity.startActivity(intent);
            Metrics.getInstance().recordLaunchStep("start_main");
        } else {
            Metrics.getInstance().disableLaunchSpeedMeter();
            CourierLocationService.getInstance().locateOnce(activity.getApplicationContext(), null);
            // The flag is stored as the text "true" or "false"; a missing key reads as "false" and
            // so opens region selection.
            String hasChosenRegion = CipStorage.getInstance(activity, 1, "mach").getString("haveChooseRegion", String.valueOf(false));
            if (hasChosenRegion.equals(String.valueOf(true))) {
                LoginManager.getInstance().login(new LoginCallback() {
                    @Override
                    public void onSuccess(MTUserInfo user) {
                        // The context does not come from the splash activity, so
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from it, and
                        // CLEAR_TASK drops whatever was on the task.
                        Context context = PushLogger.getContext();
                        Intent intent = new Intent(context, CourierMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SplashActivity.copyDeepLinkData(activity, intent);
                        context.startActivity(intent);
                    }
                    // On a failed login no page is opened from this callback.
                    @Override
                    public void onFail(int errorCode, String msg) {
                    }
                });

            } else {
                RegionSelectActivity.openRegionSelect();
            }
        }

        // Runs right after starting the main page, issuing the login call or opening the region
        // picker.
        activity.finish();
    }
}

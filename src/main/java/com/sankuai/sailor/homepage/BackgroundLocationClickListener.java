/*
 * Handles the tap that takes a courier online by checking location permissions first. If
 * continuous location is allowed, the click either shows the background-location disclosure or
 * goes straight to homeLogic.handleOnlineStatus. The disclosure is shown only when the stored
 * "background_location" flag is unset, the device runs Android Q or newer, and background location
 * is not yet granted. If continuous location is not allowed, LocationPermissionDialog is shown
 * instead. In every branch the click is then reported with the locale and courier id, followed by
 * the online-home report.
 */
package com.sankuai.sailor.homepage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.view.dialog.DisclosureDialog;
import com.sankuai.sailor.homepage.view.dialog.LocationPermissionDialog;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.HashMap;
import java.util.Map;

public final class BackgroundLocationClickListener implements View.OnClickListener {
    /**
     * Host activity whose i18nClient and homeLogic are read on each click.
     */
    public final CourierMainActivity activity;

    public BackgroundLocationClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);

        // A checkPermission result above zero counts as granted. Zero or a negative result falls
        // through to LocationPermissionDialog.
        if (Privacy.createPermissionGuard().checkPermission(activity,
                "Locate.continuous", "sailor_d_privacy_token") > 0) {
            // All three conditions must hold. Below Q, or once the flag is set, or with background
            // location already granted, the click goes straight to handleOnlineStatus.
            if (!CourierCipStorage.getInstance().getBoolean("background_location", false)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                DisclosureDialog dialog = new DisclosureDialog(activity,
                        activity.i18nClient.translate("background_location_permission_title"),
                        activity.i18nClient.translate("background_location_permission_content"), true);
                String localizedBtnContinue = activity.i18nClient.translateOrDefault("courier_location_permission_popup_btn_continue", "Continue");
                // The continue button hands control to BackgroundLocationClickListener2, labelled
                // with the translated text or "Continue" when no translation exists.
                dialog.setContinueAction(new BackgroundLocationClickListener2(activity), localizedBtnContinue);
                // The flag is stored before the dialog shows, so later clicks skip the disclosure
                // even if this one is dismissed without continuing.
                CourierCipStorage.getInstance().putBoolean("background_location", true);
                dialog.show();
            } else {
                activity.homeLogic.handleOnlineStatus();
            }
        } else {
            LocationPermissionDialog dialog = new LocationPermissionDialog(activity);
            dialog.show();
        }

        Map<String, Object> labs = new HashMap<>();
        labs.put("Language", PlatformInfo.getInstance().getLocaleTag());
        // Falls back to an empty string when no courier is loaded, so the label never holds null.
        labs.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");

        JudasManualManager.EventBuilder
                eventBuilder = JudasManualManager.createClickEvent("b_sailor_d_s5bi9vuj_mc", "c_sailor_d_lzye19mk", AppUtil.generatePageInfoKey(activity));
        eventBuilder.sendWithParams(labs);
        eventBuilder.send();

        com.airbnb.lottie.utils.b.reportGotoOnlineHome();
    }
}

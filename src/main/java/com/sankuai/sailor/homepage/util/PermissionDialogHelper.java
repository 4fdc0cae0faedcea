/*
 * Dialog and tracking helpers for the homepage. showLocationPermissionDialog shows a localized
 * disclosure dialog whose continue button requests location permission; it is gated by two
 * MatrixPermissionUtils checks, and each showing is counted in courier storage. showTransDialog
 * packs texts and callbacks into a DialogConfig and hands it to TransDialogActivity on the current
 * activity. reportPushDialogShow records a pushDialogShow event with the push code.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.sankuai.sailor.base.manager.OverheatDialogDismissListener;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.homepage.view.dialog.DisclosureDialog;
import com.sankuai.sailor.homepage.view.dialog.TransDialogActivity;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

import java.util.HashMap;

/**
 * 通用工具类
 */
public class PermissionDialogHelper {

    public static void showLocationPermissionDialog(final Activity activity) {
        // Both checks must pass: location permission must still be needed, and a request must
        // currently be allowed. Otherwise no dialog appears and the counter is left unchanged.
        if (!MatrixPermissionUtils.needLocationPermission(activity)) {
            return;
        }
        if (!MatrixPermissionUtils.shouldRequestLocationPermission()) {
            return;

        }
        // All texts come from one product client. The button text falls back to "Continue" when no
        // translation exists, while title and content have no fallback here.
        TextPackageManager textPackageManager = I18nFacade.getProductClient("7", "zte7ghmmjk");
        String title = textPackageManager.translate("online_permission_popup_title");
        String content = textPackageManager.translate("online_permission_popup_content");
        final DisclosureDialog shareDialog =
                new DisclosureDialog(activity, title, content, true);
        String buttonText = textPackageManager.translateOrDefault("courier_location_permission_popup_btn_continue", "Continue");
        shareDialog.setContinueAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the permission request starts.
                AopHelper.trackClick(v);
                MatrixPermissionUtils.requestLocationPermission(activity);
            }
        }, buttonText);
        shareDialog.show();
        // dialog_count goes up by one each time this method reaches show(), whatever the user then
        // taps.
        int enquiryCount = CourierCipStorage.getInstance().getInt("dialog_count");
        enquiryCount++;
        CourierCipStorage.getInstance().put("dialog_count", enquiryCount);
    }

    public static void showTransDialog(String title, String message, String positive, String negative,
                                       DialogInterface.OnClickListener onPositiveClickListener,
                                       DialogInterface.OnClickListener onNegativeClickListener, DialogInterface.OnShowListener onShowListener,
                                       OverheatDialogDismissListener onDismissListener) {
        Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
        // With no current activity, the call returns silently and none of the listeners is
        // invoked, including the dismiss callback.
        if (activity == null) {
            return;
        }
        TransDialogActivity.DialogConfig config = new TransDialogActivity.DialogConfig();
        config.setTitle(title);
        config.setMessage(message);
        config.setPositiveText(positive);
        config.setNegativeText(negative);
        config.setPositiveListener(onPositiveClickListener);
        config.setNegativeListener(onNegativeClickListener);
        config.setShowListener(onShowListener);
        config.setDismissCallback(onDismissListener);
        TransDialogActivity.showDialog(activity, config);
    }

    public static void reportPushDialogShow(PushExtra extra) {
        // A null extra records nothing. The event carries only the push code, under the key
        // pushCode.
        if (extra == null) {
            return;
        }
        HashMap<String, String> customMap = new HashMap<>();
        customMap.put("pushCode", extra.pushCode);
        CourierMonitor.getInstance().trackEvent("pushDialogShow", customMap);
    }
}

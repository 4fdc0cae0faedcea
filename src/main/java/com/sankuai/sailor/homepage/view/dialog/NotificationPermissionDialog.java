/*
 * Asks the user, at most once per calendar day, to turn on notifications. showIfNeeded compares
 * the stored last-check time with the server clock. On a new day, or when no time is stored, it
 * builds and shows the dialog over the current activity, but only if notifications are off. Texts
 * come from the i18n client with English fallbacks, and the two buttons get a settings listener
 * and a close listener. The check time is stored on every call, whether or not the dialog
 * appeared.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.monitor.MonitorUtils;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.system.MyActivityManager;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class NotificationPermissionDialog extends Dialog {

    public static void showIfNeeded() {
        long lastCheckTime = CourierCipStorage.getInstance().getLong("key_notification_permission_check_time");
        long now = ServerClock.currentTimeMillis();
        // A stored value of 0 or less means never checked and goes straight on. For example, a
        // check earlier today followed by a call this evening fails isSameDay's negation and skips
        // the whole block.
        if (lastCheckTime <= 0 || !MonitorUtils.isSameDay(lastCheckTime, now)) {
            Activity activity = MyActivityManager.INSTANCE.getCurrentActivity();
            // A finishing or destroyed activity cannot host a dialog window, so the prompt is
            // skipped.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                    NotificationPermissionDialog dialog = new NotificationPermissionDialog(activity);
                    TextPackageManager i18n = I18nFacade.getProductClient("7", "zte7ghmmjk");
                    // The content view must be set before the findViewById calls below, or they
                    // find no views.
                    WindowInsetsHelper.setDialogContentViewWithInsets(dialog, LayoutIds.dialog_notification_permission);

                    TextView messageView = dialog.findViewById(ViewIds.tv_message);
                    DataServiceUtils.applyRegularTypeface(messageView);
                    TextView titleView = dialog.findViewById(ViewIds.tv_title);
                    DataServiceUtils.applyBoldTypeface(titleView);
                    titleView.setText(i18n.translateOrDefault("text_enroll_soundopen_popup_title", "Turn on the notification"));
                    messageView.setText(i18n.translateOrDefault("text_enroll_soundopen_popup_content",
                            "To avoid missing any incoming orders and affecting your group performance, please ensure the notification is on and do not mute your phone while online"));

                    TextView confirmView = dialog.findViewById(ViewIds.tv_confirm);
                    DataServiceUtils.applyBoldTypeface(confirmView);
                    TextView cancelView = dialog.findViewById(ViewIds.tv_cancel);
                    DataServiceUtils.applyBoldTypeface(cancelView);
                    confirmView.setText(i18n.translateOrDefault("text_enroll_soundopen_popup_go", "Fix it now"));
                    cancelView.setText(i18n.translateOrDefault("text_enroll_soundopen_popup_later", "Remind me later"));
                    confirmView.setOnClickListener(new NotificationPermissionSettingsListener(dialog));
                    cancelView.setOnClickListener(new NotificationPermissionCloseListener(dialog));
                    dialog.show();
                }
            }
        }
        // Storing now unconditionally means a day's attempt is used up even when no activity was
        // available or notifications were already on.
        CourierCipStorage.getInstance().put("key_notification_permission_check_time", now);
    }

    public NotificationPermissionDialog(Context context) {
        super(context);
    }

    @Override
    public final void show() {
        // The window background is cleared before showing, so only the layout's own background is
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.show();
    }
}

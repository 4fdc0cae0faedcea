/*
 * Hosts push-driven reassignment dialogs inside an activity started from PushLogger's context.
 * Each static launcher turns a PushExtra into JSON with Gson. It then starts this activity in a
 * new task with a dialog type of 1, 2 or 3 and a register flag. onCreate reads the intent back and
 * finishes on a missing intent, an unknown type or extras that fail to parse. Otherwise it binds
 * and shows an OverTimeRemindPushDialog for that type, with a TransDialogFinishListener built from
 * this activity as the dismiss listener. onDestroy dismisses any dialog still held.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.android.time.ServerClock;
import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.homepage.util.PushStatistics;
import com.sankuai.waimai.mach.utils.GsonUtils;

public class CourierTransDialogActivity extends BaseActivity {
    /**
     * These extra keys are shared by the static launchers and onCreate, so both sides must use the
     * same strings.
     */
    private static final String KEY_DIALOG_TYPE = "key_dialog_type";
    private static final String KEY_DIALOG_PUSH_EXTRA = "key_dialog_push_extra";
    private static final String KEY_DIALOG_IS_MAIN_PAGE_DIALOG = "key_dialog_is_main_page_dialog";

    /**
     * Kept so onDestroy can dismiss it. It stays null if onCreate finishes before creating it.
     */
    public OverTimeRemindPushDialog dialog;

    /**
     * Drops pushes already past expireTime by the server clock. For example, with expireTime 1000,
     * now 1001 returns without launching, while now 1000 still launches.
     */
    public static void launchMainPageDialog(PushExtra pushExtra, boolean isRegister) {
        long now = ServerClock.currentTimeMillis();
        if (now > pushExtra.expireTime) {
            return;
        }
        Intent intent = new Intent(PushLogger.getContext(), CourierTransDialogActivity.class);
        intent.putExtra(KEY_DIALOG_TYPE, 1);
        intent.putExtra(KEY_DIALOG_IS_MAIN_PAGE_DIALOG, isRegister);
        // Serialization errors are swallowed. If the JSON ends up null or empty, the extra is left
        // out, and onCreate then parses null into no PushExtra and finishes.
        String pushExtraStr = null;
        try {
            pushExtraStr = GsonUtils.newGson().toJson(pushExtra);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(pushExtraStr)) {
            intent.putExtra(KEY_DIALOG_PUSH_EXTRA, pushExtraStr);
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PushLogger.getContext().startActivity(intent);
    }

    /**
     * Type 2 never registers its dialog, because the main-page flag is passed as false.
     */
    public static void launchDeliveryDialog(PushExtra pushExtra) {
        long now = ServerClock.currentTimeMillis();
        if (now > pushExtra.expireTime) {
            return;
        }
        Intent intent = new Intent(PushLogger.getContext(), CourierTransDialogActivity.class);
        intent.putExtra(KEY_DIALOG_TYPE, 2);
        intent.putExtra(KEY_DIALOG_IS_MAIN_PAGE_DIALOG, false);
        String pushExtraStr = null;
        try {
            pushExtraStr = GsonUtils.newGson().toJson(pushExtra);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(pushExtraStr)) {
            intent.putExtra(KEY_DIALOG_PUSH_EXTRA, pushExtraStr);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PushLogger.getContext().startActivity(intent);
    }

    /**
     * Unlike the other two launchers, this one has no expireTime check, so it starts the activity
     * however old the push is.
     */
    public static void launchAlertDialog(PushExtra pushExtra, boolean isRegister) {
        Intent intent = new Intent(PushLogger.getContext(), CourierTransDialogActivity.class);
        intent.putExtra(KEY_DIALOG_TYPE, 3);
        intent.putExtra(KEY_DIALOG_IS_MAIN_PAGE_DIALOG, isRegister);
        String pushExtraStr = null;
        try {
            pushExtraStr = GsonUtils.newGson().toJson(pushExtra);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(pushExtraStr)) {
            intent.putExtra(KEY_DIALOG_PUSH_EXTRA, pushExtraStr);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PushLogger.getContext().startActivity(intent);
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent ends the activity at once.
        if (getIntent() == null) {
            finish();
            return;
        }

        // 1: reassign, 2: reassign with new order, 3: reassign fallback
        final int dialogType = getIntent().getIntExtra(KEY_DIALOG_TYPE, 0);
        // This also rejects the 0 returned when the type extra is absent.
        if (dialogType != 1 && dialogType != 2 && dialogType != 3) {
            finish();
            return;
        }

        final String pushExtraStr = getIntent().getStringExtra(KEY_DIALOG_PUSH_EXTRA);
        // Parse errors are swallowed and treated like a missing extra: pushExtra stays null and
        // the activity finishes.
        PushExtra pushExtra = null;
        try {
            pushExtra = GsonUtils.newGson().fromJson(pushExtraStr, PushExtra.class);
        } catch (Exception ignored) {
        }
        if (pushExtra == null) {
            finish();
            return;
        }
        // The dialog is built with this activity as its context.
        dialog = new OverTimeRemindPushDialog(this);
        // Each case binds its content, shows the dialog and then attaches the dismiss listener.
        // Types 1 and 2 also track a page view with the delivery task id; type 3 does not.
        switch (dialogType) {
            case 1: {
                dialog.bindReassign(pushExtra);
                dialog.show();
                dialog.setOnDismissListener(new TransDialogFinishListener(this));
                PushStatistics.trackPageView("c_sailor_d_t3kzjgjb", pushExtra.deliveryTaskId, dialog);
                break;
            }
            case 2: {
                dialog.bindReassignNewOrder(pushExtra);
                dialog.show();
                dialog.setOnDismissListener(new TransDialogFinishListener(this));
                PushStatistics.trackPageView("c_sailor_d_t3kzjgjb", pushExtra.deliveryTaskId, dialog);
                break;
            }
            case 3: {
                dialog.bindReassignFallback(pushExtra);
                dialog.show();
                dialog.setOnDismissListener(new TransDialogFinishListener(this));
                break;
            }
            // This branch cannot be reached after the type check above; if it were, it would
            // finish without registering anything.
            default: {
                finish();
                return;
            }
        }
        // Registration happens only after a successful bind and show. The flag defaults to false
        // when the extra is absent.
        final boolean isRegister = getIntent().getBooleanExtra(KEY_DIALOG_IS_MAIN_PAGE_DIALOG, false);
        if (isRegister) {
            OverTimeRemindPushDialog.registerDialog(dialog);
        }
    }

    @Override
    public final void onDestroy() {
        // Dismissing here stops the dialog's window from outliving the activity when it is
        // destroyed while the dialog is showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}

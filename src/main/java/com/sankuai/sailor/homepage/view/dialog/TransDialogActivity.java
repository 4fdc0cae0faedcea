/*
 * Shows a CourierAlertDialog inside an activity of its own. showDialog stores the caller's
 * DialogConfig in the static dialogConfigs map under a generated id and starts this activity with
 * that id. onCreate takes the config out of the map, builds and shows the dialog, and the activity
 * finishes when the dialog is dismissed. A missing intent, id or config finishes the activity at
 * once without showing anything.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.base.manager.OverheatDialogDismissListener;

/**
 * 以 Activity 承载 CourierAlertDialog 弹窗，弹窗关闭时结束 Activity
 */
public class TransDialogActivity extends BaseActivity {
    private static final String KEY_DIALOG_ID = "key_dialog_id";
    /**
     * Handoff from showDialog to onCreate, keyed by dialog id. Each entry is removed as soon as
     * onCreate reads it, so an id is used once.
     */
    public static final LongSparseArray<TransDialogActivity.DialogConfig> dialogConfigs = new LongSparseArray<>();

    public static void showDialog(@NonNull Activity activity, @Nullable TransDialogActivity.DialogConfig config) {
        long currentMillis = System.currentTimeMillis();
        long random = (long) (Math.random() * 1000);
        // 保证 Activity 和 Dialog 一一对应
        long dialogId = currentMillis * 10000L + random;
        dialogConfigs.put(dialogId, config);
        Intent intent = new Intent();
        intent.setClass(activity, TransDialogActivity.class);
        intent.putExtra(KEY_DIALOG_ID, dialogId);
        activity.startActivity(intent);
    }

    @Override
    public final void finish() {
        super.finish();
        //去除淡入淡出效果
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            long dialogId = getIntent().getLongExtra(KEY_DIALOG_ID, 0);
            if (0 != dialogId) {
                TransDialogActivity.DialogConfig dialogConfig = dialogConfigs.get(dialogId);
                // Removed before use, so the static map no longer holds the config and its
                // listeners once this activity has taken it.
                dialogConfigs.remove(dialogId);
                if (dialogConfig != null) {
                    CourierAlertDialog dialog = new CourierAlertDialog(this, dialogConfig.title, dialogConfig.message);
                    // A button is added only when its text is non-empty. A null or empty
                    // positiveText or negativeText leaves that button out.
                    if (!TextUtils.isEmpty(dialogConfig.positiveText)) {
                        dialog.setConfirmButton(dialogConfig.positiveText, dialogConfig.positiveListener);
                    }

                    if (!TextUtils.isEmpty(dialogConfig.negativeText)) {
                        dialog.setCancelButton(dialogConfig.negativeText, dialogConfig.negativeListener);
                    }

                    if (dialogConfig.showListener != null) {
                        dialog.setOnShowListener(dialogConfig.showListener);
                    }

                    dialog.show();
                    // The dismiss listener is set after show(). TransDialogDismissCallback
                    // finishes this activity and then calls the config's dismissCallback.
                    dialog.setOnDismissListener(new TransDialogDismissCallback(this, dialogConfig));
                } else {
                    this.finish();
                }
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Holder of what the dialog shows. The two texts decide which buttons exist, and
     * dismissCallback runs after the activity is told to finish.
     */
    public static final class DialogConfig {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public OverheatDialogDismissListener dismissCallback;
        public DialogInterface.OnShowListener showListener;

        /**
         * Returns dismissCallback typed as a DialogInterface.OnDismissListener. It is null when no
         * callback was set.
         */
        public static DialogInterface.OnDismissListener getDismissListener(DialogConfig config) {
            return config.dismissCallback;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPositiveText(String positiveText) {
            this.positiveText = positiveText;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
        }

        public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
        }

        public void setDismissCallback(OverheatDialogDismissListener dismissCallback) {
            this.dismissCallback = dismissCallback;
        }

        public void setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
        }
    }
}

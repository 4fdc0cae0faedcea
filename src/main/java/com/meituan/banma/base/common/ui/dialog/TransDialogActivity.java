/*
 * Shell activity that carries a DispatchDialog.Builder across activities. The static showDialog
 * stores the builder in a shared map under a generated id and starts this activity with that id.
 * onCreate reads the id, takes the builder out of the map, and rebuilds an equivalent builder
 * bound to this activity before showing it. The activity finishes with no animation when the id is
 * 0 or missing, when no builder is stored, or when onDismiss is called.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.ui.BaseActivity;

/**
 * 跳转Activity的壳Activity，用于实现AlertDialog在不同的Activity之间的传递
 */
public class TransDialogActivity extends BaseActivity implements BaseDialogFragment.OnDismissListener {
    private static final String TAG = "TransDialogActivity";

    /**
     * 使用用于获取Dialog实例的Key
     */
    private static final String KEY_DIALOG_ID = "key_dialog_id";

    /**
     * 用于存储待展示的dialog，展示时清除
     */
    static public LongSparseArray<DispatchDialog.Builder> dialog2Display = new LongSparseArray<>();

    /**
     * 暂存Dialog，使用唯一的Key获取
     */
    public static void showDialog(@NonNull Activity context, @Nullable DispatchDialog.Builder builder) {
        if (context == null) {
            return;
        }

        //唯一性使用时间戳，为防止一个时刻展示两个，再加一个随机值
        long insertId = System.currentTimeMillis() + (long) (Math.random() * 1000);
        // The random part is 0 to 999, so the id is the current millisecond count plus up to 999.
        dialog2Display.put(insertId, builder);

        Intent intent = new Intent();
        intent.setClass(context, TransDialogActivity.class);
        intent.putExtra(KEY_DIALOG_ID, insertId);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the shell close without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // A missing extra yields the default 0, which is treated as no dialog.
            Long id = getIntent().getLongExtra(KEY_DIALOG_ID, 0);
            if (id == 0) {
                finish();
            } else {
                showDialog(id);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDismiss() {
        LogUtils.d(TAG, "onDismiss");
        finish();
    }

    private void showDialog(Long id) {
        DispatchDialog.Builder dialogBuilder = dialog2Display.get(id);
        // Removing the entry right after reading means each stored builder is shown once. A
        // recreated activity with the same intent finds nothing and finishes.
        dialog2Display.remove(id);
        if (dialogBuilder == null) {
            LogUtils.e(TAG, "no such dialog " + id);
            finish();
            return;
        }

        // A fresh builder bound to this activity makes the dialog belong to the shell rather than
        // to the activity that requested it.
        DispatchDialog.Builder builder = new DispatchDialog.Builder(this);
        builder.setTitle(dialogBuilder.getTitle()).setMessage(dialogBuilder.getMessage())
                .setPositiveButton(dialogBuilder.getPositiveButtonText())
                .setNegativeButton(dialogBuilder.getNegativeButtonText())
                .setView(dialogBuilder.getExtraView())
                .setListener(dialogBuilder.getListener());
        // 0 keeps the builder's default. 2 makes setBoldButton(true), and any other non-zero
        // value, such as 1, makes setBoldButton(false).
        if (dialogBuilder.getBoldButton() != 0) {
            builder.setBoldButton(dialogBuilder.getBoldButton() == 2);
        }
        builder.create(dialogBuilder.getCancelable()).show();
    }
}

/*
 * Hosts a short-lived activity for a URI passed as the "uri" extra. launch starts it from the
 * application context. onCreate registers a receiver for the "closeMachAlertDialog" broadcast,
 * then posts a DecrementSurfaceUseOrOpenUriTask built from this activity and 2 to run one second
 * later. A missing intent or an empty URI finishes the activity at once, and onDestroy unregisters
 * the receiver.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.camera.core.processing.DecrementSurfaceUseOrOpenUriTask;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.base.BaseActivity;

public class MachDialogActivity extends BaseActivity {

    public final Handler handler = new Handler();
    public MachDialogFinishReceiver closeReceiver;
    public String uri;

    public static void launch(String uri) {
        Intent intent = new Intent(PushLogger.getContext(), MachDialogActivity.class);
        intent.putExtra("uri", uri);
        // 使用 Application Context 启动，需要添加 NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PushLogger.getContext().startActivity(intent);
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered once per instance and is unregistered in onDestroy, even when
        // onCreate finished early.
        if (closeReceiver == null) {
            closeReceiver = new MachDialogFinishReceiver(this);
            IntentFilter closeFilter = new IntentFilter("closeMachAlertDialog");

            // From API 33 (TIRAMISU) registration goes through DialogReceiverRegistrar; older
            // versions call registerReceiver directly. Both register on the application context.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                androidx.core.app.DialogReceiverRegistrar.register(PushLogger.getContext(), closeReceiver, closeFilter);
            } else {
                PushLogger.getContext().registerReceiver(closeReceiver, closeFilter);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            uri = intent.getStringExtra("uri");
            androidx.activity.LogStrings.logAppended(new StringBuilder("uri="), uri, "machDialogActivity");
            if (TextUtils.isEmpty(uri)) {
                finish();
            } else {
                // The handler was created on the thread running onCreate, so the task runs on that
                // thread's looper after 1000 ms.
                handler.postDelayed(new DecrementSurfaceUseOrOpenUriTask(this, 2), 1000L);
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, which always runs before any early finish.
        PushLogger.getContext().unregisterReceiver(closeReceiver);
    }

}

package com.meituan.android.privacy.impl.permission;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.PermissionRequest2;
import com.meituan.android.privacy.interfaces.def.permission.PermissionRequestQueue;
import com.meituan.android.privacy.interfaces.def.permission.SysPermissionManager;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;
import com.meituan.android.privacy.system.impl.ViewIds;
import com.sankuai.sailor.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The guard dialog a business's permission request passes before the system is asked: agreeing
 * stores the answer and goes on to the system request, refusing stores it and ends the request
 * with -4 (denied). With the box ticked the answer holds for every business of the app.
 */
public final class PermissionGuardDialogActivity extends PermissionGuardDialogBaseAct {

    public static final String APP_GUARD_KEY = "app";
    private static final Map<Integer, Object[]> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private Object[] pending;

    /** Shows the dialog over host for a request of its queue. */
    public static void start(Activity host, PermissionRequestQueue queue, PermissionRequest2 request) {
        int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, new Object[]{host, queue, request});
        host.startActivity(new Intent(host, PermissionGuardDialogActivity.class).putExtra("pending_id", id));
    }

    @Override
    public void setupContent() {
        pending = PENDING.remove(getIntent().getIntExtra("pending_id", 0));
        if (pending == null) {
            finish();
            return;
        }
        PermissionRequest2 request = (PermissionRequest2) pending[2];
        permissionGuard = PermissionGuard.InstanceHolder.INSTANCE;
        permissionCallback = (PermissionRequestQueue) pending[1];
        permissionGuardKey = request.name;
        appGuardKey = APP_GUARD_KEY;
        permissionItem = permissionGuard.getPermission(request.tag);
        buNameTv.setText(permissionGuardKey);
        permissionDescTv.setText(permissionItem.getDescription());
        useDescTv.setText(getString(R.string.privacy_guard_use_desc, permissionGuardKey, permissionItem.getDescription()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (pending == null) {
            return;
        }
        if (v.getId() == ViewIds.select_layout) {
            selectIv.setSelected(!selectIv.isSelected());
            return;
        }
        boolean agreed = v.getId() == ViewIds.agree_tv;
        if (!agreed && v.getId() != ViewIds.refuse_tv) {
            return;
        }
        int result = agreed ? 2 : -4;
        new PermissionGuardDialogTask(this, result).run();
        if (selectIv.isSelected()) {
            new AppGuardPermissionTask(this, result).run();
        }
        PermissionRequest2 request = (PermissionRequest2) pending[2];
        if (agreed) {
            PermissionResultFrg.attachToActivity((Activity) pending[0], request.name, request.tag, request.info, SysPermissionManager.getInstance());
        } else {
            finishWithResult(result, false);
        }
        pending = null;
        hideWithAnimation(true);
    }
}

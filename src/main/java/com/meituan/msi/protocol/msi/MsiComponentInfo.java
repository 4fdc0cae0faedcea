/*
 * Wraps the object handed over by MsiProtocolRegister.parseComponent and exposes the MsiComponent
 * name, scope and env by casting that object back to the annotation. It also offers a
 * Bluetooth-enable request, which treats the held object as a HelmetInfoActivity instead.
 */
package com.meituan.msi.protocol.msi;

import android.content.Intent;

import com.meituan.msi.annotations.MsiComponent;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.helmet.view.HelmetInfoActivity;

public final class MsiComponentInfo {
    public final Object annotation;

    public MsiComponentInfo(Object annotation) {
        this.annotation = annotation;
    }

    public String[] getEnv() {
        return ((MsiComponent)annotation).env();
    }

    public String getName() {
        return ((MsiComponent)annotation).name();
    }

    // 持有的对象为HelmetInfoActivity时，请求开启蓝牙
    public void requestBluetoothEnable() {
        Intent enableBtIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");

        HelmetInfoActivity helmetInfoActivity = (HelmetInfoActivity) annotation;

        // With Bluetooth connect permission the system enable request is started for a result;
        // without it, the activity is asked to request its Bluetooth permissions.
        if (MatrixPermissionUtils.hasBluetoothConnectPermission(helmetInfoActivity)) {
            helmetInfoActivity.startActivityForResult(enableBtIntent, 106);
        } else {
            helmetInfoActivity.requestBluetoothPermissions();
        }
    }

    public String getScope() {
        return ((MsiComponent)annotation).scope();
    }
}

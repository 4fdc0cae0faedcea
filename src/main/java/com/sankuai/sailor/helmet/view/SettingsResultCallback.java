/*
 * Result callback that rechecks the Bluetooth permissions whenever an activity result arrives. It
 * reports the outcome to HelmetInfoActivity and, only on success, starts the helmet model.
 */
package com.sankuai.sailor.helmet.view;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;

public final class SettingsResultCallback implements ActivityResultCallback {
    public final HelmetInfoActivity activity;

    public SettingsResultCallback(HelmetInfoActivity helmetInfoActivity) {
        this.activity = helmetInfoActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The ActivityResult is not read further: permission state is queried directly, so the
        // outcome does not depend on the result code.
        ActivityResult activityResult = (ActivityResult) obj;
        int i = HelmetInfoActivity.INITIAL_STATE;
        HelmetInfoActivity helmetInfoActivity = this.activity;
        helmetInfoActivity.getClass();
        SailorUtils.logWarnWithTagCopy("HelmetInfoActivity", "settingLauncher result");
        // Both connect and scan permissions are required; missing either one reports denial and
        // shows the permission instruction as a toast.
        if (!MatrixPermissionUtils.hasBluetoothConnectPermission(helmetInfoActivity) || !MatrixPermissionUtils.hasBluetoothScanPermission(helmetInfoActivity)) {
            helmetInfoActivity.onPermissionDenied();
            String translateOrDefault = helmetInfoActivity.i18nClient.translateOrDefault("helmet_permission_instruction", "You must allow Ridewell to access your phone’s permissions to use smart helmet features.");
            ToastUtil2.show(helmetInfoActivity.context, translateOrDefault);
            return;
        }
        helmetInfoActivity.onPermissionGranted();
        // checkAndStart runs only on the granted path, after onPermissionGranted.
        HelmetModel.getInstance().checkAndStart(10003);
    }
}

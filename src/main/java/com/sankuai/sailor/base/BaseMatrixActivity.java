/*
 * Extends the base activity with result handling for a chain of permission and enable prompts,
 * identified by request codes 10060, 10061, 10062 and 10064. Each handled result reports a count
 * metric with status "1" or "0", and where the chain continues it calls
 * requestActivityRecognitionPermission and starts the matrix daemon and restarts location only
 * when that call returns true. A granted 10061 with Bluetooth off asks to enable it, and that
 * outcome comes back through onActivityResult. A caller-set SwitchCallback receives only the 10064
 * outcome and is dropped in onDestroy.
 */
package com.sankuai.sailor.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.alibaba.android.bindingx.core.internal.b;
import com.bumptech.glide.AppHelpers;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.HashMap;
import java.util.Map;

public class BaseMatrixActivity extends BaseActivity {
    public SwitchCallback switchCallback;

    /** Told whether the user switched Bluetooth on when asked (request 10064). */
    public interface SwitchCallback {
        void onSwitch(boolean open);
    }

    /**
     * Both 10060 and 10064 are reported as "BluetoothSwitchOn", with status taken from resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10060
                || requestCode == 10064) {
            // 10060 never notifies switchCallback; it only moves on to the activity-recognition
            // step.
            if (requestCode == 10060) {
                if (MatrixPermissionUtils.requestActivityRecognitionPermission(this)) {
                    AppHelpers.startDaemonMatrix(getBaseContext());
                    AppHelpers.restartDaemonLocation(getBaseContext());
                }
            } else if (switchCallback != null) {
                switchCallback.onSwitch(resultCode == Activity.RESULT_OK);
            }
            Map<String, String> labels = new HashMap<String, String>();
            // Any result other than RESULT_OK, e.g. RESULT_CANCELED, reports "0".
            labels.put("status", resultCode == Activity.RESULT_OK ? "1" : "0");
            CourierMonitor.getInstance().reportCount("BluetoothSwitchOn", labels);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference so the destroyed activity no longer holds the caller's callback.
        if (switchCallback != null) {
            switchCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted with Bluetooth off, the chain waits for the enable prompt; granted with it on,
        // or denied, it goes straight to the activity-recognition step.
        if (requestCode == 10061) {
            String status;
            // An empty grantResults array, as from an interrupted request, counts as denied and
            // reports "0".
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                status = "1";
                if (!MatrixPermissionUtils.isBluetoothEnabled()) {
                    MatrixPermissionUtils.requestBluetoothEnable(this);
                } else if (MatrixPermissionUtils.requestActivityRecognitionPermission(this)) {
                    AppHelpers.startDaemonMatrix(getBaseContext());
                    AppHelpers.restartDaemonLocation(getBaseContext());
                }
            } else {
                status = "0";
                if (MatrixPermissionUtils.requestActivityRecognitionPermission(this)) {
                    AppHelpers.startDaemonMatrix(getBaseContext());
                    AppHelpers.restartDaemonLocation(getBaseContext());
                }
            }

            Map<String, String> labels = b.mapOf("status", status);
            CourierMonitor.getInstance().reportCount("BluetoothPermissionSwitchOn", labels);
        } else if (requestCode == 10062) {
            String status;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                status = "1";
            } else {
                status = "0";
            }
            AppHelpers.startDaemonMatrix(getBaseContext());
            AppHelpers.restartDaemonLocation(getBaseContext());
            Map<String, String> labels = new HashMap<String, String>();
            labels.put("status", status);
            CourierMonitor.getInstance().reportCount("ActivityPermissionSwitchOn", labels);
        }
    }

    /**
     * Replaces any earlier callback; only one is held at a time.
     */
    public final void setSwitchCallback(SwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }
}

/*
 * Receives helmet Bluetooth events and mirrors them onto HelmetInfoActivity. connectCallback turns
 * the result code into a connect state. Code 0 fills in the name and firmware rows and marks the
 * helmet connected. Code -5 hands off to onBluetoothUnavailable and offers the open-Bluetooth
 * dialog. DFU mode gives state 2, and any other code gives state 4 with a connect-failed dialog.
 * Every code is then reported as an event. helmetInfo updates battery and wear state,
 * onConnectStart sets state 1, and offline info is only logged.
 */
package com.sankuai.sailor.helmet.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;
import com.meituan.banma.bleparser.PacketPayload;
import com.meituan.banma.smarthelmet.HelmetBleManager;
import com.meituan.banma.smarthelmet.IHelmetListener;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.msi.protocol.msi.MsiComponentInfo;
import com.dianping.codelog.Utils.SailorUtils;

import java.util.HashMap;

public final class HelmetListener implements IHelmetListener {
    public final HelmetInfoActivity activity;

    public HelmetListener(HelmetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void connectCallback(int code) {
        androidx.core.graphics.LogSteps.logWithCode(code, "ble connectCallback code: ", "HelmetInfoActivity");
        HelmetInfoActivity activity = this.activity;
        if (code == 0) {
            String bluetoothName = LocalHelmetData.getInstance().getBluetoothName();
            // Each row is shown only when its value is non-empty and both its layout and text view
            // exist; if either view is missing, the row stays hidden instead of throwing.
            if (!TextUtils.isEmpty(bluetoothName) && activity.bluetoothNameLayout != null) {
                TextView textView = activity.bluetoothNameText;
                if (textView != null) {
                    textView.setText(bluetoothName);
                    activity.bluetoothNameLayout.setVisibility(View.VISIBLE);
                }
            }
            String firmwareVersion = HelmetBleManager.getInstance().firmwareVersion;
            if (!TextUtils.isEmpty(firmwareVersion) && activity.firmwareLayout != null) {
                TextView textView2 = activity.firmwareVersionText;
                if (textView2 != null) {
                    textView2.setText(firmwareVersion);
                    activity.firmwareLayout.setVisibility(View.VISIBLE);
                }
            }
            activity.updateConnectState(3);
            activity.onHelmetConnected();
        } else if (-5 == code) {
            activity.onBluetoothUnavailable();
            // No dialog is shown for a finishing or destroyed activity, because Android rejects a
            // window attached to such an activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The dialog is created once, kept on the activity and reused; the isShowing check
                // keeps a repeated -5 callback from showing it twice.
                if (activity.openBluetoothDialog == null) {
                    activity.openBluetoothDialog = new OpenBlueToothDialog(activity);
                    activity.openBluetoothDialog.setCallback(new MsiComponentInfo(activity));
                }
                Dialog dialog = activity.openBluetoothDialog;
                if (dialog != null && !dialog.isShowing()) {
                    activity.openBluetoothDialog.show();
                }
            }
        } else if (HelmetBleManager.getInstance().isDfuMode) {
            // Any code other than 0 or -5 while the manager is in DFU mode gives state 2 without a
            // failure dialog.
            int flag = HelmetInfoActivity.INIT_MARKER;
            activity.updateConnectState(2);
        } else {
            int flag = HelmetInfoActivity.INIT_MARKER;
            activity.updateConnectState(4);
            // The failure dialog is skipped while currentState is 1; otherwise it is built once
            // and reused, like the open-Bluetooth dialog.
            if (activity.currentState != 1 && !activity.isFinishing() && !activity.isDestroyed()) {
                if (activity.connectFailedDialog == null) {
                    activity.connectFailedDialog = new HelmetConnectFailedDialog(activity);
                    activity.connectFailedDialog.setCallback(new ScanCallbackHolder(activity));
                }
                Dialog dialog2 = activity.connectFailedDialog;
                if (dialog2 != null && !dialog2.isShowing()) {
                    activity.connectFailedDialog.show();
                }
            }
        }
        // Every code, including 0 and -5, reaches this report, with the code as a string under
        // "code".
        HashMap hashMap = new HashMap();
        hashMap.put("code", String.valueOf(code));
        int flag = HelmetInfoActivity.INIT_MARKER;
        activity.reportEvent("helmetConnectCallback", hashMap);
    }

    @Override
    public final void helmetInfo(@Nullable PacketPayload.HelmetInfo helmetInfo) {
        // A null payload is ignored, leaving battery and wear state unchanged.
        if (helmetInfo == null) {
            return;
        }
        SailorUtils.logWarnTagged("HelmetInfoActivity", "ble helmetInfo: report_type " + ((int) helmetInfo.report_type));
        byte batteryLevel = helmetInfo.battery_level;
        HelmetInfoActivity activity = this.activity;
        activity.updateBattery(batteryLevel);
        boolean stateFlag = true;
        // A state below 8 gives wear state 0 and 8 or above gives 1; for example, state 9 gives 1
        // and state 3 gives 0.
        if (helmetInfo.state < 8) {
            stateFlag = false;
        }
        activity.updateWearState(stateFlag ? 1 : 0);
        // The JSON conversion is only for the log, so a failure is caught and logged and does not
        // undo the battery and wear updates already made.
        try {
            SailorUtils.logWarnTagged("HelmetInfoActivity", "ble helmetInfo: " + new Gson().toJson(helmetInfo));
        } catch (Exception e) {
            SailorUtils.logWarnTagged("HelmetInfoActivity", "toJson ble helmetInfo: " + e.getMessage());
        }
    }

    @Override
    public final void helmetOfflineInfo(@Nullable PacketPayload.HelmetOfflineInfo helmetOfflineInfo) {
        SailorUtils.logWarnTagged("HelmetInfoActivity", "ble helmetOfflineInfo=" + helmetOfflineInfo);
    }

    @Override
    public final void onConnectStart() {
        SailorUtils.logWarnTagged("HelmetInfoActivity", "ble onConnectStart");
        int i = HelmetInfoActivity.INIT_MARKER;
        activity.updateConnectState(1);
    }
}

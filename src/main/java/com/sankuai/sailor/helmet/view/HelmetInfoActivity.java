package com.sankuai.sailor.helmet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.imagecapture.HelmetQrScanClickListener;

import com.meituan.android.yoda.fragment.face.FaceStartClickHandler;
import com.meituan.banma.smarthelmet.model.HelmetModel;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.meituan.banma.smarthelmet.monitor.HelmetMonitor;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.R;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.homepage.view.LoadingView;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

import java.util.HashMap;

/**
 * The smart helmet page (router path /helmet_info): binds a helmet from a QR scan, shows its
 * connection, battery and wear state, reconnects and unbinds. Its listeners and subscribers live
 * beside it in this package.
 */
public class HelmetInfoActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    public static final int INIT_MARKER = 0;
    /** Request code of the QR scan started by the scan guide. */
    public static final int REQUEST_CODE = 101;

    public Context context;
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "zte7ghmmjk");
    public Dialog loadingDialog;
    public LoadingView progressHelper;
    public ActivityResultLauncher<Intent> settingsLauncher;
    public boolean permissionRequested;
    public View bluetoothNameLayout;
    public TextView bluetoothNameText;
    public View firmwareLayout;
    public TextView firmwareVersionText;
    public OpenBlueToothDialog openBluetoothDialog;
    public HelmetConnectFailedDialog connectFailedDialog;
    public RequestBlueToothPermissionDialog permissionDialog;
    /** The page's bind state: 1 unbound, 2 bound. */
    public int currentState;
    public boolean helmetBound;
    public HelmetListener helmetListener;
    public HelmetScanGuideView scanGuideView;
    public View helmetInfoView;
    public View connectFailedLayout;
    public TextView connectStatusText;
    public TextView batteryText;
    public TextView wearText;
    public TextView actionButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsResultCallback(this));
        setContentView(LayoutIds.activity_helmet_info);
        findViewById(ViewIds.iv_back).setOnClickListener(new FinishOrBannerClickListener(this, 0));
        ((TextView) findViewById(ViewIds.tv_helmet_title)).setText(i18nClient.translateOrDefault("helmet_title", "Smart helmet"));
        findViewById(R.id.tv_helmet_rules).setOnClickListener(new RulesClickListener(this));
        progressHelper = findViewById(ViewIds.loading_view);
        scanGuideView = findViewById(ViewIds.scan_guide_view);
        scanGuideView.scanClickListener = new HelmetQrScanClickListener(this);
        helmetInfoView = findViewById(ViewIds.helmet_info_view);
        connectStatusText = findViewById(ViewIds.tv_helmet_connect_status);
        connectFailedLayout = findViewById(ViewIds.ll_connect_failed);
        findViewById(ViewIds.tv_reconnect).setOnClickListener(new RetryOrInviteClickListener(this, 0));
        batteryText = findViewById(ViewIds.tv_battery_level);
        wearText = findViewById(ViewIds.tv_wear_status);
        bluetoothNameLayout = findViewById(ViewIds.ll_model);
        bluetoothNameText = findViewById(ViewIds.tv_model_name);
        firmwareLayout = findViewById(ViewIds.ll_version);
        firmwareVersionText = findViewById(ViewIds.tv_version_name);
        actionButton = findViewById(ViewIds.tv_action_button);
        actionButton.setText(i18nClient.translateOrDefault("helmet_unbind", "Unlink helmet"));
        actionButton.setOnClickListener(new HelmetInfoClickListener(this));
        // Relinking first asks for the reason on the rebind sheet, then unlinks the helmet.
        findViewById(ViewIds.btn_rebind).setOnClickListener(new FaceStartClickHandler(this, 1));
        helmetListener = new HelmetListener(this);
        HelmetModel.getInstance().registerHelmetListener(helmetListener);
        updateConnectState(0);
        updateDeviceState(0);
        refreshHelmetInfo();
    }

    @Override
    public void onDestroy() {
        HelmetModel.getInstance().unregisterHelmetListener();
        super.onDestroy();
    }

    public final void refreshHelmetInfo() {
        progressHelper.showLoading();
        HelmetModel.getInstance().getHelmetInfo(new HelmetInfoSubscriber(this));
    }

    /** 1 shows the scan guide (unbound), 2 the helmet's state (bound). */
    public final void showBindState(int state) {
        currentState = state;
        helmetBound = state == 2;
        scanGuideView.setVisibility(helmetBound ? View.GONE : View.VISIBLE);
        helmetInfoView.setVisibility(helmetBound ? View.VISIBLE : View.GONE);
    }

    /** 0 not connected, 1 connecting, 2 upgrading, 3 connected, 4 failed. */
    public final void updateConnectState(int state) {
        String[] keys = {"helmet_status_disconnected", "helmet_status_connecting", "helmet_status_upgrading", "helmet_status_connected", "helmet_status_connect_failed"};
        String[] texts = {"Not connected", "Connecting", "Upgrading", "Connected", "Connection failed"};
        connectStatusText.setText(i18nClient.translateOrDefault(keys[state], texts[state]));
        connectFailedLayout.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        if (state != 3) {
            bluetoothNameLayout.setVisibility(View.GONE);
            firmwareLayout.setVisibility(View.GONE);
        }
    }

    /** 0 clears the battery and wear rows until the helmet reports again. */
    public final void updateDeviceState(int state) {
        if (state == 0) {
            batteryText.setText("--");
            wearText.setText("--");
        }
    }

    public final void updateBattery(int level) {
        batteryText.setText(level + "%");
    }

    public final void updateWearState(int worn) {
        wearText.setText(worn == 1 ? i18nClient.translateOrDefault("helmet_worn", "Worn") : i18nClient.translateOrDefault("helmet_not_worn", "Not worn"));
    }

    /** Shows the last state the helmet reported before this page listened. */
    public final void onHelmetConnected() {
        helmetListener.helmetInfo(HelmetModel.getInstance().getLastHelmetInfo());
    }

    public final void onBluetoothUnavailable() {
        updateConnectState(0);
    }

    public final void onPermissionDenied() {
        updateConnectState(0);
    }

    public final void onPermissionGranted() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /** Connects once both Bluetooth permissions are held; else asks for them first. */
    public final void startConnect(int from) {
        if (MatrixPermissionUtils.hasBluetoothConnectPermission(this) && MatrixPermissionUtils.hasBluetoothScanPermission(this)) {
            HelmetModel.getInstance().checkAndStart(from);
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new RequestBlueToothPermissionDialog(this);
            permissionDialog.setListener(new BluetoothPermissionRequester(this));
        }
        if (!isFinishing() && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    public final void requestBluetoothPermissions() {
        new BluetoothPermissionRequester(this).requestBluetoothPermissions();
    }

    /** The bound helmet's button unbinds it. */
    public final void onActionClick() {
        if (!helmetBound) {
            return;
        }
        loadingDialog = LoadingDialogs.showLoadingDialog(this);
        HelmetModel.getInstance().unbindHelmet(LocalHelmetData.getInstance().getQrCodeSn(), LoginManager.getToken(), new UnbindHelmetSubscriber(this));
    }

    public final void reportEvent(String key, HashMap params) {
        HelmetMonitor.getInstance().report(key, params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 107) {
            return;
        }
        permissionRequested = true;
        if (MatrixPermissionUtils.hasBluetoothConnectPermission(this) && MatrixPermissionUtils.hasBluetoothScanPermission(this)) {
            onPermissionGranted();
            HelmetModel.getInstance().checkAndStart(10003);
        } else {
            onPermissionDenied();
        }
    }

    /** 101: the QR scan gives the helmet's code to bind; 106: Bluetooth was switched on. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE && data != null && data.getIntExtra("resultCode", 0) == 1) {
            loadingDialog = LoadingDialogs.showLoadingDialog(this);
            HelmetModel.getInstance().bindHelmet(data.getStringExtra("result_url"), new BindHelmetSubscriber(this));
        } else if (requestCode == 106) {
            startConnect(10001);
        }
    }
}

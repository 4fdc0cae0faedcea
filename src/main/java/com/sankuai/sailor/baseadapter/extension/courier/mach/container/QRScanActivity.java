package com.sankuai.sailor.baseadapter.extension.courier.mach.container;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.edfu.mbar.camera.decode.impl.CameraState;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.view.QRScanView;
import com.sankuai.sailor.baseadapter.commons.permission.SailorPermission;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.sailor.baseadapter.StringRes2;
import com.sankuai.sailor.baseadapter.extension.courier.i18n.I18nTextView;
import com.sankuai.sailor.baseadapter.extension.courier.mach.utils.QRScanUtil;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.TextPackageManager;

/**
 * Full-screen scanner that decodes a code, sends the result as a local broadcast and as the
 * activity result, and shows a prompt if nothing is read within 10 seconds. hasScanned stops that
 * prompt once a code has been read.
 */
public class QRScanActivity extends Activity implements QRScanView.ScanResultHandler {

    private static final String TAG = "QRScanActivity";

    private ImageButton button;
    private QRScanView scanView;
    private I18nTextView customToast;
    private ImageView scanLine;
    private I18nTextView textView;
    private CountDownTimer countDownTimer;
    private ObjectAnimator animator;
    private String resultUrl;
    private boolean hasScanned = false; // 标记是否已成功识别二维码，避免超时提示覆盖
    private TextPackageManager client;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which reads translations from it.
        client = I18nFacade.getProductClient("4", "YOUR_I18N_PROJECT_KEY_1");
        // The start time pairs with the end time set in checkPermission, so together they time the
        // span from page open to the permission check.
        QRScanUtil.setStartTime(System.currentTimeMillis());
        QRScanUtil.reportPageOpen();
        initView();
        checkPermission();
    }

    /**
     * Each call replaces countDownTimer. onPause and showInvalidSchemeDialog cancel the old one
     * through stopTimer before it is restarted, so the 10 s countdown starts again from zero after
     * every resume or retry.
     */
    private void startTimeoutTimer() {
        // 超时逻辑
        countDownTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long updateTime) {
            }

            @Override
            public void onFinish() {
                // 已成功识别二维码，不处理超时提示
                if (hasScanned) {
                    return;
                }
                // 超时10s提示
                showPersistentToast(client.translateIn("qr_scan_info", I18nEnvironment.current()));
            }
        }.start();
    }

    /**
     * Runs through scanLine.post, so the views are laid out and getY and getMeasuredHeight hold
     * real values. The travel is the gap from the bottom of the line to the tip text. For example,
     * a line at y=200 with height 10 and text at y=800 gives |800-200-10| = 590 px every 2.5 s.
     * abs keeps the distance positive if the text sits above the line.
     */
    private static void startScanAnimation(QRScanActivity activity) {
        int distance = (int) Math.abs(activity.textView.getY() - activity.scanLine.getY() - activity.scanLine.getMeasuredHeight());
        activity.animator = ObjectAnimator.ofFloat(activity.scanLine, "translationY", 0f, distance);
        activity.animator.setDuration(2500);
        activity.animator.setRepeatCount(ValueAnimator.INFINITE);
        activity.animator.setRepeatMode(ValueAnimator.RESTART);
        activity.animator.start();
    }

    @Override
    public void handleDecode(ScanResult decodeResult) {
        // 标记已成功识别二维码
        hasScanned = true;
        // hasScanned is set before this check, so a pending timeout stays silent even when the
        // result is dropped here.
        if (isFinishing() || isDestroyed()) {
            SailorUtils.logWarnWithTagCopy(TAG, "handleDecode scanResult handleDecode, activity is invalid, return");
            QRScanUtil.reportScanSuccess(3, 2, "activity is invalid");
            return;
        }
        // 缓存识别结果
        if (null != decodeResult && null != decodeResult.getText()
                && !TextUtils.isEmpty(decodeResult.getText().trim())) {
            // Only a non-blank, trimmed text replaces resultUrl; a blank decode leaves the earlier
            // value in place.
            resultUrl = decodeResult.getText().trim();
        }

        Intent intent = new Intent("com.sankuai.sailor.scan.LOCAL_BROADCAST");
        // Defaults to 1. Only 1 and 2 close the page after a successful scan; any other value
        // keeps the scanner open.
        int dismissOpportunity = getIntent().getIntExtra("dismissOpportunity", 1);
        String schemes = getIntent().getStringExtra("schemes");
        // Applies only when the caller passed "schemes". A rejected result sends no broadcast, and
        // the dialog's button restarts scanning.
        if (!TextUtils.isEmpty(schemes) && !QRScanUtil.isSchemeValid(resultUrl, schemes)) {
            QRScanUtil.reportScanSuccess(7, 2, "scheme is invalid");
            showInvalidSchemeDialog();
            return;
        }
        // The failure broadcast carries resultCode 2 and the literal "failed" in place of a URL.
        if (TextUtils.isEmpty(resultUrl)) {
            QRScanUtil.reportScanSuccess(7, 2, "url is empty"); // 扫描失败埋点
            intent.putExtra("resultCode", 2);
            intent.putExtra("result_url", "failed");
            QRScanUtil.sendBroadcast(this, intent);
            showInvalidSchemeDialog();
            SailorUtils.logWarnWithTagCopy(TAG, "handleDecode scanResult restart, urlResult empty ");
            return;
        }
        try {
            intent.putExtra("resultCode", 1);
            intent.putExtra("result_url", resultUrl);
            //如果没有显示超时自定义Toast，这个函数可以不调用

            hidePersistentToast(true);
            // The result is set before finish() so a caller that started this page for a result
            // receives it. The broadcast serves other listeners.
            setResult(RESULT_OK, intent);
            QRScanUtil.sendBroadcast(this, intent);
            // 扫描完销毁页面
            if (dismissOpportunity == 1 || dismissOpportunity == 2) {
                QRScanUtil.reportScanSuccess(1, 1, ""); // 扫描成功
                finish();
            }
            // Sent on every success, so with dismissOpportunity 1 or 2 both reports fire.
            QRScanUtil.reportScanSuccess(2, 1, ""); // 扫描成功返回结果
            SailorUtils.logWarnWithTagCopy(TAG, "handleDecode scanResult finish, urlResult: " + resultUrl);
        } catch (Exception exception) {
            // Any error here closes the page whatever dismissOpportunity says.
            QRScanUtil.reportScanSuccess(3, 2, exception.getMessage());
            finish();
            SailorUtils.logWarnWithTagCopy(TAG, "handleDecode scanResult error: " + exception);
        }

    }

    @Override
    public void handleCameraState(CameraState cameraState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        //取消camera
        scanView.stopCamera();
        hidePersistentToast(true);
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        //打开camera
        scanView.startCamera();
        startTimeoutTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 动画释放资源
        if (animator != null) {
            animator.cancel();
        }
        scanView.release();
        stopTimer();
        QRScanUtil.unregisterBroadcastReceiver(PushLogger.getContext());
    }

    private void initView() {
        setContentView(Layout2.scan_layout);
        button = findViewById(Id.scan_button);
        scanView = findViewById(Id.scan_view);
        customToast = findViewById(Id.scan_toast);
        scanView.setConfig(new ScanConfig.Builder().build());
        scanView.setOnHandleScanResult(this);
        button.setOnClickListener(v -> onBackButtonClick(this, v));
        scanLine = findViewById(Id.scan_line);
        textView = findViewById(Id.scan_tip);
        String text = client.translateIn("qr_scan", I18nEnvironment.current());
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        // Deferred until after layout, because the travel distance depends on measured positions.
        scanLine.post(() -> startScanAnimation(this));
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 检查相机权限，已授权时直接打开camera，否则申请权限
    private void checkPermission() {
        // Marks the end of the span started in onCreate.
        QRScanUtil.setEndTime(System.currentTimeMillis()); // 记录结束时间，检查权限
        SailorPermission permissionManager = SailorPermission.InstanceHolder.INSTANCE;
        // 状态2表示已授权
        int permissionStatus = permissionManager.checkPermission(this, "Camera", "sailor_d_privacy_token");
        if (permissionStatus == 2) {
            // 设置当前已有权限
            onGrantPermission(this);
            return;
        }
        // The callback can arrive after the page has begun finishing, so UI work is guarded. A
        // resultCode above 0 counts as granted; 0 or below shows the settings dialog.
        permissionManager.requestPermission(this, "Camera", "sailor_d_privacy_token", (permission, resultCode) -> {
            SailorUtils.logWarnWithTagCopy(TAG, "checkCameraPermission requestPermission resultCode: " + resultCode);
            if (isFinishing() || isDestroyed()) {
                QRScanUtil.setAuthority(3);
                SailorUtils.logWarnWithTagCopy(TAG, "permissionManager checkCameraPermission activity is invalid， " +
                        "return");
                return;
            }
            if (resultCode > 0) {
                onGrantPermission(this);
            } else {
                if (isFinishing() || isDestroyed()) {
                    QRScanUtil.setAuthority(3);
                    SailorUtils.logWarnWithTagCopy(TAG, "permissionManager onGrantPermission activity is invalid");
                    return;
                }
                showPermissionDialog();
                SailorUtils.logWarnWithTagCopy(TAG, "handleClosePermission, user refuse grant camera， " +
                        "finish");
            }
        });
    }

    private void onGrantPermission(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            SailorUtils.logWarnWithTagCopy(TAG, "permissionManager onGrantPermission activity is invalid");
            return;
        }
        QRScanUtil.setAuthority(2); // 通过授权埋点
        QRScanUtil.setFirstAuthorized(false);
        QRScanUtil.reportAuthority(1);
        // The camera is also started in onResume; this call covers the moment permission becomes
        // available.
        scanView.startCamera();
    }

    private void showPermissionDialog() {
        // Each text falls back to the bundled string resource when its translation is empty.
        String d_Startservethebusinessfunc = client.translateIn("qr_Start_serve_TRxS", I18nEnvironment.current());
        String d_Setuptoopenthepermission = client.translateIn("qr_Setup_dw7h", I18nEnvironment.current());
        String d_NotyetGrantpermissionill = client.translateIn("qr_Not_for_now_jLb0", I18nEnvironment.current());
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(TextUtils.isEmpty(d_Startservethebusinessfunc) ? getString(StringRes2.scan_permission_deined) : d_Startservethebusinessfunc);
        builder.setPositiveButton(TextUtils.isEmpty(d_Setuptoopenthepermission) ? getString(StringRes2.scan_go_setting) : d_Setuptoopenthepermission, (dialog, which) -> {
            openAppSettings();
            QRScanUtil.reportScanSuccess(6, 2, ""); // 去设置
        }).setNegativeButton(TextUtils.isEmpty(d_NotyetGrantpermissionill) ? getString(StringRes2.scan_cancel_setting) : d_NotyetGrantpermissionill, (dialog, which) -> {
            QRScanUtil.reportScanSuccess(5, 2, ""); // 取消设置
            QRScanUtil.reportAuthority(2); // 拒绝授权埋点
            dialog.dismiss();
            finish();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 跳转到应用设置页面
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static void onBackButtonClick(QRScanActivity activity, View v) {
        activity.finish();
    }

    // 展示超时自定义Toast
    private void showPersistentToast(String infoText) {
        if (customToast != null && textView != null) {
            if (!TextUtils.isEmpty(infoText)) {
                customToast.setText(infoText);
            }
            // INVISIBLE rather than GONE keeps the tip's space, so the layout and the scan line's
            // path do not shift.
            textView.setVisibility(View.INVISIBLE);
            customToast.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏/取消超时自定义Toast
    private void hidePersistentToast(boolean showScanText) {
        if (customToast != null && textView != null) {
            customToast.setVisibility(View.GONE);
            textView.setVisibility(showScanText ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulled so repeated calls, such as onPause followed by onDestroy, do nothing.
            countDownTimer = null;
        }
    }

    /**
     * Runs after the invalid-code dialog is acknowledged. It reopens decoding and gives the user a
     * fresh 10 s.
     */
    private void resetStatus() {
        // 识别结果未成功，重置标记和定时器
        hasScanned = false;
        scanView.restartPreview(); // 重要，请求manager重新preview
        startTimeoutTimer();
        textView.setVisibility(View.VISIBLE);
    }

    private static void onInvalidSchemeDialogDismiss(QRScanActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetStatus();
    }

    private void showInvalidSchemeDialog() {
        String cantSupport = client.translateIn("qr_Not_yet_support_pNgq", I18nEnvironment.current());
        String iKnow = client.translateIn("qr_I_know_Etxp", I18nEnvironment.current());
        // The timer is stopped while the dialog is open so the timeout prompt cannot appear under
        // it.
        hidePersistentToast(false);
        stopTimer();
        new AlertDialog.Builder(this).setMessage(TextUtils.isEmpty(cantSupport) ? getString(StringRes2.scan_qr_fail) : cantSupport).setPositiveButton(TextUtils.isEmpty(iKnow) ? getString(StringRes2.scan_check) : iKnow, (dialog, which) -> onInvalidSchemeDialogDismiss(this, dialog, which)).create().show();
    }
}

/*
 * Runs a full-screen camera scan screen. onCreate inflates the layout, routes decodes back to
 * handleDecode, starts the scan-line animation after layout, and then either starts scanning at
 * once or requests camera permission. Each decode is trimmed and checked against the optional
 * schemes extra. It is then sent as a broadcast Intent carrying a result code and text: an empty
 * or rejected result shows a dialog, and a success may close the screen depending on the
 * dismissOpportunity extra. onResume and onPause start and stop both the scan and a hint timer,
 * and onDestroy cancels the animator and timer and releases the scan view.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.f;
import com.meituan.android.edfu.mbar.camera.decode.impl.CameraState;
import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.view.QRScanView;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.sailor.baseadapter.StringRes2;
import com.sankuai.sailor.baseadapter.commons.permission.SailorPermission;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.i18n.I18nTextView;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.yoda.fragment.face.FaceClickHandler;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class QRScanActivity extends Activity implements QRScanView.OnScanResultListener {
    public ImageButton scanButton;
    public QRScanView scanView;
    /**
     * Set at the start of every handleDecode call, even when the activity is already finishing.
     */
    public boolean decoded = false;
    public I18nTextView toastView;
    public I18nTextView tipView;
    public ImageView scanLine;
    /**
     * Holds the trimmed text of the latest decode that had visible characters; a blank decode does
     * not overwrite it.
     */
    public String scanResult;
    private static final String TAG = "QRScanActivity";
    private static final String SCAN_RESULT = "resultUrl";
    private static final String SCAN_CODE = "resultCode";
    private static final String LOCAL_BROADCAST = "com.sankuai.sailor.scan.LOCAL_BROADCAST";
    private static final String SCHEMES = "schemes";
    private static final String DISMISS_OPPORTUNITY = "dismissOpportunity";
    public static final int DEFAULT_CODE = 0;
    /**
     * Codes put under SCAN_CODE in the broadcast: SUCCESS_CODE goes with the decoded text,
     * FAILED_CODE with the FAILED marker text.
     */
    private static final int FAILED_CODE = 2;
    private static final int SUCCESS_CODE = 1;
    private static final String FAILED = "failed";
    /**
     * Created fresh in each onResume, then cancelled and set to null in onPause, onDestroy and
     * showNotSupportedDialog; the null checks let those paths run in any order without cancelling
     * twice.
     */
    public CountDownTimer timer;
    public ObjectAnimator animator;
    public TextPackageManager i18nClient;

    /**
     * Always hides the toast view. INVISIBLE rather than GONE keeps the tip's layout space, so the
     * screen does not shift. It returns silently if either view has not been looked up yet, which
     * holds until onCreate has run past the findViewById calls.
     */
    public final void updateTipVisibility(boolean tipVisibility) {
        if (toastView == null || tipView == null) { return; }
        toastView.setVisibility(View.GONE);
        tipView.setVisibility(tipVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Looks up the message and button label for the current locale, falling back to bundled string
     * resources when a translation comes back empty. The tip is hidden and the hint timer stopped
     * before the dialog is built, so neither shows behind it. The button gets a
     * ScanRetryClickListener bound to this activity.
     */
    public final void showNotSupportedDialog() {
        String contents = i18nClient.translateIn("qr_Not_yet_support_pNgq", I18nEnvironment.getCurrent());
        String button = i18nClient.translateIn("qr_I_know_Etxp",I18nEnvironment.getCurrent());

        updateTipVisibility(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        new AlertDialog.Builder(this).setMessage(TextUtils.isEmpty(contents) ? getString(StringRes2.scan_qr_fail) : contents)
            .setPositiveButton(TextUtils.isEmpty(button) ? getString(StringRes2.scan_check) : button,
            new ScanRetryClickListener(this)).create().show();
    }

    @Override
    public final void handleDecode(ScanResult rawResult) {
        decoded = true;

        // A decode can arrive while the activity is finishing; returning here avoids sending a
        // result or building a dialog for a window that is going away.
        if (isFinishing() || isDestroyed()) {
            SailorUtils.logWarnWithTagCopy(TAG,"handleDecode scanResult handleDecode, activity is invalid, return");
            return;
        }

        if (rawResult.getText() != null && !TextUtils.isEmpty(rawResult.getText().trim())) {
            scanResult = rawResult.getText().trim();
        }
        Intent intent = new Intent(LOCAL_BROADCAST);
        // Defaults to 1 when the launcher passed nothing. Only 1 and 2 close the screen after a
        // success, so for example 0 keeps the activity open after the broadcast.
        int dismissOpportunity = getIntent().getIntExtra(DISMISS_OPPORTUNITY, 1);
        String schemes = getIntent().getStringExtra(SCHEMES);

        // Only applies when the caller supplied a schemes extra; a result that f.startsWithScheme
        // does not accept gets the dialog and no broadcast is sent.
        if (!TextUtils.isEmpty(schemes) && !f.startsWithScheme(scanResult,schemes)) {
            showNotSupportedDialog();
            return;
        }
        // A blank result still sends a broadcast with FAILED_CODE and the FAILED text, so
        // listeners receive a result in both cases, before the dialog appears.
        if(TextUtils.isEmpty(scanResult)) {
            intent.putExtra(SCAN_CODE,FAILED_CODE);
            intent.putExtra(SCAN_RESULT, FAILED);
            f.sendScanResult(QRScanActivity.this, intent);
            showNotSupportedDialog();
            SailorUtils.logWarnWithTagCopy(TAG,"handleDecode scanResult restart, urlResult empty ");
        } else {
            try {
                // Recorded before any finish() so the OK result is delivered to the caller when
                // the activity closes.
                setResult(Activity.RESULT_OK);
                intent.putExtra(SCAN_CODE,SUCCESS_CODE);
                intent.putExtra(SCAN_RESULT,scanResult);
                updateTipVisibility(true);
                f.sendScanResult(QRScanActivity.this, intent);
                if (dismissOpportunity == 1 || dismissOpportunity == 2) {
                    finish();
                }
                SailorUtils.logWarnWithTagCopy(TAG,"handleDecode scanResult finish, urlResult: " + scanResult);
            } catch (Exception e) {
                finish();
                SailorUtils.logWarnWithTagCopy(TAG,"handleDecode scanResult error: " + e);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i18nClient = I18nFacade.getProductClient("7","YOUR_I18N_PROJECT_KEY");
        setContentView(Layout2.scan_layout);
        scanButton = findViewById(Id.scan_button);
        scanView = findViewById(Id.scan_view);
        toastView = (I18nTextView) findViewById(Id.scan_toast);
        scanView.setConfig((new ScanConfig.Builder())
                .build());
        // 设置扫码回调
        scanView.setOnHandleScanResult(this);
        scanButton.setOnClickListener(new FaceClickHandler(this,1));
        scanLine = findViewById(Id.scan_line);
        tipView = (I18nTextView) findViewById(Id.scan_tip);
        String scan = i18nClient.translateIn("qr_scan",I18nEnvironment.getCurrent());
        if (!TextUtils.isEmpty(scan)) {
            tipView.setText(scan);
        }
        // view 布局完成后，在执行扫码动画
        scanLine.post(new ScanAnimationRunnable(this, 0));
        // Full-screen is applied after the content view is set, hiding the status bar while
        // scanning.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SailorPermission permissionManager = SailorPermission.InstanceHolder.INSTANCE;
        int permission = permissionManager.checkPermission(this,"Camera", "YOUR_PRIVACY_TOKEN");
        if (permission == 2) {
            if (isFinishing() || isDestroyed()) {
                SailorUtils.logWarnWithTagCopy(TAG, "permissionManager onGrantPermission activity is invalid");
                return;
            }
            scanView.startScan();
        } else {
            permissionManager.requestPermission(this,"Camera","YOUR_PRIVACY_TOKEN",new CameraPermissionCallback(this,this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
        }
        scanView.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        f.unregisterScanReceiver(PushLogger.getContext());
    }

    @Override
    public final void onPause() {
        super.onPause();
        scanView.stopScan();
        updateTipVisibility(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        scanView.startScan();
        timer = new ScanHintTimer(this).start();
    }

    @Override
    public final void handleCameraState(CameraState state) {
    }
}

/*
 * Startup screen that applies the locale, draws the splash layout, and gates the launch behind
 * permissions. On Android 13 and later it first asks for notification permission, then runs the
 * location check whatever the answer. The location check goes through the privacy PermissionGuard:
 * if already granted, SplashLaunchTask is posted 200 ms later and network and GMS monitoring
 * start; if not, a disclosure dialog appears, and its Continue button requests the permission. The
 * permission callback then runs those same launch steps. copyDeepLinkData is the helper that
 * SplashLaunchTask uses to pass an incoming deep link on to the next page.
 */
package com.sankuai.sailor.shell;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.metrics.Metrics;
import com.sankuai.sailor.base.utils.LocaleUtils;
import com.sankuai.sailor.base.utils.StatusBarUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.netstatus.NetStatusMonitor;
import com.sankuai.sailor.courier.IdRes2;
import com.sankuai.sailor.courier.LayoutRes2;
import com.sankuai.sailor.homepage.util.TransferUtil;
import com.sankuai.sailor.homepage.view.dialog.DisclosureDialog;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.overlay.OverlayManager;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public class SplashActivity extends AppCompatActivity {
    public static final int REQUEST_CODE_PLACEHOLDER = 0;
    /**
     * Shared with SplashLaunchTask, which reads it through the activity to translate its
     * broken-package dialog.
     */
    public final TextPackageManager i18nClient = I18nFacade.getProductClient("7", "<I18N_APP_KEY>");
    public ImageView logoView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleUtils.applyLocale(SplashActivity.this);
        setContentView(LayoutRes2.activity_splash_layout);

        StatusBarUtils.setTransparentStatusBar(SplashActivity.this);
        StatusBarUtils.setDarkStatusBarIcon(SplashActivity.this);
        logoView = (ImageView) findViewById(IdRes2.img_logo);

        int screenHeight = com.bumptech.glide.load.model.a_2.screenHeight(this);
        ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
        // Only margin-capable layout params receive the offset; any other kind keeps the layout's
        // own position. The top margin is 34% of screenHeight, truncated, so a value of 2000 gives
        // 680.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = (int) (screenHeight * 0.34);
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // go straight to the location check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The location check is deferred to onRequestPermissionsResult, which must match
                // this same request code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 10005);
            } else {
                checkLocationPermission();
            }
        } else {
            checkLocationPermission();
        }

        // Runs on every creation, independent of which permission path was taken above.
        OverlayManager.ensureInstance();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The grant results are not inspected, so a denied notification permission still leads on
        // to the location check.
        if (requestCode == 10005) {
            checkLocationPermission();
        }
    }

    /**
     * Checks the continuous-location permission through the privacy guard and either launches
     * right away or shows the disclosure dialog first. The guard instance is kept for the dialog's
     * click handler so that the request uses the same permission and token strings.
     */
    public final void checkLocationPermission() {
        PermissionGuard privacyPermissionGuard = Privacy.createPermissionGuard();
        int result = privacyPermissionGuard.checkPermission(
                this,
                "Locate.continuous",
                "sailor_d_privacy_token");

        // Only a positive result counts as granted; zero or a negative value takes the disclosure
        // path.
        if (result > 0) {
            // Posting through the root view delays the launch task by 200 ms and runs it on the UI
            // thread.
            findViewById(IdRes2.splash_root).postDelayed(new SplashLaunchTask(SplashActivity.this), 200);
            NetStatusMonitor.init();
            CourierMonitor.getInstance().reportGmsInfo(SplashActivity.this.getApplicationContext());
        } else {
            // Launch timing is switched off whenever the user must act first, as SplashLaunchTask
            // also does for logged-out starts.
            Metrics.getInstance().disableLaunchSpeedMeter();
            // Each text falls back to the English default when the translation key is missing.
            DisclosureDialog dialog = new DisclosureDialog(this, i18nClient.translateOrDefault("courier_location_permission_popup_title", "Permission Notification"), i18nClient.translateOrDefault("courier_location_permission_popup_text", "Example Courier needs your precise location to optimize the registration and login process, and dispatch orders based on your location in the background.\nExample Courier will collect, read, and write phone numbers to support contact functions, making it easier for you to communicate with customer and restaurant."), false);
            String continueText = i18nClient.translateOrDefault("courier_location_permission_popup_btn_continue", "Continue");

            dialog.setContinueAction(v -> {
                AopHelper.onViewClicked(v);
                // The callback does not read the permission or result arguments; it always posts
                // the launch task and starts the same monitors as the granted branch.
                PermissionResultCallback callback = (permission, i) -> {
                    findViewById(IdRes2.splash_root)
                            .postDelayed(new SplashLaunchTask(SplashActivity.this), 200);
                    NetStatusMonitor.init();
                    CourierMonitor.getInstance().reportGmsInfo(SplashActivity.this.getApplicationContext());
                };
                privacyPermissionGuard.requestPermission(SplashActivity.this, "Locate.continuous", "sailor_d_privacy_token", callback);
            }, continueText);
            dialog.show();
        }
    }

    /**
     * Copies the splash intent's data URI onto the outgoing intent, but only when TransferUtil
     * resolves a non-empty target page from it. With no incoming data, or no resolvable page, the
     * outgoing intent is left unchanged.
     */
    public static void copyDeepLinkData(SplashActivity activity, Intent intent) {
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            String url = TransferUtil.getTargetPageUrl(activity.getIntent().getDataString());
            if (!TextUtils.isEmpty(url)) {
                intent.setData(activity.getIntent().getData());
            }
        }
    }

}

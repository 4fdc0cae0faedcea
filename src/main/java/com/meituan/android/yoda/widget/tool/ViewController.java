/*
 * Controls one verification page. create binds the page tag, looks up its VerifyData in
 * RequestStore, keeps the activity weakly and builds a LoadingDialog with loading text.
 * pushFragment resolves a ConfirmInfo for a verify type and shows it with the callback and config
 * set earlier through the setters. isDismissed serves back handling: it closes the loading dialog
 * if one is visible, and otherwise pops the fragment back stack. release tears all of this down.
 */
package com.meituan.android.yoda.widget.tool;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.StringResources;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.action.ConfirmInfo;
import com.meituan.android.yoda.activity.ResultListener;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.config.verify.VerifyConfigProvider;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.data.VerifyData;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.monitor.report.LaunchReporter;
import com.meituan.android.yoda.util.DisplayUtils;
import com.meituan.android.yoda.util.FragmentUtils;
import com.meituan.android.yoda.util.KnbUtil;
import com.meituan.android.yoda.util.ResourceUtil;

import java.lang.ref.WeakReference;

public final class ViewController {

    /**
     * Goes into the web bundle, so setScene must run before pushFragment for it to count.
     */
    public int scene;
    /**
     * Type fixed at create and passed to show, separate from the type argument of pushFragment.
     */
    public int verifyType = -1;
    public String pageTag;
    public LoadingDialog loadingDialog;
    public WeakReference<FragmentActivity> activityRef;
    public VerifyData dataManager;
    public ResultListener activityCallback;
    public VerifyConfigProvider verifyConfig;

    public ViewControllerCallback callbackHolder = new ViewControllerCallback();

    public static ViewController create(final int verifyType, final FragmentActivity activity, final String pageTag) {
        final ViewController controller = new ViewController();
        controller.pageTag = pageTag;
        controller.dataManager = RequestStore.get(pageTag);
        controller.activityRef = new WeakReference<>(activity);
        controller.verifyType = verifyType;
        final LoadingDialog.DialogBuilder dialogBuilder = LoadingDialog.DialogBuilder.create(activity);
        dialogBuilder.setProgressText(ResourceUtil.getString(StringResources.yoda_verify_common_text_loading));

        controller.loadingDialog = dialogBuilder.createDialog();
        return controller;
    }

    /**
     * E.g. a visible dialog is dismissed and the back stack is left alone; with no dialog showing,
     * a fragment is popped if the activity is valid.
     */
    public final boolean isDismissed() {
        boolean isDismissed = false;
        if (loadingDialog != null && loadingDialog.dismissDialog()) {
            isDismissed = true;
        } else {
            final FragmentActivity activity = activityRef == null ? null : activityRef.get();
            if (!DisplayUtils.isActivityInvalid(activity) && FragmentUtils.popBackStack(activity)) {
                isDismissed = true;
            }
        }
        return isDismissed;
    }

    public final void pushFragment(final int verifyType, final String desc) {
        try {
            // The launch is reported before the activity check, so it is logged even when nothing
            // gets shown.
            LaunchReporter.report(verifyType, "yoda_page_launch", desc);
            FragmentActivity fragmentActivity = activityRef == null ? null : activityRef.get();
            if (DisplayUtils.isActivityInvalid(fragmentActivity)) {
                return;
            }
            final String tag = pageTag;
            ConfirmInfo info = null;
            // Without VerifyData or its config, info stays null and nothing is shown.
            if (dataManager != null && dataManager.dataConfig != null) {
                // supported types and type 9998 are opened as type 9999 with a web bundle
                boolean isBackup = dataManager.dataConfig.supportsType(verifyType) || verifyType == 9998;
                if (isBackup) {
                    // The bundle carries scene, the requested type and the page tag; unsupported
                    // types open as themselves with no bundle.
                    info = ConfirmFactory.create(9999, KnbUtil.createWebViewBundle(scene, verifyType, tag));
                } else {
                    info = ConfirmFactory.create(verifyType, null);
                }
            }
            if (info != null) {
                info.getType();
                LaunchConfig.getLaunchConfig();
                // An empty desc falls back to the page tag.
                info.show(TextUtils.isEmpty(desc) ? tag : desc, fragmentActivity, this.verifyType, this.activityCallback, this.callbackHolder, this.verifyConfig);
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, so callers get no sign of failure.
            YodaLogger.logError("ViewController", "pushFragment error", e);
        }
    }

    public final void release() {
        if (loadingDialog != null) {
            // Dismissed first, then released, so the dialog is closed before its references are
            // cleared.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissDialog();
            }
            loadingDialog.release();
            loadingDialog = null;
        }
        activityCallback = null;
        dataManager = null;

        verifyConfig = null;

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public final void setVerifyConfig(VerifyConfigProvider verifyConfig) {
        this.verifyConfig = verifyConfig;
    }

    public final void setActivityCallback(ResultListener activityCallback) {
        this.activityCallback = activityCallback;
    }

    public final void setScene(final int scene) {
        this.scene = scene;
    }
}

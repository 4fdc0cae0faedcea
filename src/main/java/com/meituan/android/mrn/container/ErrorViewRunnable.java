/*
 * Applies one page state to an activity's placeholder views each time it runs. A value of 0 shows
 * the skeleton and loading views. Any other value hides them, fading the skeleton out if it was
 * shown long enough. A value of 1 also builds the error view once, wires RetryClickListener and
 * CloseClickListener to it, then shows it and fills in its error code and app name. The built view
 * is stored in the activity's errorView field, so later runs reuse it instead of inflating it
 * again.
 */
package com.meituan.android.mrn.container;

import android.animation.ObjectAnimator;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.AppInfoProvider;
import com.meituan.android.mrn.config.MRNConfigCenter;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.ViewIds;

public final class ErrorViewRunnable implements Runnable {
    public final MRNBaseActivity activity;

    /**
     * 0 selects the loading state and 1 the error state; any other value only hides the skeleton
     * and loading views. With 0, an existing error view keeps its current visibility.
     */
    public final int targetVisibility;

    public ErrorViewRunnable(MRNBaseActivity activity, int targetVisibility) {
        this.activity = activity;
        this.targetVisibility = targetVisibility;
    }

    @Override
    public final void run() {
        // 骨架屏隐藏：显示超过 220ms 时淡出隐藏，否则立即隐藏
        if (null != this.activity.skeletonView && !this.activity.skeletonView.dismissed) {
            // A dismissed skeleton is skipped entirely, so no later run makes it visible again.
            if (0 == this.targetVisibility) {
                this.activity.skeletonView.setVisibility(View.VISIBLE);
            } else {
                if (null != this.activity.loadingView) {
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.pageLoader.getClass();
                }
                // Alpha is reset to opaque so the fade always starts from 1, even if an earlier
                // run left the view partly faded.
                this.activity.skeletonView.setAlpha(1f);
                // Example: with showStartTime at 1000 ms and a hide at 1300 ms, 300 > 220, so the
                // skeleton fades out; a hide at 1150 ms gives 150 and hides it at once.
                if ((System.currentTimeMillis() - this.activity.showStartTime) > 220) {
                    PageController pageController = this.activity.pageController;
                    // The fade is used unless the controller's config reports disabled; a missing
                    // controller or config counts as not disabled.
                    if (pageController == null || pageController.getConfig() == null || !this.activity.pageController.getConfig().isDisabled()) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this.activity.skeletonView, "alpha", 1f, 0f).setDuration(200);
                        // The fade only makes the view transparent; AnimatorEndListener then sets
                        // it GONE.
                        animator.addListener(new AnimatorEndListener(this.activity));
                        animator.start();
                    } else {
                        this.activity.skeletonView.setVisibility(View.GONE);
                    }
                } else {
                    this.activity.skeletonView.setVisibility(View.GONE);
                }
            }
        }

        // This runs whether or not a skeleton exists, so the loading view always follows
        // targetVisibility.
        if (null != this.activity.loadingView) {
            this.activity.loadingView.setVisibility(0 == this.targetVisibility ? View.VISIBLE : View.GONE);
            if (0 != this.targetVisibility) {
                this.activity.pageLoader.getClass();
            }
        }

        // Inflation happens only while errorView is null, so repeated error runs share one view
        // and its listeners.
        if (1 == this.targetVisibility && null == this.activity.errorView) {
            View errorView = LayoutInflater.from(this.activity).inflate(LayoutResources.mrn_common_error_layout, null);
            errorView.findViewById(ViewIds.customNavigationBar).setVisibility(View.VISIBLE);
            errorView.findViewById(ViewIds.mrn_retry).setOnClickListener(new RetryClickListener(this.activity));
            errorView.findViewById(ViewIds.btnClose).setOnClickListener(new CloseClickListener(this.activity));
            this.activity.errorView = errorView;
            // Without a root container the view is still stored but never attached, so it stays
            // off screen.
            if (null != this.activity.rootContainer) {
                this.activity.rootContainer.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (null != this.activity.errorView && 1 == this.targetVisibility) {
            this.activity.errorView.setVisibility(View.VISIBLE);

            if (null != this.activity.errorView) {
                TextView errorMsgTV = this.activity.errorView.findViewById(ViewIds.error_message);
                if (null != errorMsgTV && null != this.activity.pageController) {
                    // Shows the controller's error code, formatted by codeText, inside
                    // parentheses.
                    errorMsgTV.setText("(" + StringBuildingAndLoggingSteps.codeText(this.activity.pageController.getErrorCode()) + ")");
                }

                TextView indistinctErrorMsgTV = this.activity.errorView.findViewById(ViewIds.indistinct_error_message);
                if (null != indistinctErrorMsgTV) {
                    String msg = "";
                    // A failure while reading the app label or the provider is logged and leaves
                    // the message empty, so the text view is cleared instead of the run throwing.
                    try {
                        ApplicationInfo applicationInfo = this.activity.getApplicationInfo();
                        AppInfoProvider config = MRNConfigCenter.getAppInfoProvider();
                        String appName = this.activity.getResources().getString(applicationInfo.labelRes);
                        config.getClass();
                        msg = "App Name: " + appName + "\nApp Version: " + 0;
                    } catch (Throwable th) {
                        FLog.e("MRNBaseActivity@getIndistinctErrorMessage", (String) null, th);
                    }
                    indistinctErrorMsgTV.setText(msg);
                }
            }
        }
    }
}

/*
 * Applies one page state to a fragment's placeholder views each time it runs. A value of 0 shows
 * the skeleton and loading views. Any other value hides them, fading the skeleton out if it was
 * shown long enough. A value of 1 also builds the error view once from the fragment's context,
 * wires FragmentRetryClickListener and FragmentCloseClickListener to it, then shows it with the
 * error code and app name. The view is stored in the fragment's errorView field and reused by
 * later runs.
 */
package com.meituan.android.mrn.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;

import com.meituan.android.mrn.ResourceIds;
import com.meituan.android.mrn.ResourceLayouts;
import com.meituan.android.mrn.config.AppInfoProvider;
import com.meituan.android.mrn.config.MRNConfigCenter;

public final class FragmentErrorViewRunnable implements Runnable {
    public final MRNBaseFragment fragment;

    /**
     * 0 selects the loading state and 1 the error state; any other value only hides the skeleton
     * and loading views, and 0 leaves an existing error view as it is.
     */
    public final int targetVisibility;

    public FragmentErrorViewRunnable(MRNBaseFragment fragment, int targetVisibility) {
        this.fragment = fragment;
        this.targetVisibility = targetVisibility;
    }

    @Override
    public final void run() {
        // 骨架屏隐藏：显示超过 220ms 时淡出隐藏，否则立即隐藏
        if (null != this.fragment.skeletonView && !this.fragment.skeletonView.dismissed) {
            // A skeleton marked dismissed is skipped, so later runs never bring it back.
            if (0 == this.targetVisibility) {
                this.fragment.skeletonView.setVisibility(View.VISIBLE);
            } else {
                if (null != this.fragment.loadingView) {
                    this.fragment.loadingView.setVisibility(View.GONE);
                    this.fragment.pageLoader.getClass();
                }
                // Opacity is reset to 1 so every fade runs the full range from opaque to
                // transparent.
                this.fragment.skeletonView.setAlpha(1f);
                // Example: a skeleton shown at 2000 ms and hidden at 2400 ms has been up for 400
                // ms, which is over 220, so it fades; at 2100 ms it is hidden immediately.
                if ((System.currentTimeMillis() - this.fragment.showStartTime) > 220) {
                    PageController pageController = this.fragment.pageController;
                    // Fading is skipped only when the controller's config says disabled; a null
                    // controller or config still fades.
                    if (pageController == null || pageController.getConfig() == null || !this.fragment.pageController.getConfig().isDisabled()) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this.fragment.skeletonView, "alpha", 1f, 0f).setDuration(200);
                        // Once the 200 ms fade finishes, the transparent skeleton is set GONE so
                        // it no longer takes up layout space.
                        animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (null != FragmentErrorViewRunnable.this.fragment.skeletonView) {
                                            FragmentErrorViewRunnable.this.fragment.skeletonView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                        animator.start();
                    } else {
                        this.fragment.skeletonView.setVisibility(View.GONE);
                    }
                } else {
                    this.fragment.skeletonView.setVisibility(View.GONE);
                }
            }
        }

        // This is independent of the skeleton branch, so the loading view tracks targetVisibility
        // even without a skeleton.
        if (null != this.fragment.loadingView) {
            this.fragment.loadingView.setVisibility(0 == this.targetVisibility ? View.VISIBLE : View.GONE);
            if (0 != this.targetVisibility) {
                this.fragment.pageLoader.getClass();
            }
        }

        if (1 == this.targetVisibility && null == this.fragment.errorView) {
            // A fragment without a context, for example one not attached to its host, cannot
            // inflate the view, so the whole error step is skipped; a later run with 1 can still
            // build it.
            if (this.fragment.getContext() == null) {
                return;
            }
            View errorView = LayoutInflater.from(this.fragment.getContext()).inflate(ResourceLayouts.mrn_common_error_layout, null);
            com.facebook.react.common.d.i().getClass();
            errorView.findViewById(ResourceIds.mrn_retry).setOnClickListener(new FragmentRetryClickListener(this.fragment));
            errorView.findViewById(ResourceIds.btnClose).setOnClickListener(new FragmentCloseClickListener(this.fragment));
            // Storing the view here means the inflate block runs only once per fragment.
            this.fragment.errorView = errorView;
            // If there is no root container, the view is kept but never added to the screen.
            if (null != this.fragment.rootContainer) {
                this.fragment.rootContainer.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (null != this.fragment.errorView && 1 == this.targetVisibility) {
            this.fragment.errorView.setVisibility(View.VISIBLE);

            if (null != this.fragment.errorView) {
                TextView errorMsgTV = this.fragment.errorView.findViewById(ResourceIds.error_message);
                if (null != errorMsgTV && null != this.fragment.pageController) {
                    // Displays the controller's error code as formatted by codeText, wrapped in
                    // parentheses.
                    errorMsgTV.setText("(" + StringBuildingAndLoggingSteps.codeText(this.fragment.pageController.getErrorCode()) + ")");
                }

                TextView indistinctErrorMsgTV = this.fragment.errorView.findViewById(ResourceIds.indistinct_error_message);
                // The message starts empty, so any failure below clears the text rather than
                // leaving stale content.
                if (null != indistinctErrorMsgTV) {
                    String msg = "";
                    // Any Throwable is caught, including a context lost since the view was built
                    // or a missing label resource; it is logged and the run continues.
                    try {
                        ApplicationInfo applicationInfo = this.fragment.getContext().getApplicationInfo();
                        AppInfoProvider config = MRNConfigCenter.getAppInfoProvider();
                        String appName = this.fragment.getContext().getResources().getString(applicationInfo.labelRes);
                        config.getClass();
                        msg = "App Name: " + appName + "\nApp Version: " + 0;
                    } catch (Throwable th) {
                        com.facebook.common.logging.a_2.d("MRNBaseFragment@getIndistinctErrorMessage", null, th);
                    }
                    indistinctErrorMsgTV.setText(msg);
                }
            }
        }
    }
}

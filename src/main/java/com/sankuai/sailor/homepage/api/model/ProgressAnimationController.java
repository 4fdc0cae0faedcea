/*
 * Drives a ProgressTarget with a linear ValueAnimator for a countdown and calls a callback when it
 * ends. start() derives the starting progress from the share of the maximum duration that remains
 * and attaches the shared listeners. The end listener fires the callback and detaches the
 * animator's listeners, while stop() cancels it early. The running flag blocks overlapping starts.
 */
package com.sankuai.sailor.homepage.api.model;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.homepage.view.ProgressTarget;
import com.sankuai.sailor.homepage.view.dialog.OverTimeRemindPushDialog.CountdownCallback;
import com.rallavik.android.i18n.I18nEnvironment;

/**
 * 进度动效控制器
 */
public final class ProgressAnimationController {

    /**
     * 进度视图目标
     */
    @NonNull
    public final ProgressTarget progressView;
    /**
     * Set by start() and cleared only by stop(); a countdown that ends by itself leaves it true,
     * so start() does nothing until stop() is called.
     */
    public boolean running = false;
    @Nullable
    public CountdownCallback completeCallback; // 倒计时完成回调
    @Nullable
    public ValueAnimator animator;

    public final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The callback runs before the animator's listeners are removed, and the reference is
            // cleared afterwards, so it fires at most once per start.
            if (completeCallback != null) {
                completeCallback.onCountdownFinished();
            }
            if (null != ProgressAnimationController.this.animator) {
                ProgressAnimationController.this.animator.cancel();
                ProgressAnimationController.this.animator.removeAllListeners();
                ProgressAnimationController.this.animator.removeAllUpdateListeners();
            }
            completeCallback = null;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    public final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Values come as Float from ofFloat and are in the target's progress units.
            float progress = (float) valueAnimator.getAnimatedValue();
            if (progressView != null) {
                progressView.setProgress(progress);
            }
        }
    };

    public ProgressAnimationController(@NonNull ProgressTarget progressView) {
        this.progressView = progressView;
    }

    /**
     * 开始动效
     * @param duration 动效持续时间
     * @param maxOrderDuration 动效最大时长
     * @param callback 倒计时结束的回调
     */
    public final void start(long duration, long maxOrderDuration, @Nullable CountdownCallback callback) {
        if (running) {
            return;
        }
        // Rejects durations that are zero, negative or longer than the maximum, which keeps the
        // start value above 0 and no higher than getMaxProgress().
        if (progressView == null || duration > maxOrderDuration || duration <= 0) {
            return;
        }
        running = true;
        completeCallback = callback;
        // Example: maxProgress 100, duration 30,000 and maxOrderDuration 60,000 give 100 × 0.5 =
        // 50.
        float startValue = progressView.getMaxProgress() * ((float) duration / maxOrderDuration);
        // Without the locale enabled the bar drains from the start value to 0; with it the bar
        // fills from 0 to the start value, over the same duration.
        if (!I18nEnvironment.isLocaleEnabled(PushLogger.getContext())) {
            animator = ValueAnimator.ofFloat(startValue, 0.0f).setDuration(duration);
        } else {
            animator = ValueAnimator.ofFloat(0.0f, startValue).setDuration(duration);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    /**
     * 停止动效
     */
    public final void stop() {
        if (!running) {
            return;
        }
        running = false;

        if (null != animator) {
            // On a started animator, cancel() also reports onAnimationEnd, so the end listener
            // runs here and calls any pending callback before it is cleared below.
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
        completeCallback = null;
    }
}

/*
 * Tracks one item's add animation for MDefaultItemAnimator. The start is reported to the animator,
 * and a cancel restores full alpha on the view. On end, the listener detaches itself, reports the
 * finish, drops the holder from the animator's addAnimations and asks the animator to dispatch its
 * overall finish.
 */
package com.meituan.android.mrn.component.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.logging.FLog;

public final class AddAnimatorListener extends AnimatorListenerAdapter {
    public final MDefaultItemAnimator animator;
    public final RecyclerView.ViewHolder viewHolder;
    public final View itemView;
    public final ViewPropertyAnimator viewAnimator;

    public AddAnimatorListener(View itemView, ViewPropertyAnimator viewAnimator, RecyclerView.ViewHolder viewHolder, MDefaultItemAnimator animator) {
        this.animator = animator;
        this.viewHolder = viewHolder;
        this.itemView = itemView;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator android) {
        animator.dispatchAddStarting(viewHolder);
    }

    @Override
    public void onAnimationCancel(Animator android) {
        itemView.setAlpha(1);
    }

    @Override
    public void onAnimationEnd(Animator android) {
        try {
            // Clearing the listener first stops the view's reused ViewPropertyAnimator from
            // calling back into this holder's bookkeeping on a later animation.
            viewAnimator.setListener(null);
            animator.dispatchAddFinished(viewHolder);
            animator.addAnimations.remove(viewHolder);
            animator.dispatchFinishedWhenDone();
        } catch (Exception e) {
            FLog.d("[MDefaultItemAnimator@onAnimationEnd]", "", e);
        }
    }
}

/*
 * Tracks one item's remove animation for MDefaultItemAnimator. The start is reported to the
 * animator. On end, the listener detaches itself and restores full alpha. It then reports the
 * finish, drops the holder from removeAnimations and lets the animator dispatch its overall
 * finish.
 */
package com.meituan.android.mrn.component.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * helper class to process animation running process of RecyclerView item
 */
public final class RemoveAnimatorListener extends AnimatorListenerAdapter {

    public final MDefaultItemAnimator animator;
    public final RecyclerView.ViewHolder viewHolder;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    public RemoveAnimatorListener(View itemView, ViewPropertyAnimator viewAnimator, RecyclerView.ViewHolder viewHolder, MDefaultItemAnimator animator) {
        this.animator = animator;
        this.viewHolder = viewHolder;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator android) {
        animator.dispatchRemoveStarting(viewHolder);
    }

    @Override
    public void onAnimationEnd(Animator android) {
        viewAnimator.setListener(null);
        // Alpha returns to 1 before the finish is reported, so the view is fully visible if its
        // holder is reused.
        itemView.setAlpha(1);
        animator.dispatchRemoveFinished(viewHolder);
        animator.removeAnimations.remove(viewHolder);
        animator.dispatchFinishedWhenDone();
    }
}

/*
 * Tracks one item's move animation for MDefaultItemAnimator. The start is reported to the
 * animator. A cancel clears translation only on the axes that actually moved. On end, the listener
 * detaches itself, reports the finish, removes the holder from moveAnimations and lets the
 * animator dispatch its overall finish.
 */
package com.meituan.android.mrn.component.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class MoveAnimatorListener extends AnimatorListenerAdapter {

    public final MDefaultItemAnimator animator;
    public final RecyclerView.ViewHolder viewHolder;
    public final int deltaX;
    public final View itemView;
    public final int deltaY;
    public final ViewPropertyAnimator viewAnimator;

    public MoveAnimatorListener(MDefaultItemAnimator animator, RecyclerView.ViewHolder viewHolder, int deltaX, View itemView, int deltaY, ViewPropertyAnimator viewAnimator) {
        this.animator = animator;
        this.viewHolder = viewHolder;
        this.deltaX = deltaX;
        this.itemView = itemView;
        this.deltaY = deltaY;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator android) {
        animator.dispatchMoveStarting(viewHolder);
    }

    @Override
    public void onAnimationCancel(Animator android) {
        int deltaX = this.deltaX;
        View view = this.itemView;
        // Only the moved axes are reset. For example, deltaX 0 and deltaY 48 leave translationX
        // alone and set translationY to 0.
        if (deltaX != 0) {
            view.setTranslationX(0f);
        }

        if (deltaY != 0) {
            view.setTranslationY(0f);
        }

    }

    @Override
    public void onAnimationEnd(Animator android) {
        // The listener is cleared before the bookkeeping so the view's shared animator stops
        // calling back into this holder.
        viewAnimator.setListener(null);
        animator.dispatchMoveFinished(viewHolder);
        animator.moveAnimations.remove(viewHolder);
        animator.dispatchFinishedWhenDone();
    }
}

/*
 * Tracks one change animation for MDefaultItemAnimator: at start it reports the new holder's
 * change as starting, and at end it restores the view, reports the change finished and lets the
 * animator check whether all work is done.
 */
package com.meituan.android.mrn.component.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class ChangeAnimationListener extends AnimatorListenerAdapter {

    public final View view;
    public final ViewPropertyAnimator viewPropertyAnimator;
    public final MDefaultItemAnimator.ChangeInfo changeInfo;
    public final MDefaultItemAnimator itemAnimator;

    public ChangeAnimationListener(
            MDefaultItemAnimator itemAnimator,
            MDefaultItemAnimator.ChangeInfo changeInfo,
            ViewPropertyAnimator viewPropertyAnimator, View view) {
        this.itemAnimator = itemAnimator;
        this.changeInfo = changeInfo;
        this.viewPropertyAnimator = viewPropertyAnimator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detach first, because a view's ViewPropertyAnimator is reused and would otherwise call
        // back here on later animations.
        viewPropertyAnimator.setListener(null);
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        // The false flag marks newHolder as the new item of the change, not the old one.
        itemAnimator.dispatchChangeFinished(newHolder, false);
        itemAnimator.changeAnimations.remove(changeInfo.newHolder);
        itemAnimator.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        itemAnimator.dispatchChangeStarting(changeInfo.newHolder, false);
    }
}

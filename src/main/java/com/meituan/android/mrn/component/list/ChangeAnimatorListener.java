/*
 * Tracks the outgoing side of a change animation, which is the old holder in a ChangeInfo. Start
 * and finish are reported to MDefaultItemAnimator. On end, the view's alpha and translation are
 * reset, the old holder is dropped from changeAnimations, and the animator may dispatch its
 * overall finish.
 */
package com.meituan.android.mrn.component.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ChangeAnimatorListener extends AnimatorListenerAdapter {
    public final MDefaultItemAnimator animator;
    public final MDefaultItemAnimator.ChangeInfo changeInfo;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    public ChangeAnimatorListener(MDefaultItemAnimator animator, MDefaultItemAnimator.ChangeInfo changeInfo, ViewPropertyAnimator viewAnimator, View itemView) {
        this.animator = animator;
        this.changeInfo = changeInfo;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator android) {
        animator.dispatchChangeStarting(changeInfo.oldHolder, true);
    }

    @Override
    public void onAnimationEnd(Animator android) {
        viewAnimator.setListener(null);
        View view = this.itemView;
        // The view is returned to alpha 1 and zero translation before the finish is reported, so a
        // reused holder starts clean.
        view.setAlpha(1);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        animator.dispatchChangeFinished(changeInfo.oldHolder, true);
        // changeAnimations is keyed by the old holder, the same one passed to the dispatch calls.
        animator.changeAnimations.remove(changeInfo.oldHolder);
        animator.dispatchFinishedWhenDone();
    }
}

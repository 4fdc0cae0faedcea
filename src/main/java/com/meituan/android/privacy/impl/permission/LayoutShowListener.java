package com.meituan.android.privacy.impl.permission;

import android.view.View;
import android.view.animation.Animation;

/** Shows a guard dialog layout, kept invisible until then, when its open animation starts. */
public final class LayoutShowListener implements Animation.AnimationListener {
    private final View layout;

    public LayoutShowListener(View layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

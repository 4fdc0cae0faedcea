/*
 * A floating arrow indicator whose background, arrow image and slide animations depend on the
 * mode: ordinal 2 uses the bottom variants, and any other ordinal uses the top variants. show and
 * hide slide the whole layout in or out. The layout listens to its own slide animations:
 * onAnimationStart makes it visible and onAnimationEnd sets the final visibility.
 * rotateArrowForward and rotateArrowBack turn the arrow through 180 degrees and keep the end
 * angle.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public final class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

    /**
     * Duration in milliseconds of both arrow rotations.
     */
    private final static int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

    public final Animation mInAnim, mOutAnim;
    public final ImageView mArrowImageView;

    public final RotateAnimation mRotateClockwiseAnim, mRotateCounterClockwiseAnim;

    public IndicatorLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);

        mArrowImageView = new ImageView(context);

        final FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        // One padding value is applied to all four margins around the centred arrow.
        final int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
        params.rightMargin = padding;
        params.leftMargin = padding;
        params.bottomMargin = padding;
        params.topMargin = padding;
        addView(mArrowImageView, params);

        int inAnimResId, outAnimResId;
        switch (mode.ordinal()) {
            case 2: // footer side
                inAnimResId = R.anim.slide_in_from_bottom;
                outAnimResId = R.anim.slide_out_to_bottom;
                setBackgroundResource(R.drawable.indicator_bg_bottom);
                mArrowImageView.setImageResource(R.drawable.pull_refresh_arrow_up);
                break;
            default:
                inAnimResId = R.anim.slide_in_from_top;
                outAnimResId = R.anim.slide_out_to_top;
                setBackgroundResource(R.drawable.indicator_bg_top);
                mArrowImageView.setImageResource(R.drawable.pull_refresh_arrow_down);
                break;
        }

        mInAnim = AnimationUtils.loadAnimation(context, inAnimResId);
        mInAnim.setAnimationListener(this);
        mOutAnim = AnimationUtils.loadAnimation(context, outAnimResId);
        mOutAnim.setAnimationListener(this);

        final LinearInterpolator interpolator= new LinearInterpolator();
        // Rotates from 0 to -180 about the image centre; fillAfter keeps the flipped angle until
        // the counter-rotation returns it to 0.
        mRotateClockwiseAnim= new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateClockwiseAnim.setInterpolator(interpolator);
        mRotateClockwiseAnim.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        mRotateClockwiseAnim.setFillAfter(true);

        mRotateCounterClockwiseAnim= new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateCounterClockwiseAnim.setInterpolator(interpolator);
        mRotateCounterClockwiseAnim.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        mRotateCounterClockwiseAnim.setFillAfter(true);

    }

    public void hide() {
        startAnimation(mOutAnim);
    }

    public boolean isShowing() {
        // While an animation runs, showing means it is the slide-in, e.g. midway through hide this
        // returns false even though the view is still visible.
        Animation currentAnim = getAnimation();
        if (null != currentAnim) {
            return mInAnim == currentAnim;
        } else {
            return getVisibility() == View.VISIBLE;
        }
    }

    public void rotateArrowBack() {
        mArrowImageView.startAnimation(mRotateCounterClockwiseAnim);
    }

    public void rotateArrowForward() {
        mArrowImageView.startAnimation(mRotateClockwiseAnim);
    }

    public void show() {
        // Clearing the rotation first lets the indicator reappear with an unflipped arrow.
        mArrowImageView.clearAnimation();
        startAnimation(mInAnim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After slide-out, the arrow rotation is cleared and the layout becomes GONE; after
        // slide-in, it is set VISIBLE.
        if (animation == mOutAnim) {
            mArrowImageView.clearAnimation();
            setVisibility(View.GONE);
        } else if (animation == mInAnim) {
            setVisibility(View.VISIBLE);
        }
        // Clearing the finished animation makes isShowing fall back to plain visibility.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NO-OP
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Making the layout visible at the start of either slide keeps the animation on screen,
        // including a slide-out begun from GONE.
        setVisibility(View.VISIBLE);
    }
}

package com.sankuai.sailor.infra.commons.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that runs an animatable drawable (such as the pull-refresh rotate progress) while it
 * is shown, and stops it when the drawable is replaced or the view leaves the window.
 */
public class AnimatableImageView extends AppCompatImageView {

    public AnimatableImageView(Context context) {
        super(context);
    }

    public AnimatableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        stopDrawableAnimation();
        super.setImageDrawable(drawable);
        startDrawableAnimation();
    }

    @Override
    public void setImageResource(int resId) {
        stopDrawableAnimation();
        super.setImageResource(resId);
        startDrawableAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDrawableAnimation();
        super.onDetachedFromWindow();
    }

    private void startDrawableAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    private void stopDrawableAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}

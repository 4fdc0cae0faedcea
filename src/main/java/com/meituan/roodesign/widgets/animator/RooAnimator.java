package com.meituan.roodesign.widgets.animator;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * The design kit's keyframe animator: one view property stepped through values at key times
 * (milliseconds within the duration). build() makes the ObjectAnimator, with no target: the
 * caller sets the view on it.
 */
public final class RooAnimator {
    private long[] keyTimes;
    private long duration;
    private String property;
    private float[] values;
    private ObjectAnimator animator;

    public static final class Factory {
        private static final Factory INSTANCE = new Factory();

        public static Factory getInstance() {
            return INSTANCE;
        }

        public RooAnimator create() {
            return new RooAnimator();
        }
    }

    public void setKeyTimes(long[] keyTimes) {
        this.keyTimes = keyTimes;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    /** Pairs key times and values in order (the shorter list decides); nothing is built without a pair. */
    public void build() {
        int count = keyTimes == null || values == null ? 0 : Math.min(keyTimes.length, values.length);
        if (count == 0 || property == null) {
            return;
        }
        Keyframe[] frames = new Keyframe[count];
        for (int i = 0; i < count; i++) {
            float fraction = duration > 0 ? Math.min(1f, keyTimes[i] / (float) duration) : 0f;
            frames[i] = Keyframe.ofFloat(fraction, values[i]);
        }
        ObjectAnimator built = new ObjectAnimator();
        built.setValues(PropertyValuesHolder.ofKeyframe(property, frames));
        built.setDuration(duration);
        animator = built;
    }

    /** The animator build() made, null before it. */
    public ObjectAnimator getAnimator() {
        return animator;
    }
}

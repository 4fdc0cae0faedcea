package com.sankuai.meituan.navigation.common;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * NavOptions stores the options of a navigate call: the destination to pop up to and the
 * enter and exit animations.
 */
public final class NavOptions {

    /**
     * Fields are public and set directly by Builder.build.
     */
    @AnimRes
    @AnimatorRes
    public int enterAnim;

    @AnimRes
    @AnimatorRes
    public int exitAnim;

    public boolean popUpToInclusive;

    /**
     * This stays 0 when the builder never set a pop-up target.
     */
    @IdRes
    public int popUpToId;

    /**
     * Returns the custom enter animation resource to run for the destination being navigated to.
     */
    @AnimRes
    @AnimatorRes
    public final int getEnterAnim() {
        return enterAnim;
    }

    /**
     * Returns the custom exit animation resource to run for the destination being navigated from.
     */
    @AnimRes
    @AnimatorRes
    public final int getExitAnim() {
        return exitAnim;
    }

    /**
     * Returns the destination to be popped up to before navigating.
     */
    @IdRes
    public final int getPopUpToId() {
        return popUpToId;
    }

    /**
     * Returns whether the pop operation should pop up to and including the specified destination.
     *
     * @return true if the pop should include the given destination
     */
    public final boolean isPopUpToInclusive() {
        return popUpToInclusive;
    }

    /**
     * Builder for constructing new instances of NavOptions.
     */
    public static final class Builder {

        @IdRes
        public int popUpToId;

        public boolean popUpToInclusive;

        @AnimRes
        @AnimatorRes
        public int enterAnim = -1;

        @AnimRes
        @AnimatorRes
        public int exitAnim = -1;

        /**
         * Pop up to and including the given destination before navigating.
         *
         * @param destinationId The destination to pop up to.
         */
        @NonNull
        public final void setPopUpToId(@IdRes int destinationId) {
            this.popUpToId = destinationId;
            // This method always makes the pop inclusive; no exclusive pop-up target can be set
            // here.
            this.popUpToInclusive = true;
        }

        /** Resets the enter animation to 0. */
        @NonNull
        public final void clearEnterAnim() {
            enterAnim = 0;
        }

        /** Resets the exit animation to 0. */
        @NonNull
        public final void clearExitAnim() {
            exitAnim = 0;
        }


        /**
         * Build the final NavOptions.
         *
         * @return the newly constructed NavOptions
         */
        @NonNull
        public final NavOptions build() {
            // Values are copied at build time, so later builder changes leave this instance alone
            // and the builder can be reused.
            NavOptions navOptions = new NavOptions();
            navOptions.popUpToId = popUpToId;
            navOptions.popUpToInclusive = popUpToInclusive;
            navOptions.enterAnim = enterAnim;
            navOptions.exitAnim = exitAnim;
            return navOptions;
        }

    }
}

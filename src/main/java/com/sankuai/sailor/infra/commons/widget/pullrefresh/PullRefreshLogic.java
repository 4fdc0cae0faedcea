/*
 * Drives a pull-to-refresh gesture as a state machine over a PullRefreshTarget. Drag input comes
 * through moveBy, moveDamped or moveToDamped, which set the target's offset and switch between
 * PULLING and PULL_OVER_THRESHOLD. On release, settle either animates back to the threshold and
 * enters REFRESHING, or passes through SETTLING back to IDLE; completeRefresh passes through
 * COMPLETING back to IDLE. Offsets reach listeners through dispatchScroll and states through
 * PullRefreshState.setState, and target scrolling is turned off while the return animations run.
 */
package com.sankuai.sailor.infra.commons.widget.pullrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.monitor.MonitorUtils;
import com.dianping.nvnetwork.util.NetUtils;

import java.util.HashSet;

/**
 * A pull refresh logic controller, all you need is implements the {@link PullRefreshTarget} interface.
 */
public final class PullRefreshLogic {


    public final Context context;

    public final PullRefreshTarget target;

    @NonNull
    public final PullRefreshState state;

    /**
     * The running return animation, or null; animateOffset replaces it and onAnimationEnd clears
     * it.
     */
    public OffsetAnimator offsetAnimator;

    public PullRefreshLogic(Context context, PullRefreshTarget target) {
        state = new PullRefreshState();
        // A HashSet ignores a listener added twice and has no fixed notification order.
        state.listeners = new HashSet<>();
        state.state = State.IDLE;
        this.context = context;
        this.target = target;
    }

    public final void addListener(PullRefreshListener listener) {
        if (listener != null) {
            state.listeners.add(listener);
        }
    }

    public final class OffsetAnimator extends ValueAnimator implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener {

        @Nullable
        public final Runnable endAction;

        public OffsetAnimator(int fromOffset, int toOffset, @Nullable Runnable endAction) {
            setIntValues(fromOffset, toOffset);
            // 时长与位移距离成正比
            setDuration(NetUtils.pxToDp(context, Math.abs(fromOffset - toOffset))* 3);
            this.endAction = endAction;
            addListener(this);
            addUpdateListener(this);
        }

        @Override
        public final void onAnimationStart(Animator animation) {
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            // The field is cleared before endAction runs, so an animateOffset call made from
            // endAction does not try to cancel this finished animator.
            offsetAnimator = null;
            if (endAction != null) {
                endAction.run();
            }
        }

        @Override
        public final void onAnimationCancel(Animator animation) {
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            // Animation frames only move the offset; state changes wait for endAction.
            int offset = (int) animation.getAnimatedValue();
            dispatchScroll(offset, target.getThreshold());
        }
    }

    @State
    public final int getState() {
        return state.state;
    }

    /**
     * Offset target immediately.
     *
     * @param offset Desired offset change
     * @return The actual offset changes
     */
    public final int moveBy(int offset) {
        if (offset == 0) {
            return 0;
        }
        int oldOffset = target.getOffset();
        int threshold = target.getThreshold();
        // moveBy does not check the current state; the gating to IDLE, PULLING and
        // PULL_OVER_THRESHOLD is done by moveDamped and moveToDamped.
        int newOffset = MonitorUtils.clamp(oldOffset + offset, target.getMaxOffset());
        if (newOffset == oldOffset) {
            return 0;
        }
        // The scroll is dispatched before the new state is set, so onScroll sees the previous
        // state, and the first move out of IDLE reaches listeners with IDLE.
        dispatchScroll(newOffset, threshold);
        @State
        int newState = newOffset >= threshold ? State.PULL_OVER_THRESHOLD : State.PULLING;
        state.setState(target, newState);
        return newOffset - oldOffset;
    }

    /**
     * Same as {@link #moveBy(int)}, except the offset applies a damping effect.
     */
    public final int moveDamped(int offset) {
        @State
        int cur = state.state;
        if (cur == State.IDLE || cur == State.PULLING || cur == State.PULL_OVER_THRESHOLD) {
            int curOffset = target.getOffset();
            int threshold = target.getThreshold();
            // Rebuilds the raw pull distance from the damped offset (twice the offset up to the
            // threshold, five times the excess beyond it), adds the delta and damps again. With
            // threshold 100, offset 120 and delta 10: raw 200 + 100 = 300, plus 10 is 310, damped
            // 100 + 110 / 5 = 122, so moveBy(2).
            offset += curOffset <= threshold ? curOffset * 2 : threshold * 2 + (curOffset - threshold) * 5;
            threshold = target.getThreshold();
            offset = offset / 2 > threshold ? threshold + (offset - threshold * 2) / 5 : offset / 2;
            return moveBy(offset - curOffset);
        } else {
            return 0;
        }
    }

    /**
     * Dispatch scroll(dragging) event
     */
    public final void dispatchScroll(int offset, int threshold) {
        // The offset is applied to the target before listeners run, so they read the new value
        // through getOffset.
        target.setOffset(offset);
        @State
        int state = this.state.state;
        for (PullRefreshListener listener : this.state.listeners) {
            listener.onScroll(target, offset, threshold, state);
        }
    }

    /**
     * Moves the target to the damped position of the given raw pull distance.
     */
    public final int moveToDamped(int distance) {
        @State
        int cur = state.state;
        if (cur == State.IDLE || cur == State.PULLING || cur == State.PULL_OVER_THRESHOLD) {
            int threshold = target.getThreshold();
            int half = distance / 2;
            // Up to twice the threshold the offset is half the distance, and beyond that every
            // further 5 px adds 1. With threshold 100 and distance 260: 130 > 100, so 100 + 60 / 5
            // = 112.
            int damped = half > threshold ? threshold + (distance - threshold * 2) / 5 : half;
            return moveBy(damped - target.getOffset());
        } else {
            return 0;
        }
    }

    /**
     * Finish dragging
     */
    public final void settle() {
        @State
        int state = this.state.state;
        if (state == State.PULLING || state == State.PULL_OVER_THRESHOLD) {
            int offset = target.getOffset();
            int threshold = target.getThreshold();
            // Past the threshold the state stays PULL_OVER_THRESHOLD and scrolling stays enabled
            // while the offset eases back to the threshold. REFRESHING is entered only when that
            // animation ends.
            if (offset >= threshold) {
                animateOffset(offset, threshold, new Runnable() {
                    @Override
                    public void run() {
                        target.setScrollEnable(false);
                        PullRefreshLogic.this.state.setState(target, State.REFRESHING);
                    }
                });
            } else {
                // SETTLING is set before the animation starts so every animation frame reaches
                // listeners with SETTLING.
                this.state.setState(target, State.SETTLING);
                target.setScrollEnable(false);
                animateOffset(offset, 0, new Runnable() {
                    @Override
                    public void run() {
                        target.setScrollEnable(true);
                        PullRefreshLogic.this.state.setState(target, State.IDLE);
                    }
                });
            }
        }
    }

    /**
     * Mark refresh as completed, there will be no effect if it's not refreshing.
     */
    public final void completeRefresh() {
        @State
        int state = this.state.state;
        if (state == State.REFRESHING) {
            this.state.setState(target, State.COMPLETING);
            target.setScrollEnable(false);
            animateOffset(target.getOffset(), 0, new Runnable() {
                @Override
                public void run() {
                    target.setScrollEnable(true);
                    PullRefreshLogic.this.state.setState(target, State.IDLE);
                }
            });
        }
    }

    public final void removeListener(PullRefreshListener listener) {
        if (listener != null) {
            state.listeners.remove(listener);
        }
    }

    public final void animateOffset(int fromOffset, int toOffset, @Nullable Runnable endAction) {
        if (offsetAnimator != null) {
            // The replaced animation's listener is removed before cancel(), so its endAction
            // does not run.
            offsetAnimator.removeListener(offsetAnimator);
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
        // With equal offsets no animator is created and endAction runs at once; a settle at
        // exactly the threshold, for instance, enters REFRESHING synchronously.
        if (fromOffset == toOffset) {
            endAction.run();
        } else {
            offsetAnimator = new OffsetAnimator(fromOffset, toOffset, endAction);
            offsetAnimator.start();
        }
    }

    public static final class PullRefreshState {

        @State
        public int state;

        public HashSet<PullRefreshListener> listeners;

        public final void setState(@NonNull PullRefreshTarget target, @State int state) {
            // Setting the state it already holds notifies no one.
            if (state != this.state) {
                @State
                int old = this.state;
                this.state = state;
                for (PullRefreshListener listener : listeners) {
                    listener.onStateChanged(target, state, old);
                }
            }
        }
    }


    public @interface State {
        //未刷新
        int IDLE = 0;
        //处于拉的状态, 但未超过刷新阈值
        int PULLING = 1;
        //超过刷新阈值,就准备下次放手进行刷新
        int PULL_OVER_THRESHOLD = 2;
        //下拉后处于的刷新状态
        int REFRESHING = 3;
        //处于回弹刷新状态， 用户已经手指抬起
        int SETTLING = 4;
        //完成刷新 , 也处于回弹状态
        int COMPLETING = 5;
    }

    public static final class LogicConfig {
    }
}

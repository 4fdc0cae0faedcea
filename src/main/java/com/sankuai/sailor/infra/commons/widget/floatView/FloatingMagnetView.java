/*
 * Floating view that follows a drag and, on release, slides to the nearer left or right edge.
 * onInterceptTouchEvent moves the view with the finger, keeping Y inside the drag area, and on
 * release calls moveToEdge. moveToEdge hands a target to EdgeAnimator, which reposts itself on the
 * main looper until 400 ms pass. After rotation the drag area is re-read and the view snaps to its
 * current side.
 */
package com.sankuai.sailor.infra.commons.widget.floatView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bumptech.glide.manager.d;
import com.dianping.codelog.Utils.SLLogger;

/**
 * 可拖动的FloatingView，松手后平滑贴边
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * 手指落点时的原始坐标，用于计算拖动偏移
     */
    public float lastRawX, lastRawY;

    /**
     * 缓存手指落点时的位置坐标
     */
    public float downRawX, downRawY;

    /**
     * 缓存手指落点时FloatingMagnetView的位置
     */
    public float viewStartX, viewStartY;

    /**
     * 可拖动区域的宽度和高度
     */
    public int screenHeight, screenWidth;

    /**
     * 是否贴在左边
     */
    public boolean isOnLeft = true;

    /**
     * 用于据此距离的判断是否区分为点击
     */
    public final int touchSlop;

    /**
     * Set once the finger strays touchSlop or more from the down point on either axis; on release
     * it decides whether the gesture is intercepted as a drag.
     */
    public boolean hasMoved;

    /**
     * 切到横屏时记录的Y，恢复竖屏时使用
     */
    public float savedY;

    public static final int ZERO = 0;

    /**
     * One animator serves every snap; its callbacks are removed before each new post, so an
     * earlier run stops first.
     */
    public final EdgeAnimator animator;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    /**
     * 使view动画平滑贴边
     */
    public final class EdgeAnimator implements Runnable {
        public final Handler handler;
        public long startTime;
        public float targetX;
        public float targetY;

        public EdgeAnimator() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final void run() {
            float x;
            float y;
            FloatingMagnetView floatingMagnetView = FloatingMagnetView.this;
            View rootView = floatingMagnetView.getRootView();
            // With no parent on the root, the view is placed on the target at once and no further
            // frame is posted.
            if (rootView == null || rootView.getParent() == null) {
                x = targetX;
                y = targetY;
                floatingMagnetView.setX(x);
                floatingMagnetView.setY(y);
            } else {
                long currentTime = System.currentTimeMillis() - startTime;
                // Each frame covers elapsed/400 of the remaining gap: at 100 ms a quarter. At 400
                // ms the fraction reaches 1, the view lands on the target and reposting stops.
                float v = Math.min(1, currentTime * 1.0f / 400);
                float dx = (targetX - floatingMagnetView.getX()) * v;
                float dy = (targetY - floatingMagnetView.getY()) * v;
                floatingMagnetView.setX(floatingMagnetView.getX() + dx);
                floatingMagnetView.setY(floatingMagnetView.getY() + dy);
                if (v < 1) {
                    handler.post(this);
                }
            }
        }
    }


    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.animator = new EdgeAnimator();
        setClickable(true);
        Context ctx = getContext();
        if (ctx == null) {
            SLLogger.warn("FloatingMagnetView", " context is null");
        } else {
            // The drag bounds are read here and refreshed only in onConfigurationChanged.
            this.screenWidth = d.screenWidth(ctx);
            this.screenHeight = d.screenHeight(ctx);
        }

    }


    public final void moveToEdge(final boolean isLeft, boolean isLandscape) {
        // X is 0 for the left edge and screenWidth minus the view width for the right edge. When
        // leaving landscape, a non-zero saved Y is used once and then cleared. Y is clamped to
        // 0..screenHeight-height, for example 0..1720 for a 2000px area and a 280px view.
        float moveDistance = isLeft ? 0 : screenWidth - getWidth();
        // 获取需要贴边的坐标的Y
        float moveY = getY();
        if (!isLandscape && savedY != 0) {
            moveY = savedY;
            savedY = 0;
        }
        moveY = Math.min(Math.max(0, moveY), screenHeight - getHeight());
        animator.handler.removeCallbacks(animator);
        animator.startTime = System.currentTimeMillis();
        animator.targetX = moveDistance;
        animator.targetY = moveY;
        animator.handler.post(animator);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewParent parent = getParent();
        if (parent != null) {
            final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                // Y is captured before the snap; the snap is posted to the parent, so it runs
                // after this callback returns and uses bounds read at that time.
                savedY = getY();
            }
            ((ViewGroup) parent).post(new Runnable() {
                @Override
                public void run() {
                    SLLogger.warn("FloatingView", "onConfigurationChanged");
                    Context ctx = getContext();
                    if (ctx != null) {
                        screenWidth = d.screenWidth(ctx);
                        screenHeight = d.screenHeight(ctx);
                    }
                    moveToEdge(isOnLeft, isLandscape);
                }
            });
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean toLeft;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                viewStartX = getX();
                viewStartY = getY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Cancels any running snap so it does not fight the finger.
                animator.handler.removeCallbacks(animator);
                break;

            case MotionEvent.ACTION_MOVE:
                //这里更新的是相对坐标
                if (Math.abs(event.getRawX() - downRawX) >= touchSlop || Math.abs(event.getRawY() - downRawY) >= touchSlop) {
                    hasMoved = true;
                }
                // The offset is measured from the down point, since lastRawX and lastRawY are set
                // only on ACTION_DOWN; Y is clamped here, X is not.
                float moveX = viewStartX + event.getRawX() - lastRawX;
                setX(moveX);
                float moveY = viewStartY + event.getRawY() - lastRawY;
                moveY = moveY < 0 ? 0 : moveY;
                moveY = moveY > screenHeight - getHeight() ? screenHeight - getHeight() : moveY;
                setY(moveY);
                break;

            case MotionEvent.ACTION_UP:
                savedY = 0;
                // Compares X with half the free width, using integer division: a 1080 area and a
                // 200 view give 440, so X 300 snaps left and X 500 snaps right.
                toLeft = getX() < (screenWidth - getWidth()) / 2;
                isOnLeft = toLeft;
                moveToEdge(toLeft, false);
                // 松开时若未移动则不拦截事件（父类拦截时除外）
                return super.onInterceptTouchEvent(event) || hasMoved;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}

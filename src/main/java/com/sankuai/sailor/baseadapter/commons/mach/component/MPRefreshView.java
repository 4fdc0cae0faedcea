/*
 * Mach Pro container that places a pull-to-refresh header above its Yoga-laid-out children and
 * drives it from touch gestures. initPullHeaderView inserts a header container as child 0 with a
 * hidden, zero-height Yoga node, and onLayout places that container by hand at the top and pushes
 * the other children down by its height. The view then scrolls itself by HeaderHelper's max offset
 * so the header sits out of sight, and pulling lowers scrollY to reveal it. onInterceptTouchEvent
 * claims a downward drag once the list is at the top, onTouchEvent feeds the drag distance to
 * PullRefreshLogic, and release lets that logic settle. initPullHeaderView and setRecyclerView
 * must run before a pull gesture can be handled.
 */
package com.sankuai.sailor.baseadapter.commons.mach.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.YogaNodeJNIBase;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.DefaultPullRefreshHeader;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.PullRefreshLogic;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.PullRefreshListener;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.PullRefreshTarget;
import com.sankuai.sailor.infra.commons.widget.pullrefresh.SimplePullRefreshListener;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;

/**
 * 自定义布局组件，支持下拉刷新
 */
public class MPRefreshView extends MPContainerLayout {
    /**
     * 不拦截任何上下滑动事件
     */
    protected static final int TARGET_NONE = 0;
    /**
     * 拦截下拉刷新事件
     */
    protected static final int TARGET_HEADER = 1;
    /**
     * 触发下拉刷新的时候用来辅助计算滚动距离的
     */
    protected final HeaderHelper mHeaderHelper = new HeaderHelper();
    /**
     * Which gesture owns the current touch sequence: TARGET_HEADER from the moment
     * onInterceptTouchEvent claims a pull until ACTION_UP or ACTION_CANCEL resets it to
     * TARGET_NONE.
     */
    private int mPullTarget = TARGET_NONE;
    /**
     * 是否允许滚动
     */
    private boolean mEnableScroll = true;
    /**
     * 下拉刷新控件的容器
     */
    private FrameLayout mHeaderContainer;
    /**
     * setHeaderView sets this to whether the new header is non-null, and onInterceptTouchEvent
     * never claims a pull while it is false.
     */
    private boolean mHeaderPullRefreshEnable = false;
    /**
     * 下拉刷新控件
     */
    private View mHeaderView;
    /**
     * 下拉刷新控件距离顶部间距
     */
    private int mHeaderMarginTop = 0;
    /**
     * 下拉刷新控件的paddingTop
     */
    private int mHeaderPaddingTop = -1;
    /**
     * Pixels the header grew by when setHeaderPaddingTop changed its top padding; getThreshold
     * adds it to mHeight, which is only taken in setHeaderView.
     */
    private int mHeaderHeightDelta = 0;
    /**
     * Platform touch slop, read in initPullHeaderView; a downward drag must reach at least this
     * distance before a pull is claimed.
     */
    private int mTouchSlop;
    /**
     * 触摸事件开始的Y坐标
     */
    private int mStartY;
    /**
     * 列表控件
     */
    private RecyclerView mRecyclerView;

    /**
     * Resolved once per view from ServiceLocator and may be null.
     */
    private IMPRefreshViewMediator mediator;

    public MPRefreshView(@NonNull Context context, YogaNode node) {
        super(context, node);
        mediator = (IMPRefreshViewMediator) ServiceLocator.getInstance().get(IMPRefreshViewMediator.class);
    }

    private View createHeaderView(Context context) {
        FrameLayout frameLayout = null;
        if (mediator != null) {
            frameLayout = mediator.getHeaderContainer(context);
        }
        // A container returned by the mediator wins; a null mediator or a null result falls back
        // to the default header.
        return frameLayout == null ? new DefaultPullRefreshHeader(context) : frameLayout;
    }

    /**
     * 判断列表是否滚动到顶部了
     *
     * @return true滚动到顶部了；否则false
     */
    private boolean hasScrollToTop() {
        // Offset 0 means the list shows its first pixel; mRecyclerView is dereferenced here, so
        // setRecyclerView must be called before a pull can be tested.
        return mRecyclerView.computeVerticalScrollOffset() == 0;
    }

    /**
     * Gives the view FrameLayout params anchored at the given vertical gravity, measures it on its
     * own, then pins params.height to the measured height, so a WRAP_CONTENT header measuring 60
     * px keeps a fixed 60 px height and its height can be read right after this call.
     */
    private void measureView(View child, int gravity) {
        // Reset layoutParams
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (!(params instanceof FrameLayout.LayoutParams)) {
            // Copies width and height from params of another type so the FrameLayout casts below
            // cannot fail.
            params = new FrameLayout.LayoutParams(params);
        }

        // Set default gravity
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL | gravity;
        child.setLayoutParams(params);
        // Do the measure
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, ((FrameLayout.LayoutParams) params).width);
        // A positive fixed height is kept exactly; otherwise the header picks its own height.
        int childHeightSpec = ((FrameLayout.LayoutParams) params).height > 0
                ? MeasureSpec.makeMeasureSpec(((FrameLayout.LayoutParams) params).height, MeasureSpec.EXACTLY) :
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);

        params = child.getLayoutParams();
        params.height = child.getMeasuredHeight();

        child.setLayoutParams(params);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result = false;
        try {
            // With scrolling disabled the event is not dispatched at all and false is returned, so
            // neither this view nor its children see it; HeaderHelper.setScrollEnable toggles this
            // flag.
            if (mEnableScroll && super.dispatchTouchEvent(event)) {
                result = true;
            }
        } catch (Exception e) {
            // 分发过程中的异常直接兜底捕获，按未消费处理
        }
        return result;
    }

    /**
     * Must run before setHeaderView receives a non-null view, because that method adds to
     * mHeaderContainer; a second call returns early so only one container is ever added.
     */
    public void initPullHeaderView() {
        if (mHeaderContainer != null) {
            return;
        }
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        //下拉刷新
        mHeaderContainer = new FrameLayout(getContext());
        setHeaderView(createHeaderView(getContext()));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mHeaderContainer.setLayoutParams(layoutParams);

        // The header's Yoga node is hidden with zero height so Yoga lays out the other children as
        // if it were absent; onLayout positions the header itself.
        YogaNodeJNIBase layout = (YogaNodeJNIBase) YogaNodeFactory.create();
        layout.setFlexShrink(1);
        layout.setFlexGrow(0);
        layout.setDisplay(YogaDisplay.NONE);
        layout.setHeight(0);

        // Index 0 keeps the header first among both the views and the Yoga children, which
        // onLayout relies on when it skips it and pairs view i with node i.
        addView(mHeaderContainer, layout, null, 0);
        // Offset 0 scrolls the content up by the full max offset, so the header starts hidden
        // above the top edge.
        mHeaderHelper.setOffset(0);

    }

    /**
     * 下拉刷新是否可用，依赖于{@link MPRefreshView#setHeaderView(View)}
     *
     * @return true可用，否则false不可用
     */
    public boolean isHeaderPullRefreshEnable() {
        return mHeaderPullRefreshEnable;
    }

    /**
     * 是否处于刷新状态
     *
     * @return true处于刷新状态；否则为false
     */
    public boolean isHeaderRefreshing() {
        // 状态值3为刷新中
        return mHeaderHelper != null &&
                mHeaderHelper.getLogic().getState() == 3;
    }

    /**
     * 是否是下拉刷新事件
     *
     * @return 是返回true，否则返回false
     */
    public boolean isHeaderTarget() {
        return mPullTarget == TARGET_HEADER;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int curY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is stored here and reused by onTouchEvent, so the dy there includes
                // the slop already travelled.
                mStartY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with slop 8 px and a DOWN at Y 300, a move to Y 310 (dy 10) over a list
                // at the top is claimed, while a move to 305 or any upward move is not.
                int dy = curY - mStartY;
                // 下拉刷新是可用的&&下拉偏移值不小于最小滑动距离&&列表控件滑动到顶部
                if (isHeaderPullRefreshEnable()
                        && dy >= mTouchSlop
                        && hasScrollToTop()) {
                    setPullTarget(TARGET_HEADER);
                    // Returning true takes the rest of the gesture from the children and routes it
                    // to onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childTop = 0;

        if (mHeaderContainer != null) {
            int widthM = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            // The container is sized to the max offset, three times the header height, the full
            // range a pull can reveal; the margin top only extends the laid-out bottom edge.
            int heightM = MeasureSpec.makeMeasureSpec(mHeaderHelper.getMaxOffset(), MeasureSpec.EXACTLY);
            mHeaderContainer.measure(widthM, heightM);
            mHeaderContainer.layout(0, 0, right - left, mHeaderContainer.getMeasuredHeight() + mHeaderMarginTop);
            // Children start below the container's height, which the initial scroll hides again.
            childTop = mHeaderContainer.getMeasuredHeight();
        }

        int start = 0;
        if (mHeaderContainer != null) {
            start = start + 1;
        }

        // Iterate through all children, measuring and laying out
        for (int i = start; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Node i belongs to view i because the header occupies index 0 in both lists.
            YogaNode childNode = mYogaNode.getChildAt(i);
            int childLeft = Math.round(childNode.getLayoutX());
            // Each child's Yoga Y is added to a running top that starts below the header and grows
            // by each earlier child's measured height.
            childTop += Math.round(childNode.getLayoutY());
            child.measure(MeasureSpec.makeMeasureSpec(Math.round(childNode.getLayoutWidth()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.round(childNode.getLayoutHeight()), MeasureSpec.EXACTLY));
            child.layout(childLeft, childTop, child.getMeasuredWidth() + childLeft, child.getMeasuredHeight() + childTop);

            childTop += child.getMeasuredHeight();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onRefreshComplete() {
        mHeaderHelper.onRefreshComplete();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int curY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance from the DOWN point, not from the previous move, so moveToWithFriction
                // receives the total pull distance.
                int dy = curY - mStartY;

                switch (mPullTarget) {
                    case TARGET_HEADER:
                        if (isHeaderTarget()) {
                            mHeaderHelper.moveToWithFriction(dy);
                        }
                        break;
                }

                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a claimed pull asks the logic to settle; the target is reset either way so
                // the next gesture starts unclaimed.
                if (isHeaderTarget()) {
                    mHeaderHelper.onActionUp();
                }
                setPullTarget(TARGET_NONE);
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置下拉刷新组件距离顶部间距
     *
     * @param marginTop 间距
     */
    public void setHeaderMarginTop(int marginTop) {
        mHeaderMarginTop = marginTop;
    }

    public void setHeaderPaddingTop(int paddingTop) {
        // Negative values are ignored; the initial -1 means no padding was ever given, so the call
        // from setHeaderView changes nothing until one is.
        if (paddingTop >= 0) {
            mHeaderPaddingTop = paddingTop;
            if (mHeaderView != null && mHeaderView.getPaddingTop() != mHeaderPaddingTop) {
                // Example: padding going from 0 to 20 gives a delta of 20, so a header with a
                // fixed 60 px height becomes 80 px and the refresh threshold rises from 60 to 80.
                mHeaderHeightDelta = mHeaderPaddingTop - mHeaderView.getPaddingTop();
                ViewCompat.setPaddingRelative(mHeaderView, mHeaderView.getPaddingStart(), paddingTop, mHeaderView.getPaddingEnd(), mHeaderView.getPaddingBottom());
                if (mHeaderView != null && mHeaderView.getLayoutParams() != null && mHeaderView.getLayoutParams().height > 0) {
                    mHeaderView.getLayoutParams().height += mHeaderHeightDelta;
                }
                // Remeasuring pins the new height into the layout params.
                measureView(mHeaderView, Gravity.BOTTOM);
            }
        }

    }

    /**
     * 设置下拉刷新是否可用
     *
     * @param enable true将会允许使用下拉刷新
     */
    public void setHeaderPullRefreshEnable(boolean enable) {
        mHeaderPullRefreshEnable = enable;
    }

    /**
     * 设置下拉刷新控件
     *
     * @param headerView 下拉刷新控件
     */
    public void setHeaderView(View headerView) {
        // Setting the same view again does nothing, so its listener is not registered twice.
        if (mHeaderView == headerView) {
            return;
        }

        // 移除旧的下拉刷新控件
        if (mHeaderView != null) {
            if (mHeaderView instanceof PullRefreshListener) {
                mHeaderHelper.getLogic().removeListener((PullRefreshListener) mHeaderView);
            }
            // Needs the container created by initPullHeaderView.
            mHeaderContainer.removeView(mHeaderView);
        }

        // 设置新的下拉刷新控件
        if (headerView != null) {
            if (headerView instanceof PullRefreshListener) {
                mHeaderHelper.getLogic().addListener((PullRefreshListener) headerView);
            }
            measureView(headerView, Gravity.BOTTOM);
            int measuredHeight = headerView.getMeasuredHeight();
            // This height drives the max offset and the threshold, so it is stored before
            // setOffset(0) below hides the header.
            mHeaderHelper.setHeight(measuredHeight);
            mHeaderContainer.addView(headerView);
        }

        // 设置下拉刷新是否可用
        setHeaderPullRefreshEnable(headerView != null);
        mHeaderView = headerView;
        // Runs after mHeaderView is assigned so a stored padding reaches the new view.
        setHeaderPaddingTop(mHeaderPaddingTop);
        // Returns to the hidden position using the max offset derived from the new height.
        mHeaderHelper.setOffset(0);
    }

    public void setPullTarget(final int pullTarget) {
        mPullTarget = pullTarget;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * A null listener is ignored; each call adds another listener beside any header listener.
     */
    public void setRefreshListener(SimplePullRefreshListener listener) {
        if (listener != null) {
            mHeaderHelper.getLogic().addListener(listener);
        }
    }

    /**
     * 设置是否可滚动，禁用时不再分发触摸事件
     *
     * @param enableScroll true不禁用；否则禁用
     */
    public void setScrollEnable(boolean enableScroll) {
        mEnableScroll = enableScroll;
    }

    /**
     * 辅助计算滚动距离用，它能设置下拉刷新组件的高度，设置阻尼使得滑动的时候有更好的体感。
     */
    public class HeaderHelper implements PullRefreshTarget {
        /**
         * 下拉刷新组件的高度
         */
        private int mHeight = 0;
        /**
         * Inner class so it can read this view's scrollY and height delta; it is built during
         * field initialisation, after the superclass constructor, so getContext() is already
         * valid.
         */
        private final PullRefreshLogic mLogic = new PullRefreshLogic(getContext(), this);

        public PullRefreshLogic getLogic() {
            return mLogic;
        }

        @Override
        public int getMaxOffset() {
            // Example: a 60 px header allows a pull of up to 180 px.
            return mHeight * 3;

        }

        @Override
        public int getOffset() {
            // Converts scroll position to pull distance: with a 60 px header, scrollY 180 is
            // offset 0 (hidden) and scrollY 100 is offset 80.
            return getMaxOffset() - getScrollY();
        }

        @Override
        public int getThreshold() {
            // Header height plus any growth from setHeaderPaddingTop; a 60 px header with 20 px
            // extra padding gives 80.
            return mHeight + mHeaderHeightDelta;
        }

        public int moveByWithFriction(int deltaY) {
            return mLogic.moveDamped(deltaY);
        }

        public int moveToWithFriction(int y) {
            return mLogic.moveToDamped(y);
        }

        public void onActionUp() {
            mLogic.settle();
        }

        public void onRefreshComplete() {
            mLogic.completeRefresh();
        }

        public void setHeight(int height) {
            mHeight = height;
        }

        @Override
        public void setOffset(int offset) {
            // Inverse of getOffset: offset 0 scrolls to the max offset, and an offset equal to the
            // max offset scrolls to 0.
            scrollTo(0, getMaxOffset() - offset);
        }

        @Override
        public void setScrollEnable(boolean enable) {
            // Lets the refresh logic block or restore touch dispatch through dispatchTouchEvent.
            MPRefreshView.this.setScrollEnable(enable);
        }
    }

    /**
     * Registered in ServiceLocator to supply a custom header container; returning null keeps the
     * default header.
     */
    public abstract static class IMPRefreshViewMediator {

        /**
         * 获取下拉刷新的View
         * @param context 上下文
         * @return FrameLayout
         */
        public abstract FrameLayout getHeaderContainer(Context context);
    }
}

/*
 * A Mach Pro component that hosts one content view inside a SlideNestScrollView, placed in a
 * CoordinatorLayout and first pushed down by slidingHeight through translationY. Upward nested
 * scrolls first pull the scroll view up until its translation reaches 0 (SlideScrollBehavior), and
 * only then does the content scroll; downward scrolls with the content at its top push it back
 * down. One ScrollListener shared by the scroll view and the behaviour turns touches, offsets and
 * settles into scrollStart, scroll, scrollEnd and scrollEndDrag events with dp values.
 * rebuildLayout recreates the scroll view and behaviour, so stored flags and the listener are
 * applied again there. scrollToOffset splits one offset between the slide translation and the
 * content scroll.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dianping.base.push.pushservice.dp.PushTaskRunnable;
import com.dianping.nvnetwork.shark.monitor.MonitorTaskRunnable;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.viewpager.MPViewPagerComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

public class SlideScrollComponent extends MPComponent {

    /**
     * The slide distance in px, parsed from the slidingHeight attribute; it is -1 until that
     * attribute arrives and is the starting translationY of each rebuilt scroll view.
     */
    public float slidingHeight = -1;
    /**
     * The last offsets passed to onScrolled; scrollStart, scrollEnd, scrollEndDrag and
     * contentOffset report these.
     */
    public int scrollOffsetX;
    public int scrollOffsetY;
    public MPComponent contentComponent;
    public boolean listeningScroll = false;
    public boolean listeningScrollStart = false;
    public boolean listeningScrollEnd = false;
    public boolean listeningScrollEndDrag = false;
    public boolean showVerticalScrollbar = true;
    public boolean pagingEnabled = false;
    public boolean scrollEnabled = true; //默认为true
    public boolean continuousScroll = false;
    /**
     * Set by the first onScrolled and cleared by onScrollSettled, so scrollStart fires once per
     * run of scroll updates.
     */
    public boolean scrolling;
    /**
     * The scrollY attribute; on rebuild it overrides scrollEnabled when mStandardization is set.
     */
    public boolean scrollEnabledY = true;
    public ValueAnimator slideAnimator;

    /**
     * Replaced by every rebuildLayout; null until content with a view has been appended.
     */
    public SlideNestScrollView scrollView;
    public SlideScrollBehavior scrollBehavior;
    /**
     * The native id from scrollIntoView, used on the next onFrameChanged.
     */
    public String pendingScrollIntoView;
    public boolean scrollWithAnimation = false;
    /**
     * Raw scrollLeft/scrollTop values kept for the tasks posted to the main handler; rebuildLayout
     * posts the scrollTop task again while a value is held.
     */
    public Object pendingScrollLeft;
    public Object pendingScrollTop;

    public SlideScrollComponent(MPContext mMachContext) {
        super(mMachContext);
    }

    /**
     * scrollView与behavior共用的滚动监听器
     */
    public final com.sankuai.waimai.machpro.component.scroll.ScrollListener scrollChangeListener = new com.sankuai.waimai.machpro.component.scroll.ScrollListener() {
        // Mirrors the last onTouchStateChanged value and is sent as isDragging.
        public boolean dragging;

        public boolean settling;

        public final void dispatchScrollEvent(int offsetX, int offsetY, String eventName) {
            MachMap params = buildEventParams(offsetX, offsetY);
            params.put("isDragging", dragging);
            // isDecelerating is true only while settling and not dragging, i.e. after release and
            // before onScrollSettled.
            params.put("isDecelerating", settling ? !dragging : settling);
            // 发送事件
            MachArray args = new MachArray();
            args.add(params);
            dispatchEvent(eventName, args);
        }

        /**
         * 构建事件参数
         * @param offsetX 横向偏移量
         * @param offsetY 纵向偏移量
         */
        public final MachMap buildEventParams(int offsetX, int offsetY) {
            MachMap params = new MachMap();
            // Offsets arrive in px and are converted to dp with the component's context;
            // x/scrollLeft and y/scrollTop carry the same value.
            params.put("x", ConvertUtils.pxToDp(getLeftXContext(SlideScrollComponent.this).getContext(), offsetX));
            params.put("y", ConvertUtils.pxToDp(getLeftYContext(SlideScrollComponent.this).getContext(), offsetY));
            params.put("scrollLeft", ConvertUtils.pxToDp(getScrollLeftContext(SlideScrollComponent.this).getContext(), offsetX));
            params.put("scrollTop", ConvertUtils.pxToDp(getScrollTopContext(SlideScrollComponent.this).getContext(), offsetY));
            View contentView = null;
            // scrollWidth/scrollHeight come from the scroll view's first child and are left out
            // when there is none.
            if (SlideScrollComponent.this.scrollView != null && SlideScrollComponent.this.scrollView.getChildCount() > 0) {
                contentView = SlideScrollComponent.this.scrollView.getChildAt(0);
            }
            if (contentView != null) {
                params.put("scrollWidth", ConvertUtils.pxToDp(getScrollWidthContext(SlideScrollComponent.this).getContext(), contentView.getWidth()));
                params.put("scrollHeight", ConvertUtils.pxToDp(getScrollHeightContext(SlideScrollComponent.this).getContext(), contentView.getHeight()));
            }
            return params;
        }

        @Override
        public final void onTouchStateChanged(boolean touching) {
            dragging = touching;
            // settling turns on with a touch and stays on after release until onScrollSettled() clears it.
            if (touching) {
                this.settling = true;
            }
        }

        @Override
        public final void onScrolled(int offsetX, int offsetY) {
            // scroll 事件
            if (!scrolling){
                scrolling = true;
                if (listeningScrollStart) {
                    dispatchScrollEvent(SlideScrollComponent.this.scrollOffsetX, SlideScrollComponent.this.scrollOffsetY, "scrollStart");
                }
            }
            // Offsets are stored even when no scroll event is listened for, so later scrollEnd and
            // contentOffset calls use them.
            SlideScrollComponent.this.scrollOffsetX = offsetX;
            SlideScrollComponent.this.scrollOffsetY = offsetY;
            if (listeningScroll){
                dispatchScrollEvent(offsetX, offsetY, "scroll");
            }
        }

        @Override
        public final void onScrollSettled() {
            // scrollEnd 事件
            scrolling = false;
            if (listeningScrollEnd) {
                //传scrollComponent的偏移量坐标
                dispatchScrollEvent(SlideScrollComponent.this.scrollOffsetX, SlideScrollComponent.this.scrollOffsetY, "scrollEnd");
            }
            // Touch state is reset so the next run starts as neither dragging nor decelerating.
            this.dragging = false;
            this.settling = false;
        }

        @Override
        public final void onScrollEndDrag(int curVx, int curVy, int destVx, int destVy) {
            // scrollEndDrag 事件
            MachMap machMap = buildEventParams(SlideScrollComponent.this.scrollOffsetX, SlideScrollComponent.this.scrollOffsetY);
            MachMap destOffset = new MachMap();
            destOffset.put("x", ConvertUtils.pxToDp(getScrollXContext(SlideScrollComponent.this).getContext(), scrollOffsetX));
            destOffset.put("y", ConvertUtils.pxToDp(getScrollYContext(SlideScrollComponent.this).getContext(), scrollOffsetY));
            machMap.put("offset", destOffset);
            MachMap velocity = new MachMap();
            velocity.put("x", curVx);
            velocity.put("y", curVy);
            machMap.put("velocity", velocity);
            MachMap targetOffset = new MachMap();
            targetOffset.put("x", destVx);
            targetOffset.put("y", destVy);
            machMap.put("targetOffset", targetOffset);
            MachArray args = new MachArray();
            args.add(machMap);
            dispatchEvent("scrollEndDrag", args);
        }

    };

    /**
     * 给滑动组件添加事件监听
     * @param eventName 事件名
     */
    @Override
    public final void addEventListener(String eventName) {
        // Empty names return without reaching the superclass.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        switch (eventName) {
            case "scrollStart":
                listeningScrollStart = true;
                if (scrollView != null){
                    // scrollStart, scrollEnd and scrollEndDrag need the reflected scroller for
                    // settle detection and end-drag velocity; a scroll view created later gets it
                    // in rebuildLayout.
                    scrollView.initScroller();
                }
                this.updateScrollListener();
                break;
            case "scrollEnd":
                listeningScrollEnd = true;
                if (scrollView != null){
                    scrollView.initScroller();
                }
                this.updateScrollListener();
                break;
            case "scroll":
                listeningScroll = true;
                // A plain scroll listener needs no scroller, only the attached listener.
                this.updateScrollListener();
                break;
          case "scrollEndDrag":
                this.listeningScrollEndDrag = true;
                if (scrollView != null){
                    scrollView.initScroller();
                }
                this.updateScrollListener();
                break;
            default:
                super.addEventListener(eventName);
        }
    }

    /**
     * 暴露给js方法
     * @return 偏移量
     */
    @JSMethod(methodName = "contentOffset")
    @Keep
    public MachMap contentOffset() {
        MachMap result = new MachMap();
        // This uses the context-free pxToDp overload, unlike the listener events, and takes
        // scrollWidth/scrollHeight from contentComponent's view rather than the scroll view's
        // child.
        float x = ConvertUtils.pxToDp(scrollOffsetX);
        float y = ConvertUtils.pxToDp(scrollOffsetY);
        result.put("x", x);
        result.put("y", y);
        result.put("scrollLeft", x);
        result.put("scrollTop", y);

        if (contentComponent != null && contentComponent.getView() != null) {
            result.put("scrollWidth", ConvertUtils.pxToDp(contentComponent.getView().getWidth()));
            result.put("scrollHeight", ConvertUtils.pxToDp(contentComponent.getView().getHeight()));
        }
        return result;
    }

    @Override
    public final View createView() {
        // The root is a CoordinatorLayout so SlideScrollBehavior can be attached through the
        // scroll view's layout params.
        View view = new CoordinatorLayout(mMachContext.getContext());
        return view;
    }

    /**
     * 添加监听器
     */
    public final void updateScrollListener() {
        // The listener is attached once any scroll event is listened for; the end-drag flag is
        // synced on every call, so a rebuilt scroll view picks it up.
        if (listeningScroll || listeningScrollStart || listeningScrollEnd || listeningScrollEndDrag) {
            if (scrollView != null) {
                scrollView.setScrollListener(scrollChangeListener);
            }
            if (scrollBehavior != null) {
                scrollBehavior.setScrollListener(scrollChangeListener);
            }
        }
        if (scrollView != null) {
            scrollView.setListenerScrollEndDrag(listeningScrollEndDrag);
        }
    }

    @Override
    public final void onAppendChild(MPComponent container, MPComponent child) {
        super.onAppendChild(container, child);
        // The container argument, not child, becomes the content, and the whole scroll structure
        // is rebuilt.
        this.contentComponent = container;
        this.rebuildLayout();
    }

    @Override
    public final void onDetachFromParent() {
        super.onDetachFromParent();
        // Cancelling stops further translation updates once the component is detached.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
    }

    @Override
    public final void onFrameChanged(int left, int top, int width, int height) {
        super.onFrameChanged(left, top, width, height);
        // scrollIntoView is applied only after layout, when the target's top is known.
        if (TextUtils.isEmpty(pendingScrollIntoView)) {
            return;
        }
        MPComponent component = this.mMachContext.getInstance().getComponentByNativeID(pendingScrollIntoView);
        if (component != null && component.getView() != null) {
            if (scrollView != null) {
                // The content scrolls to the target view's top within its parent; the slide
                // translation is left unchanged.
                scrollView.scrollTo(0, component.getView().getTop());
            }
        }
        // Cleared whether or not the target was found, so each scrollIntoView value is tried once.
        pendingScrollIntoView = null;
    }

    /**
     * 改变scrollView的scrollY的绝对值
     * @param offsetTo 偏移量，结构MachMap
     * @param animated 是否带动画
     */
    @JSMethod(methodName = "scrollToOffset")
    @Keep
    public void scrollToOffset(MachMap offsetTo, Boolean animated) {

        if (offsetTo == null) {
            return;
        }
        // x and y are parsed to px; destY counts the slide distance first and then the content
        // scroll.
        int destX = (int) ConvertUtils.parseDimension(offsetTo.get("x"));
        int destY = (int) ConvertUtils.parseDimension(offsetTo.get("y"));
        // A missing animated flag means animated.
        animated = animated == null ? true : animated;
        if (scrollView == null) {
            return;
        }
        float curTranslationY = scrollView.getTranslationY();
        // Translation 0 means fully slid up. With slidingHeight 300, destY 500 scrolls the content
        // to 200; destY 100 resets the content to 0 without animation and moves translation from 0
        // to 200.
        if (curTranslationY == 0.0f) {
            if (destY >= slidingHeight) {   //  说明需要滚动整个子竖向是view
                this.scrollContentTo(destX, (int)(destY - slidingHeight), animated);
            } else {
                this.scrollContentTo(destX, 0,false);
                this.translateSlide(0, slidingHeight - destY, animated);
            }
        } else if (curTranslationY > 0.0f && curTranslationY <= slidingHeight) {
            // Partly or fully slid down: destY 500 moves translation to 0 and scrolls the content
            // to 200 together; destY 100 moves translation to 200 and leaves the content scroll as
            // it is. Translations outside 0..slidingHeight change nothing.
            if (destY >= slidingHeight) {
                translateSlide(curTranslationY, 0, animated);
                this.scrollContentTo(destX, (int)(destY - slidingHeight), animated);
            } else {
                translateSlide(curTranslationY, slidingHeight - destY, animated);
            }
        }
    }

    @JSMethod(methodName = "setScrollEnabledByNativeId")
    @Keep
    public void setScrollEnabledByNativeId(String nativeId, boolean scrollEnabled) {
        // Nothing happens without a context instance; ids that don't resolve to an
        // MPViewPagerComponent are ignored.
        if (mMachContext == null || mMachContext.getInstance() == null){
            return;
        }
        MPComponent mpComponent = this.mMachContext.getInstance().getComponentByNativeID(nativeId);
        if (mpComponent instanceof MPViewPagerComponent){
            ((MPViewPagerComponent)mpComponent).setScrollEnabled(scrollEnabled);
        }
    }

    /**
     * 设置scrollView的纵向位移，可带动画
     * @param from 偏移起始点
     * @param to 偏移终点
     * @param animated 是否带动画
     */
    public final void translateSlide(float from, float to, boolean animated) {
        // A running slide animation is cancelled first, then a 250 ms linear animator from `from`
        // to `to` starts, handing each frame to SlideTranslationListener.
        if (animated) {
            if (slideAnimator != null && slideAnimator.isRunning()) {
                slideAnimator.cancel();
            }
            slideAnimator = ValueAnimator.ofFloat(from, to);
            slideAnimator.setDuration(250);
            slideAnimator.setInterpolator(new LinearInterpolator());
            slideAnimator.addUpdateListener(new SlideTranslationListener(this));
            slideAnimator.start();
        } else {
            // The non-animated path needs scrollView to be non-null; scrollToOffset checks this
            // before calling.
            scrollView.setTranslationY(to);
        }
    }

    /**
     * @param destX scrollX坐标偏移量
     * @param destY scrollY坐标偏移量
     * @param animated 是否需要带动画
     */
    public final void scrollContentTo(int destX, int destY, boolean animated) {
        if (animated) {
            if (scrollView != null) {
                // The check looks only at Y, so an animated call that changes only X does not
                // scroll.
                int deltaY = destY - scrollView.getScrollY();
                if (deltaY != 0) {
                    scrollView.smoothScrollTo(destX, destY);
                }
            }
        } else{
            if (scrollView != null) {
                scrollView.scrollTo(destX, destY);

            }
        }
    }

    /**
     * 重新刷新自定义的scrollview的布局
     */
    public final void rebuildLayout() {
        // Each rebuild starts from an empty CoordinatorLayout.
        if (((CoordinatorLayout) mView).getChildCount() > 0) { // 先删掉自身的所有子View
            ((CoordinatorLayout) mView).removeAllViews();
        }
        if (contentComponent == null || contentComponent.getView() == null) {
            // 没有子view 直接结束
        } else {
            // The content takes this component's flex direction before it is moved.
            contentComponent.getYogaNode().setFlexDirection(this.getYogaNode().getFlexDirection());
            // 从原父容器移除
            if (contentComponent.getView().getParent() != null) {
                ViewGroup contentContainer = (ViewGroup) contentComponent.getView().getParent();
                contentContainer.removeView(contentComponent.getView());
            }
            // 新建滑动容器
            scrollView = null;
            // A new scroll view and behaviour are made each time, so the scroller, flags and
            // listener of the old ones are set again below.
            scrollView = new SlideNestScrollView(mMachContext.getContext(), slidingHeight);
            scrollBehavior = new SlideScrollBehavior(slidingHeight);
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Attaching the behaviour to these layout params is how the CoordinatorLayout routes
            // the scroll view's nested scrolls to SlideScrollBehavior.
            layoutParams.setBehavior(scrollBehavior);
            ((CoordinatorLayout) mView).addView(scrollView, layoutParams);
            scrollView.addView(contentComponent.getView());
            scrollView.setContentView(contentComponent.getView());
            scrollView.setPagingEnabled(pagingEnabled);
            scrollView.setScrollEnabled(scrollEnabled);
            scrollView.setContinuousScroll(continuousScroll);
            // The view starts slid down by slidingHeight; SlideScrollBehavior moves it toward 0.
            scrollView.setTranslationY(slidingHeight);
            // In mStandardization mode the scrollY attribute, not scrollEnabled, decides whether
            // scrolling is on.
            if (this.mStandardization) {
                scrollView.setScrollEnabled(scrollEnabledY);
            }
            // A held scrollTop value posts the same task updateAttribute uses, now that a scroll
            // view exists.
            if (pendingScrollTop != null) ConvertUtils.getMainHandler().post(new PushTaskRunnable(this, 1));
        }
        boolean vsb = showVerticalScrollbar;
        if (scrollView != null) {
            scrollView.setVerticalScrollBarEnabled(vsb);
        }
        if (scrollView != null){
            // Fetched here so a rebuilt view has its scroller even when listeners were added
            // before it existed.
            scrollView.initScroller();
        }
        // The listener and end-drag flag are attached again to the new scroll view and behaviour.
        updateScrollListener();
    }

    @Override
    public final void updateAttribute(String attrName, Object attrValue) {
        if (TextUtils.isEmpty(attrName)) {
            return;
        }
        switch (attrName) {
            case "showScrollbar":
            case "showscrollindicator":
            case "showScrollIndicator":
                // All three names toggle the vertical scrollbar.
                showVerticalScrollbar = ConvertUtils.toBoolean(attrValue);
                if (scrollView != null) {
                    scrollView.setVerticalScrollBarEnabled(showVerticalScrollbar);
                }
                break;
            case "bounces":
                ConvertUtils.toBoolean(attrValue);
                break;
            case "scrollX":
                ConvertUtils.toBoolean(attrValue);
                break;
            case "scrollY":
                // scrollY and scrollEnabled both call setScrollEnabled on the scroll view, so
                // whichever attribute updates last decides.
                scrollEnabledY = ConvertUtils.toBoolean(attrValue);
                if (this.scrollView != null) {
                    scrollView.setScrollEnabled(scrollEnabledY);
                }
                break;
            case "scrollLeft":
                pendingScrollLeft = attrValue;
                // The value is stored and handled later by a task on the main thread.
                ConvertUtils.getMainHandler().post(new MonitorTaskRunnable(this, 3));
                break;
            case "scrollTop":
                pendingScrollTop = attrValue;
                ConvertUtils.getMainHandler().post(new PushTaskRunnable(this, 1));
                break;
            case "pagingEnabled":
                boolean pagingEnabled = ConvertUtils.toBoolean(attrValue);
                // 状态发生变化才会去进行设置
                if (pagingEnabled != this.pagingEnabled) {
                    this.pagingEnabled = pagingEnabled;
                    if (this.scrollView != null) {
                        this.scrollView.setPagingEnabled(pagingEnabled);
                    }
                }
                break;
            case "slidingHeight":
                // A new height resets translation to the full slide distance, dropping any current
                // slide position, and is pushed to both the scroll view and the behaviour.
                slidingHeight = ConvertUtils.parseDimension(attrValue);
                if (scrollView != null) {
                    scrollView.setSlideHeight(slidingHeight);
                    scrollView.setTranslationY(slidingHeight);
                }
                if (scrollBehavior != null) {
                    scrollBehavior.setSlidingHeight(slidingHeight);
                }
                break;
            case "continuousScroll":
                this.continuousScroll = ConvertUtils.toBoolean(attrValue);
                if (this.scrollView != null) {
                    this.scrollView.setContinuousScroll(continuousScroll);
                }
                break;
            case "scrollEnabled":
                this.scrollEnabled = ConvertUtils.toBoolean(attrValue);
                if (this.scrollView != null) {
                    this.scrollView.setScrollEnabled(scrollEnabled);
                }
                break;
            case "scrollWithAnimation":
                scrollWithAnimation = ConvertUtils.toBoolean(attrValue);
                break;
            case "scrollIntoView":
                // Stored for the next onFrameChanged; values that convert to empty are ignored
                // there.
                pendingScrollIntoView = ConvertUtils.toStringOrDefault(attrValue, "");
                break;
            case "class":
                // A class change can alter layout, so the scroll structure is rebuilt after the
                // superclass applies it.
                super.updateAttribute(attrName, attrValue);
                rebuildLayout();
                break;
            case "disallowInterceptTouch":
                // Stored as a string in the inherited field.
                mDisallowInterceptTouch = ConvertUtils.toStringOrDefault(attrValue, "");
                break;
            default:
                super.updateAttribute(attrName, attrValue);
                break;
        }
    }

    /**
     * 供滚动监听器获取MPContext
     */
    public static MPContext getScrollXContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

    /**
     * Returns the same mMachContext as the other accessors; the listener uses it only for the
     * Context passed to pxToDp.
     */
    public static MPContext getScrollYContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

    public static MPContext getLeftXContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

    public static MPContext getLeftYContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

    public static MPContext getScrollLeftContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

    public static MPContext getScrollTopContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

    public static MPContext getScrollWidthContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

    public static MPContext getScrollHeightContext(SlideScrollComponent component) {
        return component.mMachContext;
    }

}

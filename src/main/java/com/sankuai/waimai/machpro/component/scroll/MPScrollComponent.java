package com.sankuai.waimai.machpro.component.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.listener.ScrollEventSource;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

/**
 * The "scroller" tag: scrolls its one "content" child vertically, or horizontally when
 * "scroll-direction" is "horizontal". Each scroll sends "scroll" with {x, y} in dp to JS.
 */
public class MPScrollComponent extends MPComponent<ScrollDragLayout> {
    private ViewGroup scrollView;
    private MPComponent content;
    private boolean horizontal;

    public MPScrollComponent(MPContext context) {
        super(context);
    }

    @Override
    public ScrollDragLayout createView() {
        ScrollDragLayout layout = new ScrollDragLayout(mMachContext.getContext(), this);
        setScrollView(newVerticalView(), layout);
        return layout;
    }

    private ViewGroup newVerticalView() {
        ScrollContainer container = new ScrollContainer(mMachContext.getContext());
        container.setScrollListener(new Listener());
        return container;
    }

    private ViewGroup newHorizontalView() {
        MPHorizontalScrollView horizontalView = new MPHorizontalScrollView(mMachContext);
        horizontalView.setHorizontalScrollBarEnabled(false);
        horizontalView.setScrollListener(new Listener());
        return horizontalView;
    }

    /** The content moves into the new scroll view, which replaces the old one. */
    private void setScrollView(ViewGroup newView, ScrollDragLayout layout) {
        if (scrollView != null) {
            scrollView.removeAllViews();
            layout.removeView(scrollView);
        }
        scrollView = newView;
        layout.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (content != null) {
            scrollView.addView(content.getView());
        }
    }

    public ViewGroup getScrollView() {
        return scrollView;
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("scroll-direction".equals(key)) {
            boolean toHorizontal = "horizontal".equals(value);
            if (toHorizontal != horizontal) {
                horizontal = toHorizontal;
                setScrollView(horizontal ? newHorizontalView() : newVerticalView(), mView);
            }
        } else if ("shouldStartDrag".equals(key)) {
            mView.dragEventName = ConvertUtils.optString(value, null);
        } else {
            super.updateAttribute(key, value);
        }
    }

    @Override
    public void onAppendChild(MPComponent child, MPComponent anchor) {
        if (content != null) {
            scrollView.removeView(content.getView());
        }
        content = child;
        View contentView = child.getView();
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        scrollView.addView(contentView);
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        if (child == content) {
            scrollView.removeView(child.getView());
            content = null;
        }
    }

    /** Offsets are in dp; animated unless the second argument has animated: false. */
    @JSMethod(methodName = "scrollToOffset")
    public void scrollToOffset(MachMap offset, MachMap param) {
        int x = offset == null ? 0 : ConvertUtils.dp2px(ConvertUtils.toFloat(offset.get("x")));
        int y = offset == null ? 0 : ConvertUtils.dp2px(ConvertUtils.toFloat(offset.get("y")));
        boolean animated = param == null || param.get("animated") == null || ConvertUtils.toBoolean(param.get("animated"));
        if (animated && scrollView instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) scrollView).smoothScrollTo(x, y);
        } else if (animated && scrollView instanceof android.widget.HorizontalScrollView) {
            ((android.widget.HorizontalScrollView) scrollView).smoothScrollTo(x, y);
        } else {
            scrollView.scrollTo(x, y);
        }
    }

    private final class Listener implements ScrollListener {
        @Override
        public void onScrolled(int x, int y) {
            MachMap map = new MachMap();
            map.put("x", ConvertUtils.pxToDp(x));
            map.put("y", ConvertUtils.pxToDp(y));
            MachArray args = new MachArray();
            args.add(map);
            dispatchEvent("scroll", args);
            if (scrollView instanceof MPHorizontalScrollView) {
                ((ScrollEventSource) scrollView).dispatchScroll();
            }
        }

        @Override
        public void onTouchStateChanged(boolean isTouching) {
        }

        @Override
        public void onScrollSettled() {
        }

        @Override
        public void onScrollEndDrag(int vx, int vy, int x, int y) {
        }
    }
}

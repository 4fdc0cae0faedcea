/*
 * Hosts a horizontal or vertical scrolling list inside a Mach view container. The constructor
 * creates and adds a single RecyclerView, and bindData later configures it from a ScrollerProps
 * and the laid-out child RenderNodes. bindData derives item spacing from the Yoga positions of the
 * first two children, builds a new layout manager with a ScrollerListener attached, creates or
 * refreshes the adapter, and applies the initial scroll offset. ScrollerListener writes back into
 * the public currIndex and displayList fields and reads the callbacks stored here, so those fields
 * are state shared between the two classes.
 */
package com.sankuai.waimai.mach.component.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.mach.component.base.MachBaseViewContainer;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerAdapter;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerItemDecoration;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerLayoutManager;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerRecyclerView;
import com.sankuai.waimai.mach.component.swiper.SwiperComponent;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.parser.JsMethodName;
import com.sankuai.waimai.mach.render.RenderEngine;

import java.util.ArrayList;
import java.util.List;

public class ScrollerContainer extends MachBaseViewContainer {
    /**
     * Adapter positions currently visible, rebuilt in place by ScrollerListener as the list
     * scrolls, so getDisplayList returns the live list rather than a snapshot.
     */
    public final ArrayList<Integer> displayList;
    public ScrollerLayoutManager layoutManager;
    public final ScrollerRecyclerView recyclerView;
    public ScrollerAdapter adapter;
    public ScrollerProps scrollerComponent;
    public ScrollCallback scrollCallback;
    public JsMethodName selectedCallback;
    public JsMethodName scrolledCallback;
    public JsMethodName idleCallback;
    /**
     * Last selected position, starting at -1 so that any first non-negative index differs from it
     * and triggers the selected callback and the broadcast in ScrollerListener.
     */
    public int currIndex;

    public ScrollerContainer(Context context) {
        this(context, null);
    }

    public ScrollerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ScrollerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currIndex = -1;
        displayList = new ArrayList<>();
        recyclerView = new ScrollerRecyclerView(getContext());
        recyclerView.setNestedScrollingEnabled(false);
        // Lets items draw into the padding and beyond their own bounds instead of being clipped.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        addView(recyclerView);
    }

    /**
     * 递归判断祖先节点中是否含有swiper
     *
     * @param node 节点
     * @return 是否含有swiper祖先节点
     */
    public static boolean hasSwiperAncestor(RenderNode node) {
        if (node == null) {
            return false;
        }
        // Each step tests only the direct parent's component; the recursion climbs one level per
        // call and returns false once it passes the root, whose parent is null.
        if (node.getParent() != null && node.getParent().getComponent() instanceof SwiperComponent) {
            return true;
        }
        return hasSwiperAncestor(node.getParent());
    }

    /**
     * Does nothing unless node, its children and props are all present, so an empty scroller keeps
     * whatever adapter and layout it had. It reads computed Yoga positions and sizes, so the nodes
     * are expected to be laid out already.
     */
    public final void bindData(ScrollerProps props, YogaNode yogaNodeJNI, RenderNode node) {
        if (node != null && node.hasChildren() && props != null) {
            this.scrollerComponent = props;
            // A copy of the children list, shared by the adapter and the listener so that both
            // index the same items.
            final ArrayList<RenderNode> dataList2 = new ArrayList<>(node.getChildren());
            this.idleCallback = this.scrollerComponent.getIdleCallback();
            this.scrolledCallback = this.scrollerComponent.getScrolledCallback();
            this.selectedCallback = this.scrollerComponent.getSelectedCallback();
            int offset = this.scrollerComponent.getScrollOffset();
            String direction = this.scrollerComponent.getOrientation();
            boolean isPagingEnabled = this.scrollerComponent.isSnapEnabled();
            boolean isVertical = this.scrollerComponent.isVerticalGestureSliding();

            YogaNode yogaNode0 = dataList2.get(0).getYogaNode();
            // With a single child there is no neighbour, so spanWidth stays 0.
            YogaNode yogaNode1 = node.getChildren().size() > 1 ? dataList2.get(1).getYogaNode() : null;
            int spanWidth = 0;
            int hOffset = 0;
            int vOffset = 0;

            // 0 为横向，1 为纵向
            int orientation = 1;
            // Any orientation other than exactly "horizontal", null included, takes the vertical
            // branch.
            if ("horizontal".equals(direction)) {
                hOffset = offset;
                orientation = 0;
                if (yogaNode1 != null) {
                    float nextLeft = yogaNode1.getLayoutX();
                    float currRight = yogaNode0.getLayoutX() + yogaNode0.getLayoutWidth();
                    // Gap between the first and second item, e.g. the first at x=0 with width 100
                    // and the second at x=112 gives spanWidth 12; fractional gaps are truncated
                    // toward zero before being passed to ScrollerItemDecoration.
                    spanWidth = (int) (nextLeft - currRight);
                }
            } else {
                vOffset = offset;
                if (yogaNode1 != null) {
                    float nextTop = yogaNode1.getLayoutY();
                    float currBottom = yogaNode0.getLayoutY() + yogaNode0.getLayoutHeight();
                    spanWidth = (int) (nextTop - currBottom);
                }
            }

            Context context = getContext();
            ScrollerLayoutManager.ScrollerLayoutManagerBuilder builder = new ScrollerLayoutManager.ScrollerLayoutManagerBuilder(context);
            builder.setOrientation(orientation);
            // A fresh layout manager is built on every bind, so scroll listeners added to an
            // earlier one are not carried over.
            layoutManager = new ScrollerLayoutManager(builder);
            layoutManager.setInitialPrefetchItemCount(10);
            this.recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setParentHasSwiper(hasSwiperAncestor(node));
            this.recyclerView.setSupportVerticalGestureSliding(isVertical);

            // Long horizontal lists (18 or more items) turn off the view cache and the recycled
            // pool for view type 0, so off-screen item views are dropped rather than kept; shorter
            // lists cache up to 10.
            if (dataList2.size() >= 18 && "horizontal".equals(direction)) {
                this.recyclerView.setItemViewCacheSize(0);
                this.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            } else {
                this.recyclerView.setItemViewCacheSize(10);
            }
            layoutManager.addScrollListener(new ScrollerListener(this, dataList2));

            // The adapter is created once, with the render engine of the node's Mach; later binds
            // only swap its data, so the same adapter instance stays attached.
            if (adapter == null) {
                RenderEngine renderEngine = node.getMach().getRenderEngine();
                adapter = new ScrollerAdapter(dataList2, renderEngine);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateData(dataList2);
            }

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setSnapEnabled(isPagingEnabled);

            // Walks backwards so that removing an index does not shift the ones still to be
            // checked; removing earlier ScrollerItemDecoration instances keeps repeated binds from
            // stacking spacing.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof ScrollerItemDecoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            recyclerView.addItemDecoration(new ScrollerItemDecoration(yogaNodeJNI, spanWidth));
            // 无初始偏移时延后处理，否则先测量布局再滚动到初始偏移
            if (hOffset == 0 && vOffset == 0) {
                recyclerView.post(new InitialScrollRunnable(this, hOffset, vOffset));
            } else {
                // Measuring and laying out at the node's exact size first gives the layout manager
                // positioned children, so scrollBy has something to move; e.g. a horizontal offset
                // of 40 scrolls by 40 along x and 0 along y.
                recyclerView.measure(
                        View.MeasureSpec.makeMeasureSpec(node.getLayoutWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(node.getLayoutHeight(), View.MeasureSpec.EXACTLY));
                recyclerView.layout(0, 0, node.getLayoutWidth(), node.getLayoutHeight());
                recyclerView.scrollBy(hOffset, vOffset);
            }
        }
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public List<Integer> getDisplayList() {
        return displayList;
    }

    /**
     * Returns 0 until the first successful bindData creates the adapter.
     */
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    public interface ScrollCallback {
    }
}

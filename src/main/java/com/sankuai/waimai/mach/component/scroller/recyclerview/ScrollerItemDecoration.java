package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;

/**
 * The gaps of a scroller's items: the scroller's own padding before the first item (the list
 * does not lay out by yoga) and the template's gap between items.
 */
public class ScrollerItemDecoration extends RecyclerView.ItemDecoration {
    private final YogaNode scrollerNode;
    private final int spanWidth;

    public ScrollerItemDecoration(YogaNode scrollerNode, int spanWidth) {
        this.scrollerNode = scrollerNode;
        this.spanWidth = spanWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        int position = parent.getChildAdapterPosition(view);
        int offset = position > 0 ? spanWidth
                : (int) scrollerNode.getLayoutPadding(horizontal ? YogaEdge.LEFT : YogaEdge.TOP);
        if (horizontal) {
            outRect.left = offset;
        } else {
            outRect.top = offset;
        }
    }
}

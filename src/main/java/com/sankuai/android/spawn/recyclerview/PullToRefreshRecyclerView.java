/*
 * Pull-to-refresh container whose refreshable view is a RecyclerView created in e() and kept in
 * recyclerView. j() and k() answer, from the child views currently laid out, whether the list sits
 * at its first item's top edge and at its last item's bottom edge.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshRecyclerView extends PullToRefreshBase {
    public RecyclerView recyclerView;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public final View e(Context context, AttributeSet attrs) {
        this.recyclerView = new RecyclerView(context, attrs);
        return this.recyclerView;
    }

    public final boolean j() {
        if (this.recyclerView.getChildCount() <= 0) {
            return true;
        }
        // True only when the first child is adapter position 0 and its top is exactly 0; with no
        // children j() also returns true, while a top of -12 after scrolling gives false.
        if (this.recyclerView.getChildPosition(this.recyclerView.getChildAt(0)) == 0) {
            if (PullToRefreshRecyclerView.this.recyclerView.getChildAt(0).getTop() != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final boolean k() {
        int last = this.recyclerView.getChildCount() - 1;
        // With no adapter or no children the answer is false, unlike j().
        if (this.recyclerView.getAdapter() == null || last < 0) {
            return false;
        }
        // E.g. with 20 items the last child must be position 19 and its bottom no greater than the
        // RecyclerView's getBottom().
        if (this.recyclerView.getChildPosition(this.recyclerView.getChildAt(last)) >= this.recyclerView.getAdapter().getItemCount() - 1) {
            if (PullToRefreshRecyclerView.this.recyclerView.getChildAt(PullToRefreshRecyclerView.this.recyclerView.getChildCount() - 1).getBottom() > PullToRefreshRecyclerView.this.recyclerView.getBottom()) {
                return false;
            }
            return true;
        }
        return false;
    }

}

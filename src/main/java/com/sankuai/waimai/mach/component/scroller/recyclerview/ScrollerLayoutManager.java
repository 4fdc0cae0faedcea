package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.mach.component.scroller.ScrollerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The linear layout of a scroller. It tells its listeners of each scroll (with the first visible
 * item) and, when the list comes to rest, of the item it rests on.
 */
public class ScrollerLayoutManager extends LinearLayoutManager {
    private final List<ScrollerListener> listeners = new ArrayList<>();

    public ScrollerLayoutManager(ScrollerLayoutManagerBuilder builder) {
        super(builder.context, builder.orientation, false);
    }

    public void addScrollListener(ScrollerListener listener) {
        listeners.add(listener);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        notifyScrolled();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        notifyScrolled();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int index = findFirstVisibleItemPosition();
        for (ScrollerListener listener : listeners) {
            listener.logScrollStatus(state);
            if (state == RecyclerView.SCROLL_STATE_IDLE && index >= 0) {
                listener.broadcastItem(index);
                listener.onIndexChanged(index);
                listener.onScrollIdle(index);
            }
        }
    }

    private void notifyScrolled() {
        int index = findFirstVisibleItemPosition();
        if (index >= 0) {
            for (ScrollerListener listener : listeners) {
                listener.onScrolled(index);
            }
        }
    }

    public static final class ScrollerLayoutManagerBuilder {
        final Context context;
        int orientation = RecyclerView.VERTICAL;

        public ScrollerLayoutManagerBuilder(Context context) {
            this.context = context;
        }

        /** 0 horizontal, 1 vertical. */
        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }
    }
}

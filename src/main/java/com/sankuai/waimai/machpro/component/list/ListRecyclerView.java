package com.sankuai.waimai.machpro.component.list;

import android.content.Context;

/**
 * The list tag's RecyclerView: it takes touches (scrolling, swipe delete, a refresh container's pull). After a
 * data change it keeps the first row where it was (ScrollRestorer), unless the user has scrolled since the change
 * was asked for.
 */
public class ListRecyclerView extends MPRecycleView {
    public boolean awaitingScroll;
    private ScrollRestorer scrollRestorer;

    public ListRecyclerView(Context context) {
        super(context);
        touchEnabled = true;
        addOnScrollListener(new ListScrollListener(this));
    }

    void setScrollRestorer(ScrollRestorer scrollRestorer) {
        this.scrollRestorer = scrollRestorer;
    }

    public void setAwaitingScroll(boolean awaitingScroll) {
        this.awaitingScroll = awaitingScroll;
    }

    /** A restore applies only while no scroll has happened since the data changed. */
    public boolean canRestoreScroll() {
        return awaitingScroll;
    }

    /** Binds every row again. */
    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public static void handleDataChanged(ListRecyclerView listView) {
        listView.awaitingScroll = true;
        if (listView.scrollRestorer != null) {
            listView.post(listView.scrollRestorer::restoreScroll);
        }
    }
}

/*
 * List widget that reaches its items and list view through the host. It turns list positions into
 * item indices by subtracting header rows, and asks the host to load items, capped by a limit that
 * starts at 30. Panel events arrive through an empty hook that subclasses may override.
 */
package com.sankuai.xm.imui.common.widget;

import android.widget.ListView;

import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.session.widget.SessionWidgets;

public abstract class ListViewWidget<D> extends BaseWidget<ListViewWidgetPanel.ListHost<D>> {
    public int limit = 30;

    public final int getItemCount() {
        return getHost() == null ? 0 : CollectionUtils2.sizeOf(getHost().getItems());
    }

    public final ListView getListView() {
        return getHost() == null ? null : getHost().getListView();
    }

    /**
     * Headers are excluded: with 2 headers and first visible row 5 this gives 3, and it goes
     * negative while a header is on screen.
     */
    public final int getFirstVisible() {
        return getListView() == null ? 0
                : getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount();
    }

    public final int getLastVisible() {
        return getListView() == null ? 0
                : getListView().getLastVisiblePosition() - getListView().getHeaderViewsCount();
    }

    public final int getLimit() {
        return limit;
    }

    public final boolean hasItems() {
        return getHost() != null && CollectionUtils2.sizeOf(getHost().getItems()) > 0;
    }

    public void onPanelEvent(SessionWidgets.PanelEvent event) {

    }

    /**
     * Counts above the limit are cut down to it; for example, 50 with a limit of 30 sends 30. With
     * no host, the request is dropped.
     */
    public final void requestItems(int count) {
        if (count > limit) {
            count = limit;
        }
        if (getHost() != null) {
            getHost().setLoadCount(count);
        }
    }

    public final void scrollToPosition(final int position) {
        if (getListView() != null) {
            getListView().post(TraceUtils.wrap(new Runnable() {
                @Override
                public void run() {
                    getListView().setSelection(position);
                }
            }));
        }
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }
}

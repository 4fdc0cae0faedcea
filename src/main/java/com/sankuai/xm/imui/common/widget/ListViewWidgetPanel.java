/*
 * Panel for list widgets that passes a panel event to every installed widget that is a
 * ListViewWidget. It also declares the host contract that widgets use for items, load count and
 * list view. Alongside it sit a data holder pairing a fixed count with an item list, and a panel
 * item that stores a list.
 */
package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sankuai.xm.imui.session.widget.SessionWidgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewWidgetPanel<D> extends WidgetPanel<BaseWidget> {
    public ListViewWidgetPanel(Context context) {
        this(context, null);
    }

    public ListViewWidgetPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewWidgetPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void dispatchEvent(SessionWidgets.PanelEvent event) {
        for (BaseWidget widget : getInstalledWidgets()) {
            // Other BaseWidget types have no onPanelEvent, so they are skipped.
            if (widget instanceof ListViewWidget) {
                ((ListViewWidget) widget).onPanelEvent(event);
            }
        }
    }

    /**
     * 数据接口
     */
    public static interface ListHost<D> {
        void setData(PanelData<D> data);

        void setLoadCount(int count);

        List<D> getItems();

        ListView getListView();
    }

    /**
     * 数据类
     */
    public static final class PanelData<D> {
        /**
         * The count is fixed at construction, but items are set afterwards, so getItems returns
         * null until setItems runs.
         */
        public final int count;
        public ArrayList items;

        public PanelData(int count) {
            new HashMap<>();
            this.count = count;
        }

        public final List<D> getItems() {
            return items;
        }

        public final int getCount() {
            return count;
        }

        public final void setItems(ArrayList items) {
            this.items = items;
        }
    }

    public static class DataWidget<D> extends WidgetPanel.PanelItem {
        public List<D> items;

        public DataWidget(int type) {
            super(type);
        }

        public final List<D> getItems() {
            return items;
        }

        public final void setItems(List items) {
            this.items = items;
        }

        /**
         * Overridable entry point that by default only replaces the stored list.
         */
        public void updateItems(List items) {
            setItems(items);
        }
    }

}

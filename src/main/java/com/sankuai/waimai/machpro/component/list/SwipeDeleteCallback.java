/*
 * An ItemTouchHelper callback for swipe-to-delete on the section list. Drags are refused, and a
 * row can be swiped only while swipeDeleteEnabled is on and canDeleteItem accepts its section and
 * item. The swipe direction depends on MonitorUtils.isNetworkReady(): 8 (ItemTouchHelper.RIGHT)
 * when it is true, otherwise 4 (LEFT). onChildDraw paints a red band with deleteText on the side
 * that matches. A finished swipe dispatches a deleteItem event with the section and item, removes
 * the item from that section's data, marks the adapter data as changed and notifies the removal; a
 * refused swipe only rebinds the row so it slides back.
 */
package com.sankuai.waimai.machpro.component.list;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dianping.monitor.MonitorUtils;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.LinkedList;

/**
 * 支持滑动删除的SimpleCallback
 */
public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    public final MPListComponent listComponent;

    public SwipeDeleteCallback(MPListComponent listComponent) {
        // No drag directions; LEFT is only the default swipe direction, since getSwipeDirs
        // replaces it for each row.
        super(0, ItemTouchHelper.LEFT);
        this.listComponent = listComponent;
    }

    /**
     * 不支持拖动，让上下拖动啥也不操作
     */
    @Override
    public final boolean onMove(RecyclerView v, RecyclerView.ViewHolder h, RecyclerView.ViewHolder t) {
        // Returning false means a drag never reorders anything.
        return false;
    }

    /**
     * 返回允许的滑动方向
     */
    @Override
    public final int getSwipeDirs(RecyclerView v, RecyclerView.ViewHolder h) {
        if (!this.listComponent.swipeDeleteEnabled) {
            return 0;
        } else {
            int position = h.getAdapterPosition();
            int[] sectionAndItem = this.listComponent.adapter.getSectionAndItem(position);
            // Returning 0 stops this row from being swiped; otherwise the direction follows the
            // network check, the same one onChildDraw uses to pick a side.
            return MPListComponent.canDeleteItem(this.listComponent, sectionAndItem[0], sectionAndItem[1]) ? (MonitorUtils.isNetworkReady() ? 8 : 4) : 0;
        }
    }

    /**
     * 重写onChildDraw, 实现自定义滑动效果
     */
    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // With swipe delete off, only the default translation is drawn, with no delete band.
        if (!this.listComponent.swipeDeleteEnabled) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            View itemView = viewHolder.itemView;
            int position = viewHolder.getAdapterPosition();
            int[] sectionAndItem = this.listComponent.adapter.getSectionAndItem(position);
            if (MPListComponent.canDeleteItem(this.listComponent, sectionAndItem[0], sectionAndItem[1])) {
                Paint bg = new Paint();
                bg.setColor(Color.RED);
                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(40.0F);
                textPaint.setTextAlign(Paint.Align.CENTER);
                if (MonitorUtils.isNetworkReady()) {
                    // A right swipe has positive dX, so the band grows from the left edge by dX.
                    // The text sits 100px in from the left and at mid-height plus 15, e.g. a row
                    // from top 0 to bottom 200 puts the baseline at y=115.
                    if (dX > 0.0F) {
                        c.drawRect((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX, (float) itemView.getBottom(), bg);
                        c.drawText(this.listComponent.deleteText, (float) itemView.getLeft() + 100.0F, (float) (itemView.getTop() + (itemView.getBottom() - itemView.getTop()) / 2 + 15), textPaint);
                    }
                } else if (dX < 0.0F) {
                    // A left swipe has negative dX, so the band runs from right + dX to the right
                    // edge and the text sits 100px in from the right.
                    c.drawRect((float) itemView.getRight() + dX , (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom(), bg);
                    c.drawText(this.listComponent.deleteText, (float) itemView.getRight() - 100.0F, (float) (itemView.getTop() + (itemView.getBottom() - itemView.getTop()) / 2 + 15), textPaint);
                }
            }

            // Called after the band is drawn so the item view, moved by dX, is drawn over it and
            // the band shows only in the gap left behind.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * 滑动完成后删除对应的item
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (!this.listComponent.swipeDeleteEnabled) {
            // Rebinding the row brings it back into place because nothing is deleted.
            this.listComponent.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
        } else {
            int position = viewHolder.getAdapterPosition();
            int[] sectionAndItem = this.listComponent.adapter.getSectionAndItem(position);
            if (MPListComponent.canDeleteItem(this.listComponent, sectionAndItem[0], sectionAndItem[1])) {
                MPListComponent.MPSectionListAdapter adapter = this.listComponent.adapter;
                if (adapter != null) {
                    // Looks up section and item again on the same adapter; the deleteItem event
                    // and the removal happen only when both are non-negative.
                    sectionAndItem = adapter.getSectionAndItem(position);
                    int section = sectionAndItem[0];
                    int item = sectionAndItem[1];
                    if (section >= 0 && item >= 0) {
                        MachMap params = new MachMap();
                        params.put("section", section);
                        params.put("item", item);
                        MachArray array = new MachArray();
                        array.add(params);
                        // 派发 deleteItem 事件
                        this.listComponent.dispatchEvent("deleteItem", array);
                        // 从对应section的数据中移除该item
                        MPListComponent.MPSectionListAdapter sectionAdapter = this.listComponent.adapter;
                        if (section >= 0) {
                            LinkedList<SectionData> sections = sectionAdapter.sections;
                            if (section < sections.size()) {
                                SectionData sectionData = sections.get(section);
                                // Checked against the declared count here, and removeItem checks
                                // the items list size again, so the removal happens only when the
                                // index is valid for both.
                                if (sectionData != null && item >= 0 && item < sectionData.getCount()) {
                                    sectionData.removeItem(item);
                                    // Flags the adapter so it knows its section data changed.
                                    sectionAdapter.dataChanged = true;
                                }
                            }
                        }
                        // The original adapter position is removed from the view whenever the
                        // indices were non-negative, even if the data check above skipped the
                        // removal.
                        this.listComponent.adapter.notifyItemRemoved(position);
                    }
                }
            } else {
                // canDeleteItem refused this row, so it is rebound and slides back instead of
                // being removed.
                this.listComponent.adapter.notifyItemChanged(position);
            }
        }
    }
}

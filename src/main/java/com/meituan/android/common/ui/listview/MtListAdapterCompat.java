/*
 * Holds the item list for BaseMtListAdapter and answers the adapter's questions from it. These are
 * the size, the item at a position, the position used as the id, and a view type taken from each
 * item's Style. getItemView reuses a convertView only when it is a MtListItem of the same Style,
 * and otherwise builds a new row.
 */
package com.meituan.android.common.ui.listview;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 从base MtListAdapter将数据转换插件化功能抽象出来
 */
public class MtListAdapterCompat {

    private List<MtListItemDataInterface> data;

    /**
     * setData must have been called first; before that the list is null.
     */
    public int getCount() {
        return data.size();
    }

    public MtListItemDataInterface getItem(int position) {
        if (position > data.size()) {
            return null;
        } else {
            return data.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        // The style codes run from 0 to 7 (SHOWMORE is 7), so every type from getItemViewType fits
        // below this count.
        return 8;
    }

    public int getItemViewType(int position) {
        if (position > data.size()) {
            return 0;
        } else {
            return MtListItem.getStyle(data.get(position).getStyle());
        }
    }

    public void setData(List<MtListItemDataInterface> data){
        if(data==null){
            this.data = new ArrayList<>();
        }else {
            this.data = data;
        }
    }

    public MtListItem getItemView(int position, View convertView, ViewGroup parent) {
        MtListItemDataInterface itemData = getItem(position);

        if (itemData == null) {
            // When there is no item, a plain one-line row is returned.
            return new MtListItem(parent.getContext(), MtListItem.Style.ONELINE);
        }
        if (convertView != null && convertView instanceof MtListItem
            && ((MtListItem)convertView).getStyle().equals(itemData.getStyle())) {
            return (MtListItem) convertView;
        }
        return new MtListItem(parent.getContext(), itemData.getStyle());
    }

}

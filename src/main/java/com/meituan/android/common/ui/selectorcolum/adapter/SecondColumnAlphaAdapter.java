/*
 * Backs a pinned-section ListView for the second column, where letter header rows and area rows
 * are mixed in one sequence. getItemViewType tells the two apart by isAlphaTitle, and getView
 * inflates a different layout for each. setData replaces the entries, takes the alphabet flag from
 * the first entry, and hands the listener the header letters in list order so an index bar can be
 * built alongside the list.
 */
package com.meituan.android.common.ui.selectorcolum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.d;
import com.meituan.android.base.ui.widget.PinnedSectionListView;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.ShowAlphabetListener;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级列表带有字母分类
 *
 */
public class SecondColumnAlphaAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
    /**
     * These are the two values getItemViewType returns. TYPE_COUNT works out to 2, so the ListView
     * keeps a separate recycle pool per type and never passes a header view in as convertView for
     * an area row.
     */
    private final int TYPE_VIEW_ITEM_TITLE_ALPHA = 0;
    private final int TYPE_VIEW_ITEM_AREA = 1;
    private final int TYPE_COUNT = TYPE_VIEW_ITEM_AREA + 1;

    /**
     * Set from the first entry's hasAlphabet in setData. It keeps its previous value when setData
     * receives a list that d.isEmpty reports as empty.
     */
    private boolean isAlphabet = false;
    private List<AreasInfo> secondColumnLists = new ArrayList<>();

    public class ViewHolder {
        TextView areaName;
        ImageView icon;
    }

    public SecondColumnAlphaAdapter() {

    }

    @Override
    public int getCount() {
        return secondColumnLists.size();
    }

    public boolean getIsAlphabet() {
        return isAlphabet;
    }

    @Override
    public Object getItem(int position) {
        return secondColumnLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        AreasInfo areasInfo = (AreasInfo) getItem(position);
        // A null entry falls back to the area type.
        if (areasInfo != null && areasInfo.isAlphaTitle) {
            return TYPE_VIEW_ITEM_TITLE_ALPHA;
        } else {
            return TYPE_VIEW_ITEM_AREA;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreasInfo areasInfo = (AreasInfo) getItem(position);
        if (getItemViewType(position) == TYPE_VIEW_ITEM_TITLE_ALPHA) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.commonui_selector_title_item, parent, false);
            }

            // Header rows use no holder, so the text view is looked up again on every bind.
            TextView alphaTitle = convertView.findViewById(R.id.alpha_title);

            if (areasInfo != null) {
                alphaTitle.setText(areasInfo.name);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.commonui_selector_item, parent, false);
            }

            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.areaName = convertView.findViewById(R.id.area);
                holder.icon = convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            }

            if (areasInfo != null) {
                holder.areaName.setText(areasInfo.name);
                // A selected area shows the icon only when d.isEmpty returns false for its child
                // list, so a selected leaf entry is coloured but shows no icon.
                if (areasInfo.isSelected) {
                    holder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_link_color));
                    if (!d.isEmpty(areasInfo.subAreasInfoList)) {
                        holder.icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon.setVisibility(View.GONE);
                    }
                } else {
                    holder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_title_color));
                    holder.icon.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    public void setData(List<AreasInfo> areasInfoList, @NonNull ShowAlphabetListener listener) {
        secondColumnLists.clear();
        if (!d.isEmpty(areasInfoList)) {
            secondColumnLists.addAll(areasInfoList);
            // Only the first entry decides whether the column is alphabetical. If that entry is
            // null, the listener is not called at all.
            AreasInfo areasInfo = secondColumnLists.get(0);
            if (areasInfo != null) {
                isAlphabet = areasInfo.hasAlphabet;
                listener.onShowAlphabet(getAlphabetArray());
            }
        }
    }

    /**
     * Collects the firstAlpha of each header row in order. For entries [header A, area, area,
     * header B, area] the result is {"A", "B"}. Area rows contribute nothing, so a non-empty list
     * with no headers yields an empty array, not null.
     */
    private String[] getAlphabetArray() {
        String[] retrunArray;
        if (!d.isEmpty(secondColumnLists)) {
            List<String> alphabetList = new ArrayList<>();
            for (int i = 0; i < secondColumnLists.size(); i++) {
                AreasInfo areasInfo = secondColumnLists.get(i);
                if (areasInfo != null && areasInfo.isAlphaTitle) {
                    alphabetList.add(areasInfo.firstAlpha);
                }
            }
            retrunArray = alphabetList.toArray(new String[]{});
        } else {
            retrunArray = null;
        }
        return retrunArray;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 0;
    }
}

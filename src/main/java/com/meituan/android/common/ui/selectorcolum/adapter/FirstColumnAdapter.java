/*
 * Feeds a ListView with a flat list of AreasInfo entries, one row per entry, each showing the
 * entry's name and an icon. setDate replaces the backing list. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag, and colours the text and shows the icon only for
 * selected entries.
 */
package com.meituan.android.common.ui.selectorcolum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.manager.d;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.selectorcolum.model.AreasInfo;

import java.util.ArrayList;
import java.util.List;

public class FirstColumnAdapter extends BaseAdapter{
    /**
     * Owned by the adapter: setDate copies the caller's entries into this list rather than keeping
     * a reference to the caller's list.
     */
    private List<AreasInfo> firstColumnLists = new ArrayList<>();

    public FirstColumnAdapter(){

    }

    public class  ViewHolder{
        TextView areaName;
        ImageView icon;
    }

    @Override
    public int getCount() {
        return this.firstColumnLists.size();
    }

    @Override
    public Object getItem(int position) {
        return firstColumnLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.commonui_selector_item, parent, false);
        }

        // The holder is looked up by tag rather than created only on inflate, so a recycled view
        // that carries no tag still gets a holder on its first bind.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.areaName = convertView.findViewById(R.id.area);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        AreasInfo areasInfo = (AreasInfo) getItem(position);
        if (areasInfo != null) {
            // Selected entries get the link colour and a visible icon, and every other entry gets
            // the title colour and a hidden icon, so a reused row never keeps the previous entry's
            // styling.
            if(areasInfo.isSelected){
                holder.areaName.setText(areasInfo.name);
                holder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_link_color));
                holder.icon.setVisibility(View.VISIBLE);
            }else{
                holder.areaName.setText(areasInfo.name);
                holder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_title_color));
                holder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Clears first, so an input for which d.isEmpty returns true leaves the adapter with no rows.
     * It does not call notifyDataSetChanged itself.
     */
    public void setDate(List<AreasInfo> areasInfoList){
        firstColumnLists.clear();
        if(!d.isEmpty(areasInfoList)){
            firstColumnLists.addAll(areasInfoList);
        }
    }


}

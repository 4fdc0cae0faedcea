/*
 * Adapter for the third column. It keeps its own copy of a flat AreasInfo list and renders each
 * entry as a row with a name and an icon, reusing recycled rows through a ViewHolder stored in the
 * view's tag. setData replaces the rows, and getView colours selected entries and decides the icon
 * from both the selection and the entry's child list.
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

public class ThirdColumnAdapter extends BaseAdapter{
    private List<AreasInfo> thirdColumnLists = new ArrayList<>();

    public ThirdColumnAdapter(){

    }

    public class  ViewHolder{
        TextView areaName;
        ImageView icon;
    }

    @Override
    public int getCount() {
        return thirdColumnLists.size();
    }

    @Override
    public Object getItem(int position) {
        return thirdColumnLists.get(position);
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

        // Checking the tag, instead of creating the holder only on inflate, lets any recycled view
        // without a tag get a holder on its first bind.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.areaName = convertView.findViewById(R.id.area);
            holder.icon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        AreasInfo areasInfo = (AreasInfo) getItem(position);
        if (areasInfo != null) {
            holder.areaName.setText(areasInfo.name);
            // Unlike the first column, a selected entry shows the icon only when d.isEmpty returns
            // false for its child list. Unselected entries always hide it, so recycled rows are
            // reset either way.
            if(areasInfo.isSelected){
                holder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_link_color));
                if(!d.isEmpty(areasInfo.subAreasInfoList)){
                    holder.icon.setVisibility(View.VISIBLE);
                }else{
                    holder.icon.setVisibility(View.GONE);
                }
            }else{
                holder.areaName.setTextColor(parent.getContext().getResources().getColor(R.color.commonui_title_color));
                holder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Clears before copying, so an input that d.isEmpty reports as empty leaves no rows. It does
     * not call notifyDataSetChanged itself.
     */
    public void setData(List<AreasInfo> areasInfoList){
        thirdColumnLists.clear();
        if(!d.isEmpty(areasInfoList)){
            thirdColumnLists.addAll(areasInfoList);
        }
    }


}

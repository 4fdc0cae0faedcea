/*
 * Binds a list of menu rows into ListView item views and styles each row by the popup mode fixed
 * at construction. getView inflates a row or reuses one, keeping its child views in a ViewHolder
 * stored as the view's tag. It then sets the label, the icon, the divider's margins and
 * visibility, and a background chosen from the row's position in the list. setData swaps the whole
 * list and asks the attached ListView to rebind.
 */
package com.meituan.android.common.ui.commonmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;
import com.meituan.android.common.ui.commonmenu.view.MtPopupMenuView;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports 0 and getItem returns null, so an absent list renders no
     * rows.
     */
    private List<PopupMenuData.PopupMenuListItemModel> menuList;

    /**
     * 展示的样式
     */
    private int showMode;

    /**
     * Caches a row's child views once at inflation, so rebinding a recycled row needs no further
     * findViewById lookups.
     */
    public class ViewHolder {
        /**
         * 图标
         */
        private ImageView iconDrawable;
        /**
         * 名称
         */
        private TextView nameTextView;
        /**
         * divider
         */
        private View dividerView;
        /**
         * 整个view
         */
        private LinearLayout viewLayout;

        public ViewHolder(View v) {
            this.iconDrawable = (ImageView) v.findViewById(R.id.popup_menu_list_img);
            this.nameTextView = (TextView) v.findViewById(R.id.popup_menu_list_name);
            this.dividerView = v.findViewById(R.id.popup_menu_list_divider);
            // The casts assume these ids resolve to those widget types in the row layout; any
            // other type throws ClassCastException here.
            this.viewLayout = (LinearLayout) v.findViewById(R.id.popup_menu_list_item_layout);
        }
    }

    public PopupListAdapter(Context context, List<PopupMenuData.PopupMenuListItemModel> menuList, int showMode) {
        this.context = context;
        this.menuList = menuList;
        this.showMode = showMode;
    }

    @Override
    public int getCount() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the end and also for a null entry in the list; getView
        // treats both as an empty row.
        return menuList == null || (position >= menuList.size()) ? null : menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers get no per-row id from the adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent ignores the row root's layout_ attributes; the ListView
            // supplies default params when it adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.commonui_popup_menu_list_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            // The holder travels with the view as its tag, so the lookup just below works the same
            // for new and recycled rows.
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PopupMenuData.PopupMenuListItemModel menuListItemModel = (PopupMenuData.PopupMenuListItemModel) getItem(position);
        // Rows are recycled, so each branch sets every visibility explicitly; a row hidden here
        // would otherwise stay hidden when reused for a real item.
        if (menuListItemModel == null) {
            holder.nameTextView.setVisibility(View.GONE);
            holder.iconDrawable.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.nameTextView.setVisibility(View.VISIBLE);
            holder.iconDrawable.setVisibility(View.VISIBLE);
            holder.nameTextView.setText(menuListItemModel.title);
            // A row without a drawable shows its text only.
            if (menuListItemModel.drawable == null) {
                holder.iconDrawable.setVisibility(View.GONE);
            } else {
                holder.iconDrawable.setVisibility(View.VISIBLE);
                holder.iconDrawable.setImageDrawable(menuListItemModel.drawable);
            }
            // Both branches cast the divider's params to LinearLayout.LayoutParams, which requires
            // the divider to sit inside a LinearLayout; mode one draws it edge to edge, and any
            // other mode insets it by the same dimension on both sides.
            if (showMode == MtPopupMenuView.POPUP_TYPE_ONE) {
                //设为没有间距
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.dividerView.setLayoutParams(layoutParams);
            } else {
                //设置具体像素数
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
                // getDimensionPixelOffset converts the dimension to whole pixels by truncating it.
                int width = context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_listview_divider_margin);
                layoutParams.setMargins(width, 0, width, 0);
                holder.dividerView.setLayoutParams(layoutParams);
            }
            // The final row never shows a divider, so no line appears below the last item.
            if (menuList != null && position == (menuList.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            //设置每个item的背景
            if (showMode == MtPopupMenuView.POPUP_TYPE_ONE) {
                //分为三种情况，只有一个就是整个都是圆角的，到达头必须要有顶部的圆角，到达尾底部需要有圆角，中间不用
                if (menuList != null) {
                    // Worked example: a 3-row list gives positions 0, 1 and 2 selector1, selector2
                    // and selector, while a 1-row list gives its only row selector3.
                    if (position == 0) {
                        if (menuList.size() == (position + 1)) {
                            holder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector3);
                        } else {
                            holder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector1);
                        }
                    } else {
                        if (position == (menuList.size() - 1)) {
                            holder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector);
                        } else {
                            holder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector2);
                        }
                    }
                }
            } else if (showMode == MtPopupMenuView.POPUP_TYPE_TWO) {
                if (menuList != null) {
                    // Only the last row differs here: a 3-row list gives selector2, selector2 and
                    // selector.
                    if (position == (menuList.size() - 1)) {
                        holder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector);
                    } else {
                        holder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector2);
                    }
                }
            } else if (showMode == MtPopupMenuView.POPUP_TYPE_THREE) {
                //这种情况只有一种背景
                holder.viewLayout.setBackgroundResource(R.drawable.commonui_popup_menu_view_bg_selector2);
            }
        }
        // With NO_TYPE or any unknown mode none of the branches above sets a background, so rows
        // keep the one from their layout.
        return convertView;
    }

    /**
     * 设置数据源
     *
     * @param menuList
     */
    public void setData(List<PopupMenuData.PopupMenuListItemModel> menuList) {
        // Null is accepted and empties the list; notifyDataSetChanged makes the attached ListView
        // re-read getCount and rebind its visible rows.
        this.menuList = menuList;
        notifyDataSetChanged();
    }
}

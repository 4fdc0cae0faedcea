/*
 * Turns the rows of BottomSheetData.list into RecyclerView items for both panel styles.
 * onCreateViewHolder picks the list or grid item layout from type, and onBindViewHolder fills in
 * the icon and name and installs a click handler. A click reports the view to AopHelper, dismisses
 * the dialog if one was given, and then passes the row model and its current adapter position to
 * the page listener. The setters only replace fields.
 */
package com.meituan.android.common.ui.bottomsheets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.bottomsheets.BottomSheet;
import com.meituan.android.common.ui.bottomsheets.model.BottomSheetData;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * 底部面板元素的列表适配器
 */
public class BottomSheetGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BottomSheetData bottomSheetData;

    private int type;

    private BottomSheetDialog bottomSheetDialog;

    private BottomSheet.OnListItemClickListener onListItemClickListener;

    /**
     * Uses empty data, the list style, no dialog and no listener; the adapter has zero rows until
     * setData supplies a list.
     */
    public BottomSheetGridAdapter(@NonNull Context context) {
        this(context, new BottomSheetData(), BottomSheet.LISTVIEW_TYPE, null, null);
    }

    public BottomSheetGridAdapter(@NonNull Context context, @NonNull BottomSheetData bottomSheetData, @NonNull int type, BottomSheetDialog bottomSheetDialog, BottomSheet.OnListItemClickListener onListItemClickListener) {
        this.context = context;
        this.bottomSheetData = bottomSheetData;
        this.type = type;
        this.bottomSheetDialog = bottomSheetDialog;
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * Returns null for any position outside 0 to count−1, including every position when the list
     * is null, so callers must check the result.
     */
    private  BottomSheetData.BottomSheetListItemModel getItemData(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }

        return bottomSheetData.list.get(position);
    }

    @Override
    public int getItemCount() {
        // Null data or a null list both count as zero rows.
        return bottomSheetData != null && bottomSheetData.list != null ? bottomSheetData.list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            final BottomSheetData.BottomSheetListItemModel itemModel = getItemData(position);

            if (itemModel != null) {
                // Visibility is set in both branches because holders are recycled, and a holder's
                // previous row may have hidden the icon.
                if (itemModel.drawable == null) {
                    gridViewHolder.img.setVisibility(View.GONE);
                } else {
                    gridViewHolder.img.setVisibility(View.VISIBLE);
                    gridViewHolder.img.setImageDrawable(itemModel.drawable);
                }
                gridViewHolder.name.setText(itemModel.name);
                // Each bind replaces the holder's previous click listener; itemModel is captured
                // as it was at bind time.
                gridViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AopHelper.onViewClicked(v);
                        // The dialog is dismissed before the listener runs.
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                        if (onListItemClickListener != null) {
                            // The position is read at click time, so it reflects later moves and
                            // can be RecyclerView.NO_POSITION (-1) if the item is being removed.
                            onListItemClickListener.onListItemClick(itemModel, gridViewHolder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both style codes build a GridViewHolder, so each item layout must provide the image and
        // name ids that the holder looks up.
        if (type == BottomSheet.LISTVIEW_TYPE) {
            viewHolder = new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_listitem, parent, false));
        } else if (type == BottomSheet.GRIDVIEW_TYPE) {
            viewHolder = new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_griditem, parent, false));
        }
        return viewHolder;
    }

    public void setBottomSheetDialog(BottomSheetDialog bottomSheetDialog) {  this.bottomSheetDialog = bottomSheetDialog; }

    public void setData(BottomSheetData bottomSheetData) {
        this.bottomSheetData = bottomSheetData;
    }

    public void setOnListItemClickListener(BottomSheet.OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    public void setType(int type) { this.type = type; }

    /**
     * 底部面板元素的视图
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        private TextView name;

        /**
         * Looks up the icon and name views once per holder, so binding does not search by id
         * again.
         */
        public GridViewHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.bottom_sheets_image);
            name = itemView.findViewById(R.id.bottom_sheets_name);
        }
    }
}

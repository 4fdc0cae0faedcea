/*
 * Turns the shared BottomSheetData into a material BottomSheetDialog. The dialog is created once
 * in the constructor, with show and dismiss callbacks that forward to whichever page listeners are
 * set when the event fires. The content is built only in show(): it inflates a list or grid layout
 * by type, sets the title, places the view into the dialog, sizes the sheet through its behavior,
 * and attaches a RecyclerView whose adapter reads the same data object. Every show() rebuilds
 * rootView, titleView, behavior and the adapter, so later changes take effect on the next show().
 */
package com.meituan.android.common.ui.bottomsheets;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.bottomsheets.adapter.BottomSheetGridAdapter;
import com.meituan.android.common.ui.bottomsheets.model.BottomSheetData;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

/**
 * 对应的底部面板管理类
 *
 */
public class BottomSheetsManager {
    private Context context;

    private BottomSheetData bottomSheetData;

    private int type;

    /**
     * Created once and reused across every show().
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Taken from rootView's parent, so it is valid only after rootView has been placed into the
     * dialog.
     */
    private BottomSheetBehavior behavior;
    private BottomSheet.OnShowListener onShowListener;
    private BottomSheet.OnDismissListener onDismissListener;
    private BottomSheet.OnListItemClickListener onListItemClickListener;
    private View rootView;
    private TextView titleView;

    public BottomSheetsManager(@NonNull Context context, @NonNull int type, @NonNull BottomSheetData bottomSheetData) {
        this.context = context;
        this.type = type;
        this.bottomSheetData = bottomSheetData;

        bottomSheetDialog = new BottomSheetDialog(context);
        // The listener fields are read when the event fires, so listeners set after construction,
        // even after show(), are still called.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (onShowListener != null) {
                    onShowListener.onShow();
                }
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    private void initBottomSheetDialog() {
        // A type other than the two style codes skips both branches and inflates nothing new.
        if (type == BottomSheet.LISTVIEW_TYPE) {
            initListViewType();
        } else if (type == BottomSheet.GRIDVIEW_TYPE) {
            initGridViewType();
        }
    }

    private void initGridViewType() {
        rootView = LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_grid_layout, null);
        titleView = rootView.findViewById(R.id.bottom_sheets_title);
        if (bottomSheetData.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bottomSheetData.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (bottomSheetData.title != null) {
            titleView.setText(bottomSheetData.title);
        }
        // rootView was inflated without a parent, so this step must come before the next line:
        // BottomSheetBehavior.from needs the parent to carry a BottomSheetBehavior and throws
        // otherwise.
        WindowInsetsHelper.setDialogViewWithInsets(bottomSheetDialog, rootView);

        behavior = BottomSheetBehavior.from((View) rootView.getParent());
        // Converts 395 dp to pixels; at a density of 3.0 this is 1185 px, which is passed to
        // behavior.r.
        float density = context.getResources().getDisplayMetrics().density;
        double peekHeight = density * 395.0;
        behavior.r((int) peekHeight);

        // The adapter receives the dialog so that a tap can dismiss it, along with the click
        // listener as it stands at this moment.
        BottomSheetGridAdapter bottomSheetListAdapter = new BottomSheetGridAdapter(context, bottomSheetData, type, bottomSheetDialog, onListItemClickListener);
        RecyclerView bottomSheetsRecycle = rootView.findViewById(R.id.bottom_sheets_recycle);
        // Three columns, so seven items lay out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        bottomSheetsRecycle.setLayoutManager(gridLayoutManager);
        bottomSheetsRecycle.setAdapter(bottomSheetListAdapter);
    }

    private void initListViewType() {
        rootView = LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_list_layout, null);
        titleView = rootView.findViewById(R.id.bottom_sheets_title);
        if (bottomSheetData.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(bottomSheetData.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        WindowInsetsHelper.setDialogViewWithInsets(bottomSheetDialog, rootView);

        behavior = BottomSheetBehavior.from((View) rootView.getParent());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The list style passes the full screen height in pixels to behavior.r, for example 2400
        // on a 1080×2400 display, instead of a fixed dp value.
        int heightPixels = metrics.heightPixels;
        behavior.r(heightPixels);

        // The list style uses the same adapter class; its type decides which item layout is
        // inflated.
        BottomSheetGridAdapter bottomSheetListAdapter = new BottomSheetGridAdapter(context, bottomSheetData, type, bottomSheetDialog, onListItemClickListener);
        RecyclerView bottomSheetsRecycle = rootView.findViewById(R.id.bottom_sheets_list_recycle);
        bottomSheetsRecycle.setLayoutManager(new LinearLayoutManager(context));
        bottomSheetsRecycle.setAdapter(bottomSheetListAdapter);
    }

    public void setOnDismissListener(BottomSheet.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnListItemClickListener(BottomSheet.OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    public void setOnShowListener(BottomSheet.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setType(int type) {
        // No views are rebuilt here; the new type applies only in the next initBottomSheetDialog.
        this.type = type;
    }

    public void show() {
        // Building the content first means the dialog already holds the new views when it appears.
        initBottomSheetDialog();
        bottomSheetDialog.show();
    }

}

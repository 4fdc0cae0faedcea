/*
 * Builds a bottom sheet with one tappable text row for each SelectedDialogItem and a final cancel
 * row. onCreate creates a vertical LinearLayout and hands it to WindowInsetsHelper. It then calls
 * the superclass onCreate, sets the window animation, and adds the rows to that same layout. Each
 * row's click goes through SelectedDialogItemClickListener, which runs the item's listener if it
 * has one and then dismisses the dialog.
 */
package com.meituan.msi.api.selectedDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.meituan.msi.runtime.DrawableResources;
import com.meituan.msi.runtime.MsiDialogStyles;
import com.meituan.msi.util.ScreenUtil2;
import com.meituan.msi.view.BottomDialog;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.sailor.shell.aop.WindowInsetsHelper;

import java.util.ArrayList;

public class SelectedDialog extends BottomDialog {
    /**
     * A raw list that onCreate reads, casting each element to SelectedDialogItem, so an element of
     * another type throws ClassCastException there. A null list gives a dialog with only the
     * cancel row.
     */
    public final ArrayList items;

    public SelectedDialog(Activity activity, ArrayList<SelectedDialogItem> items) {
        super(activity);

        this.items = items;
    }

    /**
     * Appends one full-width row whose height comes from ScreenUtil2.getTitleBarHeight(), showing
     * the item's text at 16dp in dark grey. The layout is vertical, so rows stack in the order
     * this method is called.
     */
    public final void addItemView(LinearLayout layout, SelectedDialogItem item) {
        Context c = this.getContext();
        TextView itemView = new TextView(c);

        itemView.setBackgroundResource(DrawableResources.msi_button_selector);
        itemView.setGravity(Gravity.CENTER);
        itemView.setText(item.getText());
        itemView.setTextColor(ColorUtils.parseColor("#222222", Color.rgb(34, 34, 34)));
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        itemView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setHeight(ScreenUtil2.getTitleBarHeight());
        // The listener holds both this dialog and the item, so one tap can run the item's own
        // action and then close the dialog.
        itemView.setOnClickListener(new SelectedDialogItemClickListener(this, item));

        RelativeLayout.LayoutParams padding = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        padding.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        layout.addView(itemView, padding);
    }

    @VisibleForTesting
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The layout is handed over before super.onCreate runs, and the rows are added to this
        // same layout object only after that call.
        WindowInsetsHelper.setDialogViewWithInsets(this, layout);
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // getWindow can return null, so the animation is set only when a window exists.
        if(window != null) {
            window.setWindowAnimations(MsiDialogStyles.MMPDialogShowAnimation);
        }
        if (items != null) {
            int size = items.size();
            for(int i=0;i<size;i++) {
                SelectedDialogItem item = (SelectedDialogItem)items.get(i);
                addItemView(layout, item);
            }
        }

        // A null listener means tapping the cancel row only dismisses the dialog. This row is
        // always added last, below every item.
        SelectedDialogItem cancelItem = new SelectedDialogItem(null, "取消");
        addItemView(layout, cancelItem);
    }
}

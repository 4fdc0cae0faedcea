/*
 * Bottom-anchored, full-width dialog with an optional title row, a list of tappable text rows and
 * a cancel row, all appended in that order to one container. Callers fill it through setTitle and
 * setItems, then call show. The first show runs onCreate, which builds the rows once from
 * titleItem, items and cancelItem. Every show then hides or reveals item rows from itemVisibility.
 * A tap on an item passes its index through clickHandler and dismisses the dialog.
 */
package com.sankuai.xm.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.xm.base.util.DialogClickDispatcher;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.Dimens;
import com.sankuai.xm.base.util.Ids;
import com.sankuai.xm.base.util.Layouts;
import com.sankuai.xm.base.util.Strings;
import com.sankuai.xm.base.util.Styles;

import java.util.ArrayList;

public class DownToUpSlideDialog extends Dialog {

    /**
     * Text and theme style for one row; styleRes is applied by wrapping the context in a
     * ContextThemeWrapper, not set on the view afterwards.
     */
    public static final class ItemEntry {
        public CharSequence text;
        public int styleRes;
    }

    public final Activity activity;
    public LinearLayout tipsContainer = null;

    public final ItemEntry titleItem = new ItemEntry();
    public final ArrayList<ItemEntry> items = new ArrayList<>();
    public final ItemEntry cancelItem = new ItemEntry();
    public boolean[] itemVisibility;
    public DialogClickDispatcher clickHandler;

    /**
     * Final and true, so onCreate always appends the cancel row.
     */
    public final boolean showCancelButton = true;
    public boolean showTitle = false;

    /**
     * Shared by every item row. The row's Integer tag is its position in items, empty entries
     * included, so the handler gets the same index the caller used in setItems. The dialog is
     * dismissed after the handler runs, even when no handler is set.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            AopHelper.onViewClicked(view);
            if (clickHandler != null) {
                clickHandler.onItemClick((Integer) view.getTag());
            }
            DialogUtils.dismissSafely(DownToUpSlideDialog.this);
        }
    };

    /**
     * The activity is kept so show can skip showing once it is finishing; the dialog and activity
     * are also passed to DialogUtils.bindLifecycle.
     */
    public DownToUpSlideDialog(Activity activity) {
        super(activity, Styles.xm_sdk_imui_dialog_DownToUpSlideDialog);
        this.activity = activity;
        DialogUtils.bindLifecycle(this, activity);
    }

    /**
     * Wraps a styled TextView and a 2-pixel divider in a vertical LinearLayout, with the item min
     * height and equal top and bottom spacing padding. Only checkable rows get itemClickListener,
     * so the title row is not tappable.
     */
    public final LinearLayout createItemView(int itemIdx, ItemEntry entry, boolean checkable) {
        LinearLayout div = new LinearLayout(getContext());
        div.setOrientation(LinearLayout.VERTICAL);

        TextView item = new TextView(new ContextThemeWrapper(getContext(), entry.styleRes));
        item.setTag(itemIdx);
        item.setText(entry.text);
        if (checkable) {
            item.setOnClickListener(itemClickListener);
        }

        LinearLayout.LayoutParams color = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        item.setMinHeight(getContext().getResources().getDimensionPixelSize(Dimens.xm_sdk_imui_dialog_company_item_height));
        item.setPadding(0, getContext().getResources().getDimensionPixelSize(Dimens.
                xm_sdk_imui_dialog_slide_dialog_default_spacing_height), 0, getContext().getResources()
                .getDimensionPixelSize(Dimens.xm_sdk_imui_dialog_slide_dialog_default_spacing_height));

        div.addView(item, color);

        View divider = new View(getContext());
        divider.setBackgroundColor(0xffeeeeee);

        div.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        return div;
    }

    /**
     * Replaces all entries with line-button styled ones and resets itemVisibility to one true flag
     * per text, so earlier hide settings are lost. Empty strings are still kept as entries so
     * indices stay aligned. Also sets the cancel row's localized text and style.
     */
    public final void setItems(CharSequence... itemTexts) {
        items.clear();
        int i = 0; // for index
        for (CharSequence itemText : itemTexts) {
            ItemEntry entry = new ItemEntry();
            entry.text = itemText;
            if (i != 0) {
                // spacing is only available in 2...n
                getContext().getResources()
                        .getDimensionPixelSize(Dimens.xm_sdk_imui_dialog_slide_dialog_default_spacing_height);
            }
            entry.styleRes = Styles.xm_sdk_imui_dialog_MMLineButton;
            items.add(entry);
            i++;
        }

        itemVisibility = new boolean[i];
        for (int j = 0; j < itemVisibility.length; ++j) {
            itemVisibility[j] = true;
        }

        String cancel = getContext().getString(Strings.xm_sdk_base_btn_cancel);
        cancelItem.text = cancel;
        cancelItem.styleRes = Styles.xm_sdk_imui_dialog_MMLineButtonCancel;
    }

    public final void setClickHandler(DialogClickDispatcher clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.sankuai.sailor.shell.aop.WindowInsetsHelper.setDialogContentViewWithInsets(this, Layouts.xm_sdk_imui_dialog_activity_profile_show_tips);
        this.tipsContainer = findViewById(Ids.show_tips);

        if (showTitle) {
            this.tipsContainer.addView(createItemView(-100, titleItem, false));
        }

        // i advances for every entry, skipped ones too, so for texts "A", "", "C" the rows are
        // tagged 0 and 2.
        int i = 0;
        for (ItemEntry item : items) {
            if (!TextUtils.isEmpty(item.text)) {
                this.tipsContainer.addView(createItemView(i, item, true));
            }
            i++;
        }

        if (showCancelButton) {
            ItemEntry cancel = this.cancelItem;
            TextView item = new TextView(new ContextThemeWrapper(getContext(), cancel.styleRes));
            item.setText(cancel.text);
            // The cancel row only dismisses; it never reaches clickHandler.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AopHelper.onViewClicked(view);
                    DialogUtils.dismissSafely(DownToUpSlideDialog.this);
                }
            });

            // Unlike item rows, the cancel row has a fixed height equal to the item min height and
            // no divider.
            LinearLayout.LayoutParams color = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelSize(Dimens.xm_sdk_imui_dialog_company_item_height));
            color.bottomMargin = 0;
            color.topMargin = 0;

            this.tipsContainer.addView(item, color);
        }

        // Stretches the window to full width and pins it to the bottom center; a touch outside
        // cancels it.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void setTitle(CharSequence title) {
        // if there is no title then don't need show empty words
        if (TextUtils.isEmpty(title)) {
            showTitle = false;
            this.titleItem.text = "";
        } else {
            showTitle = true;
            this.titleItem.text = title;

            ItemEntry jtTitle = this.titleItem;
            getContext().getResources().
                    getDimensionPixelSize(Dimens.xm_sdk_imui_dialog_slide_dialog_default_spacing_height);
            jtTitle.styleRes = Styles.xm_sdk_imui_dialog_title;
        }
    }

    @Override
    public final void show() {
        if (activity != null && !activity.isFinishing()) {
            super.show();
            // When shown, the title row is child 0 and item rows follow in order. Entries with
            // empty text have no row, so they are skipped when counting children.
            final int offset = showTitle ? 1 : 0;
            int row = offset;
            for (int i = 0; i < items.size(); ++i) {
                if (TextUtils.isEmpty(items.get(i).text)) {
                    continue;
                }
                tipsContainer.getChildAt(row++).setVisibility(itemVisibility[i] ? View.VISIBLE : View.GONE);
            }
        }
    }
}

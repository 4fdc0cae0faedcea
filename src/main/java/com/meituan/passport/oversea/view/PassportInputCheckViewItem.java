/*
 * Shows a single line of check text with a status icon, such as one rule under an input. init
 * inflates the layout and binds the text and icon views. The setters then change the text, its
 * color, or the icon chosen from CheckState.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.passport.oversea.library.DrawableResources;
import com.meituan.passport.oversea.library.ViewIds;
import com.meituan.passport.oversea.library.PassportLayoutIds;

public class PassportInputCheckViewItem extends LinearLayout {

    public TextView textView;
    public ImageView iconView;
    public Context context;

    /**
     * NONE hides the icon. CORRECT and WRONG each show their own drawable.
     */
    public enum CheckState {
        NONE, CORRECT, WRONG
    }

    public PassportInputCheckViewItem(Context context) {
        super(context);
        init(context);
    }

    public PassportInputCheckViewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassportInputCheckViewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCheckText(String text) {
        // Like the other setters, this relies on init having bound the view. All three
        // constructors call init, so the views are set before use.
        this.textView.setText(text);
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    public void setCheckIcon(CheckState state) {
        // Switching on a null state throws NullPointerException. Only the icon changes here, and
        // the text and its color stay as they were.
        switch (state) {
            case NONE:
                // Only the visibility changes, so the last drawable stays set and shows again when
                // the next call makes the icon visible.
                this.iconView.setVisibility(GONE);
                break;
            case WRONG:
                this.iconView.setImageDrawable(context.getDrawable(DrawableResources.input_check_wrong));
                this.iconView.setVisibility(VISIBLE);
                break;
            case CORRECT:
                this.iconView.setImageDrawable(context.getDrawable(DrawableResources.input_check_correct));
                this.iconView.setVisibility(VISIBLE);
                break;
        }
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as the parent and attached to it, so the item's own children are
        // found through the returned view.
        View view = inflater.inflate(PassportLayoutIds.passport_input_check_view_item, this, true);
        textView = (TextView) view.findViewById(ViewIds.tv_check_text);
        iconView = (ImageView) view.findViewById(ViewIds.iv_check_icon);
    }

}

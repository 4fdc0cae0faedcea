/*
 * Reuses the one-line layout as a "show more" row. The title and arrow are recolored together, the
 * image is hidden, and the arrow drawable and title width switch with a style value.
 * allowExtension refuses every add-on. The arrow cannot be toggled: showRightArrow does nothing
 * and isShowRightArrow always returns false. Description, image and tag are not supported, so
 * their getters return null or "" and their setters are no-ops. initAttribute fixes the text size,
 * hides the image, and then applies the text, the style and the color in that order.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.listview.extension.BaseMtListItemExtension;

public class MtListItemShowMoreHolder extends BaseMtListItemHolder {

    /**
     * The root from inflate is kept here; the cast requires the layout root to be a LinearLayout.
     */
    LinearLayout rootView;
    AppCompatImageView arrow;
    TextView showmore;
    ImageView image;


    @Override
    public boolean allowExtension(BaseMtListItemExtension extension) {
        // Returns false for every extension, so no add-on is ever attached to this row.
        return false;
    }

    @Override
    public View inflate(Context context, ViewGroup container) {
        // The cast throws if the layout root is not a LinearLayout.
        rootView = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.commonui_list_item_oneline, container, false));
        return rootView;
    }

    @Override
    public void bindView(View parent) {
        if (parent == null) {
            return;
        }
        showmore = (TextView) parent.findViewById(R.id.commonui_list_item_title);
        // The arrow is typed as AppCompatImageView so that ViewCompat can tint its background.
        arrow = (AppCompatImageView) parent.findViewById(R.id.commonui_list_item_rightarrow);
        image = (ImageView) parent.findViewById(R.id.commonui_list_item_image);
    }

    @Override
    public Drawable getImage() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getDescription2() {
        return "";
    }

    @Override
    public void setImage(Drawable drawable) {
    }

    @Override
    public void setDescription(String hint) {
    }

    @Override
    public void setDescription2(String hint2) {
    }

    @Override
    public void setDescriptionColorStyle(int colorStyle) {
    }

    @Override
    public void setImageSize(int size) {
    }

    @Override
    public void setTag(String tag) {
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * 1 stretches the title and points the arrow right, any other value wraps the title
     */
    @Override
    public void setShowMoreStyle(int showMoreStyle) {
        if (showMoreStyle == 1) {
            // The arrow is set as a background, not an image source, so the background tint from
            // setTextColor is what colors it.
            arrow.setBackgroundResource(R.drawable.commonui_list_item_ic_arrow_right);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showmore.getLayoutParams();
            // Weight 1 with width 0 makes the LinearLayout give the title all leftover width,
            // which pushes the arrow to the far end.
            layoutParams.weight = 1;
            layoutParams.width = 0;
            showmore.setLayoutParams(layoutParams);
        } else {
            arrow.setBackgroundResource(R.drawable.commonui_list_item_ic_arrow_right_down);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showmore.getLayoutParams();
            layoutParams.weight = 0;
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            // The right margin is cleared only in this branch; the other style leaves whatever
            // margin is already there.
            layoutParams.rightMargin = 0;
            showmore.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showRightArrow(boolean isShow) {

    }

    @Override
    public boolean isShowRightArrow() {
        return false;
    }

    @Override
    public void setText(String main) {
        showmore.setText(main);
    }

    @Override
    public void setTextColor(int colorStyle) {
        // The int is a full ARGB color, not a style code, and the same color tints the arrow
        // background.
        showmore.setTextColor(colorStyle);
        ViewCompat.setBackgroundTintList(arrow, ColorStateList.valueOf(colorStyle));
    }

    @Override
    public void setTagColor(int colorStyle) {
    }

    @Override
    public String getText() {
        return toString(showmore.getText());
    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        // The title color defaults to grey, rgb 153,153,153, when the attribute is absent.
        int color = ta.getColor(R.styleable.MtListItem_itemTitleColor, Color.rgb(153, 153, 153));
        int showMoreStyle = ta.getInteger(R.styleable.MtListItem_itemShowMoreStyle, 0);
        String text = ta.getString(R.styleable.MtListItem_itemMainTitle);
        ta.recycle();

        // TextView.setTextSize with a single float uses sp units, so the size is 14sp.
        showmore.setTextSize(14);
        image.setVisibility(View.GONE);

        setText(text);
        // The style sets the arrow background before the color tints it on the next step.
        setShowMoreStyle(showMoreStyle);
        setTextColor(color);

    }

}

/*
 * Drives a three-line row with an optional image, a title, a hint, a second hint and a right
 * arrow. The holder is used as inflate, then bindView, then initAttribute, which reads the styled
 * attributes and applies them through the setters. The first hint hides itself when empty, but the
 * second hint is always written as text and its visibility is never changed. Image size,
 * description color, tag color, tag text and show-more style are not supported, and getTag returns
 * "".
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

public class MtListItemThreeLineHolder extends BaseMtListItemHolder {
    public ImageView image;
    public TextView text;
    public TextView hint;
    public TextView hint2;
    public ImageView rightArrow;


    @Override
    public View inflate(Context context, ViewGroup container) {
        // Passing false for attachToRoot leaves adding the view to the container to the caller.
        return LayoutInflater.from(context).inflate(R.layout.commonui_list_item_threeline, container, false);
    }

    @Override
    public void bindView(View parent) {
        // There is no null check on parent, so a null parent throws on this first lookup.
        image = (ImageView) parent.findViewById(R.id.commonui_list_item_image);
        text = (TextView) parent.findViewById(R.id.commonui_list_item_title);
        hint = (TextView) parent.findViewById(R.id.commonui_list_item_hint);
        rightArrow = (ImageView) parent.findViewById(R.id.commonui_list_item_rightarrow);
        hint2 = (TextView) parent.findViewById(R.id.commonui_list_item_hint2);
    }

    @Override
    public Drawable getImage() {
        // setImage(null) only hides the view and does not clear it, so this can still return the
        // last drawable set.
        return image.getDrawable();
    }

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public String getText() {
        return toString(text.getText());
    }

    @Override
    public String getDescription() {
        return toString(hint.getText());
    }

    @Override
    public String getDescription2() {
        return toString(hint2.getText());
    }

    @Override
    public void setImage(Drawable drawable) {
        // A null drawable hides the image with GONE and leaves its previous drawable in place.
        if (drawable == null) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageDrawable(drawable);
        }
    }

    @Override
    public void setText(String main) {
        text.setText(main);
    }

    @Override
    public void setTextColor(int colorStyle) {

    }

    @Override
    public void setTagColor(int colorStyle) {

    }

    @Override
    public void setDescription(String hint) {
        // An empty or null hint hides the view with GONE; any other text shows it.
        if (TextUtils.isEmpty(hint)) {
            this.hint.setVisibility(View.GONE);
        } else {
            this.hint.setVisibility(View.VISIBLE);
            this.hint.setText(hint);
        }
    }

    @Override
    public void setDescription2(String hint2) {
        // Null or empty text leaves a blank second line that still takes up space.
        this.hint2.setText(hint2);
    }

    @Override
    public void setDescriptionColorStyle(int colorStyle) {
    }

    @Override
    public void setImageSize(int size) {
    }

    @Override
    public void setShowMoreStyle(int showMoreStyle) {
    }

    @Override
    public void setTag(String tag) {
    }

    @Override
    public void showRightArrow(boolean isShow) {
        rightArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isShowRightArrow() {
        // Only VISIBLE counts as shown.
        return rightArrow.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        String text = ta.getString(R.styleable.MtListItem_itemMainTitle);
        String hint = ta.getString(R.styleable.MtListItem_itemDescription);
        String hint2 = ta.getString(R.styleable.MtListItem_itemDescription2);
        Drawable drawable = ta.getDrawable(R.styleable.MtListItem_itemImage);
        // The arrow is shown when the attribute is absent.
        boolean isShowRightArrow = ta.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        ta.recycle();

        setText(text);
        setDescription(hint);
        // The image is hidden when no itemImage attribute is set.
        setImage(drawable);
        setDescription2(hint2);
        showRightArrow(isShowRightArrow);
    }

}

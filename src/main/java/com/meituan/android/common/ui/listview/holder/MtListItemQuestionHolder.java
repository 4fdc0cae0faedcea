/*
 * Drives a question-style row with a title, an optional hint, a right arrow and a tag chip whose
 * background tint can be changed. The tag text can be read through getTag, but setTag does
 * nothing, so the text comes only from the layout. Image, second description, text color and image
 * size are not supported. The holder is used as inflate, then bindView, then initAttribute, which
 * reads the title, description, tag color and arrow flag and applies them.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.meituan.android.common.ui.R;

public class MtListItemQuestionHolder extends BaseMtListItemHolder {
    public TextView text;
    public TextView hint;
    public ImageView rightArrow;
    /**
     * The tag is typed as AppCompatTextView so that ViewCompat background tinting applies to it.
     */
    public AppCompatTextView tag;

    @Override
    public View inflate(Context context, ViewGroup container) {
        View root = LayoutInflater.from(context).inflate(R.layout.commonui_list_item_question, container, false);
        return root;
    }

    @Override
    public void bindView(View parent) {
        text = (TextView) parent.findViewById(R.id.commonui_list_item_title);
        hint = (TextView) parent.findViewById(R.id.commonui_list_item_hint);
        rightArrow = (ImageView) parent.findViewById(R.id.commonui_list_item_rightarrow);
        // The cast requires the tag element in the layout to be an AppCompatTextView or a subclass
        // of it.
        tag = (AppCompatTextView) parent.findViewById(R.id.commonui_list_item_tag);
    }

    @Override
    public Drawable getImage() {
        return null;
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
        return "";
    }

    @Override
    public String getTag() {
        return toString(tag.getText());
    }

    @Override
    public void setImage(Drawable drawable) {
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
        // -1 means no color was given, matching the default in initAttribute, and it leaves the
        // layout's tint as it is.
        if (colorStyle == -1) {
            return;
        } else {
            // valueOf builds one tint for every view state, so pressed and normal states look the
            // same.
            ViewCompat.setBackgroundTintList(tag, ColorStateList.valueOf(colorStyle));
        }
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
        return rightArrow.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        String text = ta.getString(R.styleable.MtListItem_itemMainTitle);
        String hint = ta.getString(R.styleable.MtListItem_itemDescription);
        // When the attribute is absent the result is -1, which setTagColor treats as "leave the
        // tint".
        int tagColor = ta.getColor(R.styleable.MtListItem_itemTagColor, -1);
        boolean isShowRightArrow = ta.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        ta.recycle();

        setText(text);
        setDescription(hint);
        setTagColor(tagColor);
        showRightArrow(isShowRightArrow);

    }

}

/*
 * Backs a list row with a left icon, a title line over a hint line, a right-side tag and an
 * optional right arrow. `inflate` builds the row layout and `bindView` looks up its child views.
 * Only after that can the getters and setters run, since each one dereferences those fields.
 * Setters for the hint and icon hide their view when given empty input, and several style setters
 * do nothing because this layout has no matching element. `initAttribute` reads the XML attributes
 * once and routes every value through the same public setters, so XML and code follow the same
 * rules.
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

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.meituan.android.common.ui.R;

/**
 * 左侧图标+上下双行文字+右侧tag的样式
 */
public class MtListItemTwoLineHolder extends BaseMtListItemHolder {

    public ImageView image;
    public TextView hint;
    public ImageView rightArrow;
    public TextView text;
    public AppCompatTextView tag;

    @Override
    public String getDescription2() {
        return "";
    }

    @Override
    public String getTag() {
        return toString(this.tag.getText());
    }

    @Override
    public Drawable getImage() {
        return this.image.getDrawable();
    }

    @Override
    public String getText() {
        return toString(this.text.getText());
    }

    @Override
    public String getDescription() {
        return toString(this.hint.getText());
    }

    @Override
    public void bindView(View rootView) {
        // Fills the view fields that every other method reads, so it must run on the inflated root
        // before any setter or getter, or those calls throw NullPointerException.
        this.image = rootView.findViewById(R.id.commonui_list_item_image);
        this.text = rootView.findViewById(R.id.commonui_list_item_title);
        this.hint = rootView.findViewById(R.id.commonui_list_item_hint);
        this.rightArrow = rootView.findViewById(R.id.commonui_list_item_rightarrow);
        this.tag = rootView.findViewById(R.id.commonui_list_item_tag);
    }

    @Override
    public View inflate(Context context, ViewGroup parent) {
        // Passing false returns the row unattached, and the parent is used only to resolve its
        // layout params.
        return LayoutInflater.from(context).inflate(R.layout.commonui_list_item_twoline, parent, false);
    }

    @Override
    public boolean isShowRightArrow() {
        return this.rightArrow.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setDescription(String desc) {
        // Null or empty text collapses the hint to GONE, so the title takes its space. The old
        // text stays in the view, so getDescription still returns it.
        if (TextUtils.isEmpty(desc)) {
            this.hint.setVisibility(View.GONE);
        } else {
            this.hint.setVisibility(View.VISIBLE);
            this.hint.setText(desc);
        }
    }

    /**
     * This layout has no second description row, which is why getDescription2 returns an empty
     * string.
     */
    @Override
    public void setDescription2(String desc) {
        // do nothing
    }

    @Override
    public void setDescriptionColorStyle(int colorStyle) {
        // do nothing
    }

    @Override
    public void setImage(Drawable resId) {
        // A null drawable hides the icon entirely rather than leaving an empty gap.
        if (resId == null) {
            this.image.setVisibility(View.GONE);
        } else {
            this.image.setVisibility(View.VISIBLE);
            this.image.setImageDrawable(resId);
        }
    }

    @Override
    public void setImageSize(int size) {
        // do nothing
    }

    @Override
    public void setShowMoreStyle(int style) {
        // do nothing
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        // do nothing
    }

    @Override
    public void setTag(String mainTag) {
        this.tag.setText(mainTag);
    }

    @Override
    public void setTagColor(@ColorInt int tagColor) {
        // -1 is the sentinel initAttribute passes when no tag color is set, and it leaves the
        // current styling untouched. Because -1 is 0xFFFFFFFF, opaque white is also ignored here.
        if (tagColor == -1) {
            return;
        }
        this.tag.setTextColor(tagColor);
        // The same color tints the tag's background, so the text and its badge background always
        // match.
        ViewCompat.setBackgroundTintList(this.tag, ColorStateList.valueOf(tagColor));
    }

    @Override
    public void setText(String text) {
        this.text.setText(text);
    }

    @Override
    public void showRightArrow(boolean showRightArrow) {
        this.rightArrow.setVisibility(showRightArrow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        String mainTitle = arr.getString(R.styleable.MtListItem_itemMainTitle);
        String describe = arr.getString(R.styleable.MtListItem_itemDescription);
        String mainTag = arr.getString(R.styleable.MtListItem_itemMainTag);
        int tagColor = arr.getColor(R.styleable.MtListItem_itemTagColor, -1);
        Drawable image = arr.getDrawable(R.styleable.MtListItem_itemImage);
        // The arrow is shown unless the XML sets this attribute to false.
        boolean showRightArrow = arr.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        // Every value is read out before recycling, since the TypedArray must not be touched after
        // recycle().
        arr.recycle();
        // A missing title yields null text, a missing description hides the hint, and a missing
        // image hides the icon, all through the normal setter rules.
        setText(mainTitle);
        setDescription(describe);
        setTag(mainTag);
        setTagColor(tagColor);
        setImage(image);
        showRightArrow(showRightArrow);
    }
}

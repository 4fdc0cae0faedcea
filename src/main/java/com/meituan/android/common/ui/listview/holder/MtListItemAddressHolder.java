/*
 * Drives an address-style row that has a title, an optional hint and a right arrow. The layout has
 * no image, second description or tag, so those getters return null or "" and the matching setters
 * do nothing. bindView fills the fields from the view returned by inflate and must come before any
 * other call. initAttribute reads the title, description and arrow flag from the MtListItem
 * styleable and applies them through the setters.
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

public class MtListItemAddressHolder extends BaseMtListItemHolder {
    public TextView text;
    public TextView hint;
    public ImageView rightArrow;

    @Override
    public View inflate(Context context, ViewGroup container) {
        // Passing false for attachToRoot means the view is not added to the container; the caller
        // adds it.
        View root = LayoutInflater.from(context).inflate(R.layout.commonui_list_item_address, container, false);
        return root;
    }

    @Override
    public void bindView(View parent) {
        // The casts assume the layout ids are these view types; an id missing from the layout
        // leaves its field null.
        text = (TextView) parent.findViewById(R.id.commonui_list_item_title);
        hint = (TextView) parent.findViewById(R.id.commonui_list_item_hint);
        rightArrow = (ImageView) parent.findViewById(R.id.commonui_list_item_rightarrow);
    }

    /**
     *
     * @return null, no image is offered by this layout
     */
    @Override
    public Drawable getImage() {
        return null;
    }

    @Override
    public String getText() {
        // Returns "" when the title is empty or null.
        return toString(text.getText());
    }

    @Override
    public String getDescription() {
        return toString(hint.getText());
    }

    /**
     *
     * @return "" as default, no data is offered by this layout
     */
    @Override
    public String getDescription2() {
        return "";
    }

    /**
     *
     * @return "" as default, no data is offered by this layout
     */
    @Override
    public String getTag() {
        return "";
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

    }

    @Override
    public void setDescription(String hint) {
        // An empty or null hint hides the view with GONE so it takes no space. A later non-empty
        // call makes it visible again.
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
        // GONE is used rather than INVISIBLE so the arrow's space is freed.
        rightArrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isShowRightArrow() {
        // Only VISIBLE counts as shown; INVISIBLE or GONE both return false.
        return rightArrow.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initAttribute(Context context, AttributeSet attrs) {
        // The attributes are read first and the array is recycled before the setters run, and
        // those setters need bindView to have run already.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        String text = ta.getString(R.styleable.MtListItem_itemMainTitle);
        String hint = ta.getString(R.styleable.MtListItem_itemDescription);
        // The arrow is shown when the attribute is absent.
        boolean isShowRightArrow = ta.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        ta.recycle();

        setText(text);
        setDescription(hint);
        showRightArrow(isShowRightArrow);
    }

}

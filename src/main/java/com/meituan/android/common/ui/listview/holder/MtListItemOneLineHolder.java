/*
 * Drives a single-line row with an optional leading image, a title, a hint and a right arrow.
 * inflate and then bindView must come first; bindView returns quietly on a null parent and leaves
 * every field unset. initAttribute reads the styled attributes and applies them, calling setImage
 * before setImageSize because resizing only acts on a visible image. The hint color comes from a
 * small style code instead of a raw color. Tag and second description are not supported.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.utils.UIUtil;

public class MtListItemOneLineHolder extends BaseMtListItemHolder {

    public ImageView image;
    public TextView text;
    public TextView hint;
    public ImageView rightArrow;

    @Override
    public View inflate(Context context, ViewGroup container) {
        View root = LayoutInflater.from(context).inflate(R.layout.commonui_list_item_oneline, container, false);
        return root;
    }


    @Override
    public void bindView(View parent) {
        // A null parent returns early and leaves every field unset.
        if (parent == null) {
            return ;
        }
        image = (ImageView) parent.findViewById(R.id.commonui_list_item_image);
        text = (TextView) parent.findViewById(R.id.commonui_list_item_title);
        hint = (TextView) parent.findViewById(R.id.commonui_list_item_hint);
        rightArrow = (ImageView) parent.findViewById(R.id.commonui_list_item_rightarrow);
    }

    @Override
    public Drawable getImage() {
        return image.getDrawable();
    }

    @Override
    public String getTag() {
        // The layout has no tag, so null is returned here rather than "".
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
    public void setImage(Drawable drawable) {
        // A null drawable hides the image with GONE; any other drawable shows the image and sets
        // it.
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
        // The hint is never hidden here; an empty or null string leaves a visible, blank hint.
        this.hint.setText(hint);
    }

    @Override
    public void setDescription2(String hint2) {

    }

    @Override
    public void setDescriptionColorStyle(int colorStyle) {
        // 1: red, 2: black, otherwise grey
        if (colorStyle == 1) {
            this.hint.setTextColor(Color.rgb(236, 83, 48));
        } else if (colorStyle == 2) {
            this.hint.setTextColor(Color.rgb(51, 51, 51));
        } else {
            // Any value other than 1 or 2, including the attribute default 0, gives grey.
            this.hint.setTextColor(Color.rgb(153, 153, 153));
        }
    }

    @Override
    public void setImageSize(int size) {
        // When the image is hidden, the request is dropped and is not replayed if the image is
        // shown later.
        if (image.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // The image is kept square, with the same pixel size for height and width.
            layoutParams.height = size;
            layoutParams.width = size;
            image.setLayoutParams(layoutParams);
        }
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
        Drawable drawable = ta.getDrawable(R.styleable.MtListItem_itemImage);
        // The size is in dp with a default of 22, and it is converted to pixels by UIUtil.dip2px
        // before it is applied.
        int imageSize = ta.getInteger(R.styleable.MtListItem_itemImageStyle, 22);
        boolean isShowRightArrow = ta.getBoolean(R.styleable.MtListItem_showRightArrow, true);
        // The default of 0 gives the grey hint color.
        int hintStyle = ta.getInteger(R.styleable.MtListItem_itemDescriptionColorStyle, 0);
        ta.recycle();

        setText(text);
        setDescription(hint);
        setImage(drawable);
        showRightArrow(isShowRightArrow);
        // This must follow setImage: if no drawable was set, the image is GONE and the size is
        // ignored.
        setImageSize(UIUtil.dip2px(context, imageSize));
        setDescriptionColorStyle(hintStyle);
    }

}

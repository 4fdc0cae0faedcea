/*
 * Holds the child views of one list-item layout and maps item properties onto them. A holder is
 * used in this order: inflate builds the layout, bindView looks up the children into fields, and
 * then the getters, setters and initAttribute work on those fields. Calling them before bindView
 * leaves the fields null. Subclasses turn a setter into a no-op, or return null or an empty
 * string, for elements their layout does not have. getHolderByStyle chooses the subclass from a
 * numeric style, and allowExtension lets a holder refuse add-ons.
 */
package com.meituan.android.common.ui.listview.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.ui.listview.extension.BaseMtListItemExtension;

/**
 * UI element container of a list item.
 */
public abstract class BaseMtListItemHolder {

    /**
     * Style codes map as follows: 0 to one line, 1 to two lines, 2 to three lines, 3 to address, 4
     * to question and 7 to show more. Any other code, for example 5, returns null, so callers must
     * check the result.
     */
    public static BaseMtListItemHolder getHolderByStyle(int style) {
        if (style == 0) {
            return new MtListItemOneLineHolder();
        } else if (style == 7) {
            return new MtListItemShowMoreHolder();
        } else if (style == 1) {
            return new MtListItemTwoLineHolder();
        } else if (style == 2) {
            return new MtListItemThreeLineHolder();
        } else if (style == 3) {
            return new MtListItemAddressHolder();
        } else if (style == 4) {
            return new MtListItemQuestionHolder();
        }
        return null;
    }

    /**
     * Null or empty text gives "", so getters built on this never return null.
     */
    public String toString(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text.toString();
        }
    }

    public abstract View inflate(Context context, ViewGroup container);

    public abstract void bindView(View parent);

    public abstract String getText();

    public abstract String getDescription();

    /**
     * output description2 from holder
     */
    public abstract String getDescription2();

    public abstract Drawable getImage();

    /**
     * output tag from holder
     */
    public abstract String getTag();

    public abstract void setText(String main);

    public abstract void setTextColor(int colorStyle);

    public abstract void setTagColor(int colorStyle);

    public abstract void setDescription(String hint);

    public abstract void setDescription2(String hint2);

    public abstract void setDescriptionColorStyle(int colorStyle);

    public abstract void setImage(Drawable drawable);

    public abstract void setImageSize(int size);

    public abstract void setShowMoreStyle(int showMoreStyle);

    public abstract void setTag(String tag);

    public abstract void showRightArrow(boolean isShow);

    public abstract boolean isShowRightArrow();

    public abstract void initAttribute(Context context, AttributeSet attrs);

    /**
     * By default every extension is accepted; subclasses override this to refuse.
     */
    public boolean allowExtension(BaseMtListItemExtension extension) {
        return true;
    }

}

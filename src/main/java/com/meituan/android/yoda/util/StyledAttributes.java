/*
 * Wraps one TypedArray resolved against a context's theme and returns fixed fallbacks instead of
 * throwing when a read fails. The factories differ only in their inputs: an attribute set with no
 * default style, a default style resource with no attribute set, or neither, in which case values
 * come only from the activity's theme. Callers read values, then call recycle once, and must not
 * read afterwards.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.activity.YodaConfirmActivity;

/**
 * 对TypedArray的扩展工具
 */

public final class StyledAttributes {

    public final TypedArray typedArray;

    public StyledAttributes(Context context, AttributeSet attributeSet, @StyleableRes int[] styleable, @StyleRes int defStyle) {
        // Passes 0 as the default style attribute and defStyle as the default style resource.
        typedArray = context.obtainStyledAttributes(attributeSet, styleable, 0, defStyle);
    }

    public static StyledAttributes obtainFromContext(Context context, AttributeSet attributeSet, @StyleableRes int[] styleable) {
        return new StyledAttributes(context, attributeSet, styleable, 0);
    }

    public static StyledAttributes obtainFromFragmentActivity(FragmentActivity fragmentActivity, @StyleableRes int[] styleable, @StyleRes int defStyle) {
        return new StyledAttributes(fragmentActivity, null, styleable, defStyle);
    }

    public static StyledAttributes obtainFromConfirmActivity(YodaConfirmActivity yodaConfirmActivity, @StyleableRes int[] styleable) {
        return new StyledAttributes(yodaConfirmActivity, null, styleable, 0);
    }

    public final boolean getBoolean(@StyleableRes int index) {
        try{
            return typedArray.getBoolean(index, false);
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Each getter falls back to the same default it passes in: false, -1, null or -1. -1 equals
     * the ARGB color 0xFFFFFFFF, so a getColor result of -1 cannot tell opaque white from a failed
     * read.
     */
    public final int getColor(@StyleableRes int index) {
        try{
            return typedArray.getColor(index, -1);
        }catch (Exception e){
            return -1;
        }
    }

    @Nullable
    public final Drawable getDrawable(@StyleableRes int index) {
        try{
            return typedArray.getDrawable(index);
        }catch (Exception e){
            return null;
        }
    }

    public final int getInt(@StyleableRes int index) {
        try{
            return typedArray.getInt(index, -1);
        }catch (Exception e){
            return -1;
        }
    }

    public final int getResourceId(@StyleableRes int index) {
        try{
            return typedArray.getResourceId(index, -1);
        }catch (Exception e){
            return -1;
        }
    }

    public final void recycle() {
        typedArray.recycle();
    }

    public final String getString(@StyleableRes int index) {
        try{
            return typedArray.getString(index);
        }catch (Exception e){
            // An unset attribute yields TypedArray's null, while an exception yields "", so
            // callers may see either.
            return "";
        }
    }
}

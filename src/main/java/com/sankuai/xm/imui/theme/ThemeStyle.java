/*
 * Holds optional session screen style values, where null means unset, and fills the gaps from a
 * fallback style with mergeFrom. Most getters return the stored value unchanged, but the
 * background and navigation bar getters hand out new drawable instances. If mergeFrom is called
 * with several styles in turn, the earliest source wins for each field, because later calls only
 * touch fields that are still null.
 */
package com.sankuai.xm.imui.theme;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 会话界面主题样式，未设置的字段可通过 mergeFrom 从另一样式补全
 */
public final class ThemeStyle implements Cloneable {
    /**
     * 背景色
     */
    public Integer backgroundColor;

    /**
     * 颜色字段
     */
    public Integer titleColor;

    /**
     * This is paired with titleColor: mergeFrom copies the two as a unit, as it does the subtitle
     * and input pairs.
     */
    public Integer titleColorAlt;

    public Integer subtitleColor;

    public Integer subtitleColorAlt;

    public Integer inputColor;

    public Integer inputColorAlt;

    public Integer lineColor;

    /**
     * Text sizes are boxed so that null can mark a size as unset for mergeFrom.
     */
    public Float textSize;

    public Float titleTextSize;

    public Float subtitleTextSize;

    public Integer dividerColor;

    // 图标
    /**
     * 图标
     */
    public Integer backIconRes;

    public Integer homeIconRes;

    public Integer closeIconRes;

    public Integer leftIconRes;

    public Integer rightIconRes;

    // 背景
    public Drawable backgroundDrawable;

    public Drawable windowDrawable;

    public Drawable navigationBarDrawable;

    /**
     * Getters return the boxed value, so callers must handle null before unboxing.
     */
    public final Float getTextSize() {
        return textSize;
    }

    public final Float getTitleTextSize() {
        return titleTextSize;
    }

    public final Float getSubtitleTextSize() {
        return subtitleTextSize;
    }

    public final Integer getLineColor() {
        return lineColor;
    }

    public final Integer getDividerColor() {
        return dividerColor;
    }

    public final Integer getInputColor() {
        return inputColor;
    }

    public final Integer getInputColorAlt() {
        return inputColorAlt;
    }
    @ColorInt
    public final Integer getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Unlike the background and navigation bar getters, this one returns the stored instance
     * itself.
     */
    public final Drawable getWindowDrawable() {
        return windowDrawable;
    }

    @DrawableRes
    public final Integer getBackIconRes() {
        return backIconRes;
    }

    public final Integer getHomeIconRes() {
        return homeIconRes;
    }

    public final Integer getCloseIconRes() {
        return closeIconRes;
    }

    public final Integer getSubtitleColor() {
        return subtitleColor;
    }
    public final Integer getSubtitleColorAlt() {
        return subtitleColorAlt;
    }
    public final Integer getTitleColor() {
        return titleColor;
    }

    public final Integer getTitleColorAlt() {
        return titleColorAlt;
    }

    public final Drawable getNavigationBarDrawable() {
        // Builds a new Drawable from the shared constant state so each caller gets its own
        // instance. It returns null when the field is unset or when the drawable has no constant
        // state.
        if (navigationBarDrawable != null && navigationBarDrawable.getConstantState() != null) {
            return navigationBarDrawable.getConstantState().newDrawable();
        }
        return null;
    }

    public final Drawable getBackgroundDrawable() {
        if (backgroundDrawable != null && backgroundDrawable.getConstantState() != null) {
            return backgroundDrawable.getConstantState().newDrawable();
        }
        return null;
    }

    @DrawableRes
    public final Integer getLeftIconRes() {
        return leftIconRes;
    }

    public final Integer getRightIconRes() {
        return rightIconRes;
    }

    /**
     * 用另一样式补全未设置的字段；成对的颜色只在两者都未设置时一起复制
     */
    public final void mergeFrom(ThemeStyle o) {
        // A null source leaves every field as it is.
        if (o == null) {
            return;
        }
        if (this.backgroundColor == null) {
            this.backgroundColor = o.backgroundColor;
        }
        if (this.titleColor == null && this.titleColorAlt == null) {
            this.titleColor = o.titleColor;
            this.titleColorAlt = o.titleColorAlt;
        }
        if (this.subtitleColor == null && this.subtitleColorAlt == null) {
            this.subtitleColor = o.subtitleColor;
            this.subtitleColorAlt = o.subtitleColorAlt;
        }
        if (this.inputColor == null && this.inputColorAlt == null) {
            this.inputColor = o.inputColor;
            this.inputColorAlt = o.inputColorAlt;
        }
        if (this.lineColor == null) {
            this.lineColor = o.lineColor;
        }
        if (this.textSize == null) {
            this.textSize = o.textSize;
        }
        if (this.titleTextSize == null) {
            this.titleTextSize = o.titleTextSize;
        }
        if (this.subtitleTextSize == null) {
            this.subtitleTextSize = o.subtitleTextSize;
        }
        if (this.dividerColor == null) {
            this.dividerColor = o.dividerColor;
        }
        if (this.backIconRes == null) {
            this.backIconRes = o.backIconRes;
        }
        if (this.homeIconRes == null) {
            this.homeIconRes = o.homeIconRes;
        }
        if (this.closeIconRes == null) {
            this.closeIconRes = o.closeIconRes;
        }
        if (this.leftIconRes == null) {
            this.leftIconRes = o.leftIconRes;
        }
        if (this.rightIconRes == null) {
            this.rightIconRes = o.rightIconRes;
        }
        // Drawables are copied by reference, so both styles then share the same instance.
        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = o.backgroundDrawable;
        }
        if (this.windowDrawable == null) {
            this.windowDrawable = o.windowDrawable;
        }
        if (this.navigationBarDrawable == null) {
            this.navigationBarDrawable = o.navigationBarDrawable;
        }
    }
}

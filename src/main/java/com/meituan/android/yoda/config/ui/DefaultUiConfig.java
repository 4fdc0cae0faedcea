/*
 * Supplies the default verification page look: fixed texts and flags, no icons, the base theme,
 * and colors read lazily from color resources. Each color getter loads its color on the first call
 * while the field still equals Color.WHITE, then stores it in the field so later calls skip the
 * resource lookup. The fields are public, so a caller can assign them to replace a default color.
 */
package com.meituan.android.yoda.config.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.YodaColors;
import com.meituan.android.yoda.YodaStyles;
import com.meituan.android.yoda.util.ResourceUtil;

import org.json.JSONObject;

public class DefaultUiConfig implements UiConfig {
    //Color.WHITE(-1) 表示颜色尚未从资源中读取
    public int statusColor = Color.WHITE;
    public int arrowColor = Color.WHITE;
    public int titleColor = Color.WHITE;
    public int textColor = Color.WHITE;
    public int activeButtonColor = Color.WHITE;
    public int normalButtonColor = Color.WHITE;
    public int banButtonColor = Color.WHITE;
    public String title;
    public String subtitle;

    @Override
    public int getMode() {
        return 0;
    }

    public boolean isShowClose() {
        return false;
    }

    public Drawable getStatusBackgroundDrawable() {
        // Builds a new ColorDrawable on every call, read straight from the resource with no
        // caching.
        return new ColorDrawable(ResourceUtil.getColor(YodaColors.yoda_default_status_background_color));
    }

    public int getArrowColor() {
        // Because white is the marker for "not loaded", a pure white color is never kept. If the
        // resource is white, every call reloads it, and assigning Color.WHITE to the field brings
        // back the resource default.
        if (arrowColor == Color.WHITE) {
            arrowColor = ResourceUtil.getColor(YodaColors.yoda_default_status_arrow_color);
        }
        return arrowColor;
    }

    public Drawable getLeftIcon() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public int getTitleColor() {
        if (titleColor == Color.WHITE) {
            titleColor = ResourceUtil.getColor(YodaColors.yoda_default_status_title_color);
        }
        return titleColor;
    }

    @Override
    public String getHint() {
        // Returns null rather than an empty string, unlike getTitle, so callers must null-check
        // the hint.
        return null;
    }

    public boolean isSupportDark() {
        return true;
    }

    public String getDescription() {
        return "";
    }

    public int getTextColor() {
        if (textColor == Color.WHITE) {
            textColor = ResourceUtil.getColor(YodaColors.yoda_default_text_color);
        }
        return textColor;
    }

    public String getButtonText() {
        return "";
    }

    public int getActiveButtonColor() {
        if (activeButtonColor == Color.WHITE) {
            activeButtonColor = ResourceUtil.getColor(YodaColors.yoda_default_btn_background_active_color);
        }
        return activeButtonColor;
    }

    public int getNormalButtonColor() {
        if (normalButtonColor == Color.WHITE) {
            normalButtonColor = ResourceUtil.getColor(YodaColors.yoda_default_btn_background_normal_color);
        }
        return normalButtonColor;
    }

    public int getBanButtonColor() {
        if (banButtonColor == Color.WHITE) {
            banButtonColor = ResourceUtil.getColor(YodaColors.yoda_default_btn_background_ban_color);
        }
        return banButtonColor;
    }

    public Drawable getRightIcon() {
        return null;
    }

    public boolean isDismissible() {
        return false;
    }

    @Override
    public int getThemeResId() {
        return YodaStyles.YodaThemeBase;
    }

    @Override
    public JSONObject getExtraData() {

        // Returns null, not an empty JSONObject, when there is no extra data.
        return null;
    }
}

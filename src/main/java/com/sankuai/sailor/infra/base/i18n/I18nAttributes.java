/*
 * Reads project, space, key and default-text attributes from a view's layout and theme, then looks
 * up the translated text for the current I18n environment. Views call loadAttributes first and
 * then buildText, because buildText reads the fields that loadAttributes fills.
 */
package com.sankuai.sailor.infra.base.i18n;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sankuai.sailor.infra.StyleableRes2;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;

/**
 * 读取布局中的多语言属性并获取对应文案
 */
public final class I18nAttributes {

    public String projectId;
    public String spaceId;
    public String textKey;
    public String defaultText;

    public final void loadAttributes(Context context, AttributeSet attrs) {
        // noinspection ConstantConditions
        final TypedArray a = context.getTheme()
                                     .obtainStyledAttributes(attrs, StyleableRes2.I18nTextView, 0, 0);
        try {
            // Default style attr and res are both 0, so values come only from the layout
            // attributes and the theme.
            projectId = a.getString(StyleableRes2.I18nTextView_projectId);
            spaceId = a.getString(StyleableRes2.I18nTextView_spaceId);
            textKey = a.getString(StyleableRes2.I18nTextView_textKey);
            defaultText = a.getString(StyleableRes2.I18nTextView_defaultText);
            // 未配置 projectId 时使用默认项目
            if (TextUtils.isEmpty(projectId) && !TextUtils.isEmpty("5")) {
                projectId = "5";
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            a.recycle();
        }
    }

    @Nullable
    public final String buildText() {
        // Returns null unless all three lookup ids are non-empty. defaultText may be null and is
        // passed on as it is.
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(textKey) || TextUtils.isEmpty(projectId)) {
            return null;
        }
        return I18nFacade.getProductClient(projectId, spaceId)
                          .translateWithDefault(textKey, I18nEnvironment.getCurrent(), defaultText);
    }
}

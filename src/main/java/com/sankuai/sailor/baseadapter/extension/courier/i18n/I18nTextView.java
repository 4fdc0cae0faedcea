/*
 * TextView that can take its text from the i18n text service. XML attributes name a project, space
 * and text key, and at inflation the translation for the current environment replaces the text.
 * The three values are kept in fields with getters and setters, but the setters only store them
 * and do not translate again.
 */
package com.sankuai.sailor.baseadapter.extension.courier.i18n;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sankuai.sailor.baseadapter.Styleable;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;

/**
 * I18n 编码TextView
 */
public class I18nTextView extends AppCompatTextView
{
    public String projectId;

    public String spaceId;

    public String textKey;

    /**
     * Views built in code skip parseAttributes, so all three ids stay null and no translation is
     * loaded.
     */
    public I18nTextView(Context context) {
        super(context);
    }

    public I18nTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public I18nTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    public final void parseAttributes(Context context, AttributeSet attrs) {
        // Attributes come from Styleable.I18n with no default style. The TypedArray must be
        // recycled, which the finally block does even if translation throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                Styleable.I18n, 0, 0);
        try {
            projectId = a.getString(Styleable.I18n_projectId);
            spaceId = a.getString(Styleable.I18n_spaceId);
            textKey = a.getString(Styleable.I18n_textKey);
            // projectId 为空时的兜底设置
            if (TextUtils.isEmpty(projectId) && !TextUtils.isEmpty("")) {
                projectId = "";
            }

            // Translation is looked up only when all three values are non-empty. If one is
            // missing, or if the translation is null, the text set in XML stays.
            if (!TextUtils.isEmpty(spaceId) && !TextUtils.isEmpty(textKey) && !TextUtils.isEmpty(projectId)) {
                String text = I18nFacade.getProductClient(projectId, spaceId).translateIn(textKey, I18nEnvironment.getCurrent());
                if (text != null) {
                    setText(text);
                }
            }
        } finally {
            a.recycle();
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getTextKey() {
        return textKey;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }
}

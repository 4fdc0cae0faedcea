/*
 * A text view that, when inflated with attributes, swaps in the translated text looked up through
 * I18nAttributes.
 */
package com.sankuai.sailor.infra.base.i18n;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 根据布局中的多语言属性设置文案的 TextView
 */
public class I18nTextView extends AppCompatTextView {

    public I18nTextView(Context context) {
        // No attribute set means no translation lookup.
        super(context);
    }

    public I18nTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        I18nAttributes attributes = new I18nAttributes();
        attributes.loadAttributes(context, attrs);
        String text = attributes.buildText();
        // Only a non-empty translation replaces the text the superclass took from the layout.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
    }

    public I18nTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        I18nAttributes attributes = new I18nAttributes();
        // Attributes are read with a default style of 0, not with defStyleAttr.
        attributes.loadAttributes(context, attrs);
        final String text = attributes.buildText();
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
    }
}

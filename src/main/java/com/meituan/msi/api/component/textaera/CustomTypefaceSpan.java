package com.meituan.msi.api.component.textaera;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

/**
 * The MSI input/textarea components' typeface span: the Mach text span, made from a CSS font
 * weight ("bold" is bold, any other weight normal) or applied over a whole text.
 */
public class CustomTypefaceSpan extends com.sankuai.waimai.machpro.component.text.CustomTypefaceSpan {
    public CustomTypefaceSpan(Typeface typeface) {
        super(typeface);
    }

    public static CustomTypefaceSpan forFontWeight(String fontWeight) {
        return new CustomTypefaceSpan(Typeface.defaultFromStyle("bold".equalsIgnoreCase(fontWeight) ? Typeface.BOLD : Typeface.NORMAL));
    }

    public static CharSequence withTypeface(CharSequence text, Typeface typeface) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new CustomTypefaceSpan(typeface), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

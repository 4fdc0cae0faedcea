/*
 * Builds styled text for a TextView. appendStyled adds a piece of text with spans limited to that
 * piece, setTextSize sets the size, and apply writes both to the view. Call apply after the last
 * append and size change, since nothing reaches the view before it.
 */
package com.meituan.passport.oversea.utils;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public final class SpannableBuilder {
    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Used by apply unless setTextSize is called first; TextView.setTextSize(float) reads it in
     * sp.
     */
    public float textSize = 12.0f;
    public final TextView textView;

    public SpannableBuilder(TextView textView) {
        this.textView = textView;
    }

    public static SpannableBuilder create(TextView textView) {
        return new SpannableBuilder(textView);
    }

    public static ForegroundColorSpan foregroundSpan(@ColorInt int color) {
        return new ForegroundColorSpan(color);
    }

    public static UnderlineSpan underlineSpan() {
        return new UnderlineSpan();
    }

    public final void appendStyled(CharSequence text, Object... spans) {
        // Null or empty text adds nothing, and its spans are not attached.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Spans start at the old length: with "Agree " (6 chars) already present, appending
        // "Terms" covers offsets 6 to 11.
        int length = this.builder.length();
        this.builder.append(text);
        int textLength = text.length();
        for (Object span : spans) {
            this.builder.setSpan(span, length, length + textLength, 33);
        }
    }

    public final void apply() {
        TextView textView = this.textView;
        // With a null TextView, apply does nothing.
        if (textView != null) {
            textView.setTextSize(this.textSize);
            this.textView.setText(this.builder);
        }
    }

    public final void setTextSize(float size) {
        this.textSize = size;
    }
}

package com.sankuai.xm.imui.common.processors;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sankuai.xm.imui.common.view.LinkTextView;

/**
 * Marks the re-edit label at the end of a recalled message's text as a link (its url is the label).
 */
public class CancelProcessor extends TextProcessor {
    public String text;

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void apply(SpannableStringBuilder builder) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int start = builder.toString().lastIndexOf(text);
        if (start >= 0) {
            builder.setSpan(new LinkTextView.LinkSpan(text, linkColor, hasUnderline), start, start + text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

package com.sankuai.xm.imui.common.processors;

import android.text.SpannableStringBuilder;

/**
 * One step of turning message text into styled text: it marks what it finds in the text.
 */
public abstract class TextProcessor {
    public int linkColor = -1;
    public boolean hasUnderline = true;

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public void setHasUnderline(boolean hasUnderline) {
        this.hasUnderline = hasUnderline;
    }

    public abstract void apply(SpannableStringBuilder text);
}

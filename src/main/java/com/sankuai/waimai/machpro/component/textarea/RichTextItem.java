/*
 * Holds one segment's content and style as filled by buildRichItem; the defaults describe an
 * unstyled black text segment with background 0, which renderRichText treats as no background.
 */
package com.sankuai.waimai.machpro.component.textarea;

import android.graphics.Color;

import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public final class RichTextItem {
    public String text = "";
    public String type = "text";
    public int color = Color.BLACK;
    public int backgroundColor = 0;
    public String fontFamily;
    public int fontSize;
    public String fontWeight;
    public String fontStyle;
    public String textDecoration;
    public String src;
    public int width;
    public int height;
    public MPJSCallBack onClick;

    /**
     * Used for plain string array elements; all other fields keep their defaults.
     */
    public RichTextItem(String text) {
        this.text = text;
    }

    public RichTextItem() {
    }
}

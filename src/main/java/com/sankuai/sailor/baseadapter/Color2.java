/*
 * Static int fields holding color resource ids, turned into colors through a Resources lookup; the
 * fields are not final.
 */
package com.sankuai.sailor.baseadapter;

public final class Color2 {
    public static int color_999999 = 2131099804;
    public static int color_CCCCCC_20 = 2131099805;
    public static int color_CCCCCC_30 = 2131099806;
    public static int common_text_highlight = 2131099838;
    public static int common_text_hint = 2131099839;
    public static int common_text_main = 2131099840;
    public static int sailor_brand_color = 2131100707;
    public static int white = 2131100789;
}

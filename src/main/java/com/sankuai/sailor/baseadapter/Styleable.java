/*
 * Attribute-id arrays for two custom styleables, plus index fields into them.
 */
package com.sankuai.sailor.baseadapter;

public final class Styleable {
    public static int[] I18n = {2130969765, 2130969946, 2130970138};
    /**
     * Each index is a position in its array, e.g. I18n_textKey is 2, the third entry of I18n.
     */
    public static int I18n_projectId = 0;
    public static int I18n_spaceId = 1;
    public static int I18n_textKey = 2;

    public static int[] ScrollImageView = {2130969902, 2130969903};
    public static int ScrollImageView_scroll_direction = 0;
    public static int ScrollImageView_scroll_drawable = 1;
}

/*
 * Maps dimension names to integer resource ids as public, non-final static int fields.
 */
package com.sankuai.sailor.homepage;

public final class DimenRes2 {
    public static int accident_image_height = 2131165271;
    public static int dimen_25dp = 2131165439;
    public static int home_toolbar_height = 2131165458;
    public static int navigation_drawer_width = 2131165894;
    public static int tool_bar_top_padding = 2131166016;
}

/*
 * Holds styleable attribute arrays for two custom views, with index constants into them. Each
 * RoundedImageView_ constant is a position in the 13-entry RoundedImageView array, from 0 for
 * scaleType to 12 for tile_mode_y. Each ProgressButton_ constant is a position in the 3-entry
 * ProgressButton array. Both index sets start at 0, so the same small number names a different
 * attribute depending on which array it is used with.
 */
package com.sankuai.sailor.homepage;

public final class StyleableIds {
    public static int RoundedImageView_android_scaleType = 0;
    public static int RoundedImageView_riv_border_color = 1;
    public static int RoundedImageView_riv_border_width = 2;
    public static int RoundedImageView_riv_corner_radius = 3;
    public static int RoundedImageView_riv_corner_radius_bottom_left = 4;
    public static int RoundedImageView_riv_corner_radius_bottom_right = 5;
    public static int RoundedImageView_riv_corner_radius_top_left = 6;
    public static int RoundedImageView_riv_corner_radius_top_right = 7;
    public static int RoundedImageView_riv_mutate_background = 8;
    public static int RoundedImageView_riv_oval = 9;
    public static int RoundedImageView_riv_tile_mode = 10;
    public static int RoundedImageView_riv_tile_mode_x = 11;
    public static int RoundedImageView_riv_tile_mode_y = 12;
    public static int ProgressButton_buttonColor = 0;
    public static int ProgressButton_cornerRadius = 1;
    public static int ProgressButton_progressColor = 2;
    public static int[] RoundedImageView = {16843037, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969827, 2130969828, 2130969829};
    public static int[] ProgressButton = {2130968747, 2130969014, 2130969758};
}

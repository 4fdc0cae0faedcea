/*
 * Maps color names to integer resource ids as public static int fields that nothing in this class
 * reads or changes. The fields are not final, so a read sees whatever value was last assigned at
 * run time rather than a compile-time constant.
 */
package com.sankuai.sailor.homepage;

/**
 * Each field name repeats the hex digits in its suffix. The int value beside it is an id, not the
 * color itself.
 */
public final class ColorRes2 {
    public static int color_000000 = 2131099790;
    public static int color_00B987 = 2131099791;
    public static int color_158B3A = 2131099792;
    public static int color_1A000000 = 2131099793;
    public static int color_1A1A1A = 2131099794;
    public static int color_1F1F1F = 2131099795;
    public static int color_222222 = 2131099796;
    public static int color_333333 = 2131099797;
    public static int color_461700 = 2131099798;
    public static int color_4DFFE608 = 2131099799;
    public static int color_50ACA1 = 2131099800;
    public static int color_63959f = 2131099801;
    public static int color_666666 = 2131099802;
    public static int color_959595 = 2131099803;
    public static int color_999999 = 2131099804;
    public static int color_F21500 = 2131099807;
    public static int color_FF1500 = 2131099808;
    public static int color_FFE608 = 2131099809;
    public static int color_FFFFE608 = 2131099810;
    public static int color_d2d2d2 = 2131099811;
    public static int color_e5e5e5 = 2131099812;
    public static int color_e6b629 = 2131099813;
    public static int color_f5f5f5 = 2131099814;
    public static int color_fecb2e = 2131099815;
}

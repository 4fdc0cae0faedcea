package com.sankuai.sailor.courier;

/**
 * Drawable ids of the courier shell; the values are those of the app's other drawable tables.
 */
public final class DrawableRes2 {
    public static int push_icon = 2131231706;
}

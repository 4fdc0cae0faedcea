package com.sankuai.waimai.machpro.adapter;

import android.graphics.Typeface;

/** Gives Mach-Pro pages the app's typefaces by name. */
public interface FontAdapter {
    Typeface getTypeface(String name);

    Typeface getDefaultTypeface();
}

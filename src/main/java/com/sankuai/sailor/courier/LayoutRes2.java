package com.sankuai.sailor.courier;

import com.sankuai.sailor.R;

/**
 * Layout ids of the courier shell, read at run time like the other layout tables.
 */
public final class LayoutRes2 {
    public static int activity_splash_layout = R.layout.activity_splash_layout;
}

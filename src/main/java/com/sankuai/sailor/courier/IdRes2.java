package com.sankuai.sailor.courier;

import com.sankuai.sailor.R;

/**
 * View ids of the courier shell's layouts, read at run time like the other id tables.
 */
public final class IdRes2 {
    public static int img_logo = R.id.img_logo;
    public static int splash_root = R.id.splash_root;
}

/*
 * Integer resource ids for the load-more text, animation and bottom-space views; all three fields
 * are static and not final.
 */
package com.sankuai.sailor.baseadapter.commons;

public final class DaltaVoLoadMoreIds {
    public static int wm_mach_pro_loadmore_txt = 2131429228;
    public static int wm_mach_pro_loadmore_anim = 2131429226;
    public static int wm_mach_pro_loadmore_bottom_space = 2131429227;
}

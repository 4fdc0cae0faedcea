/*
 * Static, non-final integer resource id for the list load-more view.
 */
package com.sankuai.sailor.baseadapter.commons;

public final class DaltaVoListIds {
    public static int mach_pro_list_loadmore_view = 2131624156;
}

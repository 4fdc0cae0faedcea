package com.sankuai.meituan.navigation;

/** The attributes NavDestination reads from a graph node (sorted by attribute id, as obtainAttributes needs). */
public final class NavigatorStyleable {
    public static final int[] Navigator = {android.R.attr.label, android.R.attr.id};
    public static final int Navigator_android_label = 0;
    public static final int Navigator_android_id = 1;
}

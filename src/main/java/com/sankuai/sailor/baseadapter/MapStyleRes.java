/*
 * Static int fields holding resource ids for the default and alternate map style.
 */
package com.sankuai.sailor.baseadapter;

public final class MapStyleRes {
    public static int default_map_style = 2131886082;
    public static int map_style = 2131886084;
}

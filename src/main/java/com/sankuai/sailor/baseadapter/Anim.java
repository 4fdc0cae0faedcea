/*
 * Static int fields holding animation resource ids; not final, so they can be reassigned at
 * runtime.
 */
package com.sankuai.sailor.baseadapter;

public final class Anim {
    public static int no_animation = 2130772042;
    public static int slide_in_left = 2130772053;
    public static int slide_in_right = 2130772054;
    public static int slide_out_left = 2130772056;
    public static int slide_out_right = 2130772057;
}

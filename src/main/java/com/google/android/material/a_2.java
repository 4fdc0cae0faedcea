/*
 * Holds named integer IDs as public static fields with no methods, so other code reads a field by
 * name to get its number. Every value starts with the high bits 0x7f02, no two fields share a
 * value, and the numbers rise strictly in the same alphabetical order as the names.
 */
package com.google.android.material;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance holds
 * nothing, since every member is static.
 */
public final class a_2 {
	/**
	 * None of these fields is final, so none is a compile-time constant: each use reads the field
	 * when it runs, and any code may reassign it.
	 */
	public static int design_appbar_state_list_animator = 0x7f020003;
	public static int design_fab_hide_motion_spec = 0x7f020004;
	public static int design_fab_show_motion_spec = 0x7f020005;
	/**
	 * The values jump here from 0x7f020005 to 0x7f020013, so 0x7f020006 through 0x7f020012 belong
	 * to no field in this class.
	 */
	public static int linear_indeterminate_line1_head_interpolator = 0x7f020013;
	public static int linear_indeterminate_line1_tail_interpolator = 0x7f020014;
	public static int linear_indeterminate_line2_head_interpolator = 0x7f020015;
	public static int linear_indeterminate_line2_tail_interpolator = 0x7f020016;
	public static int m3_btn_elevated_btn_state_list_anim = 0x7f020017;
	public static int m3_btn_state_list_anim = 0x7f020018;
	public static int m3_card_elevated_state_list_anim = 0x7f020019;
	public static int m3_card_state_list_anim = 0x7f02001a;
	public static int m3_chip_state_list_anim = 0x7f02001b;
	public static int m3_elevated_chip_state_list_anim = 0x7f02001c;
	public static int mtrl_btn_state_list_anim = 0x7f02001d;
	public static int mtrl_btn_unelevated_state_list_anim = 0x7f02001e;
	public static int mtrl_card_state_list_anim = 0x7f02001f;
	public static int mtrl_chip_state_list_anim = 0x7f020020;
	public static int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f020021;
	public static int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f020022;
	public static int mtrl_extended_fab_hide_motion_spec = 0x7f020023;
	public static int mtrl_extended_fab_show_motion_spec = 0x7f020024;
	public static int mtrl_extended_fab_state_list_animator = 0x7f020025;
	public static int mtrl_fab_hide_motion_spec = 0x7f020026;
	public static int mtrl_fab_show_motion_spec = 0x7f020027;
	public static int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020028;
	public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f020029;
}

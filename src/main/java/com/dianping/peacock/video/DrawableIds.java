/*
 * Maps drawable names to int identifiers, one public static field per name, so other code can use
 * a drawable's number by writing its name. The class has no methods and no instance state; each
 * field gets its value once, during class initialization, and is then only read by name. The
 * fields are not final, so javac does not fold them into callers as compile-time constants. Each
 * read fetches the field's current value, and an assignment made anywhere is seen by every later
 * reader.
 */
package com.dianping.peacock.video;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing because every member is static.
 */
public final class DrawableIds {

	/**
	 * Values rise strictly in declaration order, from 2131230793 here to 2131231835 at the end, so
	 * no two names in this table share a number and any value maps back to one name. The numbers
	 * are not contiguous: some values between neighbours are simply not declared.
	 */
	public static int abc_ab_share_pack_mtrl_alpha = 2131230793;
	public static int abc_action_bar_item_background_material = 2131230794;
	public static int abc_btn_borderless_material = 2131230795;
	public static int abc_btn_check_material = 2131230796;
	/**
	 * Example of a skipped value: abc_btn_check_material holds 2131230796 and this field holds
	 * 2131230798, so 2131230797 has no name here. Code that steps from one ID to the next by
	 * adding 1 would land on a number this table does not declare.
	 */
	public static int abc_btn_check_to_on_mtrl_000 = 2131230798;
	public static int abc_btn_check_to_on_mtrl_015 = 2131230799;
	public static int abc_btn_colored_material = 2131230800;
	public static int abc_btn_default_mtrl_shape = 2131230801;
	public static int abc_btn_radio_material = 2131230802;
	/**
	 * Another skipped value: 2131230803 lies between abc_btn_radio_material at 2131230802 and this
	 * entry at 2131230804.
	 */
	public static int abc_btn_radio_to_on_mtrl_000 = 2131230804;
	public static int abc_btn_radio_to_on_mtrl_015 = 2131230805;
	public static int abc_btn_switch_to_on_mtrl_00001 = 2131230806;
	public static int abc_btn_switch_to_on_mtrl_00012 = 2131230807;
	public static int abc_cab_background_internal_bg = 2131230808;
	public static int abc_cab_background_top_material = 2131230809;
	public static int abc_cab_background_top_mtrl_alpha = 2131230810;
	public static int abc_control_background_material = 2131230811;
	public static int abc_dialog_material_background = 2131230812;
	public static int abc_edit_text_material = 2131230813;
	public static int abc_ic_ab_back_material = 2131230814;
	public static int abc_ic_arrow_drop_right_black_24dp = 2131230815;
	public static int abc_ic_clear_material = 2131230816;
	public static int abc_ic_commit_search_api_mtrl_alpha = 2131230817;
	public static int abc_ic_go_search_api_material = 2131230818;
	public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230819;
	public static int abc_ic_menu_cut_mtrl_alpha = 2131230820;
	public static int abc_ic_menu_overflow_material = 2131230821;
	public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230822;
	public static int abc_ic_menu_selectall_mtrl_alpha = 2131230823;
	public static int abc_ic_menu_share_mtrl_alpha = 2131230824;
	public static int abc_ic_search_api_material = 2131230825;
	public static int abc_ic_voice_search_api_material = 2131230826;
	public static int abc_item_background_holo_dark = 2131230827;
	public static int abc_item_background_holo_light = 2131230828;
	/**
	 * 2131230829 is skipped between abc_item_background_holo_light at 2131230828 and this entry.
	 */
	public static int abc_list_divider_mtrl_alpha = 2131230830;
	public static int abc_list_focused_holo = 2131230831;
	public static int abc_list_longpressed_holo = 2131230832;
	public static int abc_list_pressed_holo_dark = 2131230833;
	public static int abc_list_pressed_holo_light = 2131230834;
	public static int abc_list_selector_background_transition_holo_dark = 2131230835;
	public static int abc_list_selector_background_transition_holo_light = 2131230836;
	public static int abc_list_selector_disabled_holo_dark = 2131230837;
	public static int abc_list_selector_disabled_holo_light = 2131230838;
	public static int abc_list_selector_holo_dark = 2131230839;
	public static int abc_list_selector_holo_light = 2131230840;
	public static int abc_menu_hardkey_panel_mtrl_mult = 2131230841;
	public static int abc_popup_background_mtrl_mult = 2131230842;
	public static int abc_ratingbar_indicator_material = 2131230843;
	public static int abc_ratingbar_material = 2131230844;
	public static int abc_ratingbar_small_material = 2131230845;
	public static int abc_scrubber_control_off_mtrl_alpha = 2131230846;
	public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230847;
	public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230848;
	public static int abc_scrubber_primary_mtrl_alpha = 2131230849;
	public static int abc_scrubber_track_mtrl_alpha = 2131230850;
	public static int abc_seekbar_thumb_material = 2131230851;
	public static int abc_seekbar_tick_mark_material = 2131230852;
	public static int abc_seekbar_track_material = 2131230853;
	public static int abc_spinner_mtrl_am_alpha = 2131230854;
	public static int abc_spinner_textfield_background_material = 2131230855;
	/**
	 * Two values, 2131230856 and 2131230857, are skipped before this entry. Three more, 2131230863
	 * to 2131230865, are skipped before abc_textfield_activated_mtrl_alpha.
	 */
	public static int abc_switch_thumb_material = 2131230858;
	public static int abc_switch_track_mtrl_alpha = 2131230859;
	public static int abc_tab_indicator_material = 2131230860;
	public static int abc_tab_indicator_mtrl_alpha = 2131230861;
	public static int abc_text_cursor_material = 2131230862;
	public static int abc_textfield_activated_mtrl_alpha = 2131230866;
	public static int abc_textfield_default_mtrl_alpha = 2131230867;
	public static int abc_textfield_search_activated_mtrl_alpha = 2131230868;
	public static int abc_textfield_search_default_mtrl_alpha = 2131230869;
	public static int abc_textfield_search_material = 2131230870;
	public static int abc_vector_test = 2131230871;
	/**
	 * The abc_ entries end at 2131230871 and the commonutil_ group begins at 2131231225, a jump of
	 * 354. Later, notification_, tooltip_ and video_ each start after a further jump, so ordering
	 * by value also keeps entries that share a prefix together.
	 */
	public static int commonutil_default_text_color = 2131231225;
	public static int commonutil_dialog_body = 2131231226;
	public static int commonutil_ic_progress = 2131231227;
	public static int commonutil_progress_bar = 2131231228;
	public static int notification_action_background = 2131231631;
	public static int notification_bg = 2131231632;
	public static int notification_bg_low = 2131231633;
	public static int notification_bg_low_normal = 2131231634;
	public static int notification_bg_low_pressed = 2131231635;
	public static int notification_bg_normal = 2131231636;
	public static int notification_bg_normal_pressed = 2131231637;
	public static int notification_icon_background = 2131231638;
	public static int notification_template_icon_bg = 2131231639;
	public static int notification_template_icon_low_bg = 2131231640;
	public static int notification_tile_bg = 2131231641;
	public static int notify_panel_notification_icon_bg = 2131231642;
	/**
	 * The two tooltip_ entries take adjacent values, 2131231814 and 2131231815, 172 past
	 * notify_panel_notification_icon_bg at 2131231642.
	 */
	public static int tooltip_frame_dark = 2131231814;
	public static int tooltip_frame_light = 2131231815;
	/**
	 * The video_ group closes the table with nine consecutive values, 2131231827 through
	 * 2131231835, with no gaps between them.
	 */
	public static int video_clip_left = 2131231827;
	public static int video_clip_right = 2131231828;
	public static int video_frame_list_arrow_icon = 2131231829;
	public static int video_frame_list_cursor_background = 2131231830;
	public static int video_progress_line = 2131231831;
	public static int video_segment_clip_left = 2131231832;
	public static int video_segment_clip_right = 2131231833;
	public static int video_segment_cursor_background = 2131231834;
	public static int video_segment_cursor_padding_background = 2131231835;
}

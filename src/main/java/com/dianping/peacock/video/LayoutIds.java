/*
 * Maps layout names to int identifiers, each held in a public static field, so code can refer to a
 * layout's number by name. Values are assigned once at class initialization. Because the fields
 * are not final, callers read them at run time, and an assignment from any code changes what every
 * later reader gets.
 */
package com.dianping.peacock.video;

/**
 * Final, and holds only static members, so nothing here needs an instance.
 */
public final class LayoutIds {

	/**
	 * Values climb strictly from 2131623936 to 2131624352, so each number appears once. This range
	 * overlaps neither DrawableIds (2131230793 to 2131231835) nor ViewIds (2131427388 to
	 * 2131429230), so a value alone shows which of the three tables it came from.
	 */
	public static int abc_action_bar_title_item = 2131623936;
	public static int abc_action_bar_up_container = 2131623937;
	public static int abc_action_menu_item_layout = 2131623938;
	public static int abc_action_menu_layout = 2131623939;
	public static int abc_action_mode_bar = 2131623940;
	public static int abc_action_mode_close_item_material = 2131623941;
	public static int abc_activity_chooser_view = 2131623942;
	public static int abc_activity_chooser_view_list_item = 2131623943;
	public static int abc_alert_dialog_button_bar_material = 2131623944;
	public static int abc_alert_dialog_material = 2131623945;
	public static int abc_alert_dialog_title_material = 2131623946;
	/**
	 * 2131623947 is skipped between abc_alert_dialog_title_material at 2131623946 and this entry
	 * at 2131623948.
	 */
	public static int abc_dialog_title_material = 2131623948;
	public static int abc_expanded_menu_layout = 2131623949;
	public static int abc_list_menu_item_checkbox = 2131623950;
	public static int abc_list_menu_item_icon = 2131623951;
	public static int abc_list_menu_item_layout = 2131623952;
	public static int abc_list_menu_item_radio = 2131623953;
	public static int abc_popup_menu_header_item_layout = 2131623954;
	public static int abc_popup_menu_item_layout = 2131623955;
	public static int abc_screen_content_include = 2131623956;
	public static int abc_screen_simple = 2131623957;
	public static int abc_screen_simple_overlay_action_mode = 2131623958;
	public static int abc_screen_toolbar = 2131623959;
	public static int abc_search_dropdown_item_icons_2line = 2131623960;
	public static int abc_search_view = 2131623961;
	public static int abc_select_dialog_material = 2131623962;
	public static int abc_tooltip = 2131623963;
	/**
	 * The abc_ block ends at 2131623963 and the notification_ block starts at 2131624220, a jump
	 * of 257. Inside the notification_ block the values run consecutively up to 2131624234.
	 */
	public static int notification_action = 2131624220;
	public static int notification_action_tombstone = 2131624221;
	public static int notification_media_action = 2131624222;
	public static int notification_media_cancel_action = 2131624223;
	public static int notification_template_big_media = 2131624224;
	public static int notification_template_big_media_custom = 2131624225;
	public static int notification_template_big_media_narrow = 2131624226;
	public static int notification_template_big_media_narrow_custom = 2131624227;
	public static int notification_template_custom_big = 2131624228;
	public static int notification_template_icon_group = 2131624229;
	public static int notification_template_lines_media = 2131624230;
	public static int notification_template_media = 2131624231;
	public static int notification_template_media_custom = 2131624232;
	public static int notification_template_part_chronometer = 2131624233;
	public static int notification_template_part_time = 2131624234;
	/**
	 * The three select_dialog_ entries are consecutive, 2131624305 to 2131624307.
	 * support_simple_spinner_dropdown_item follows at 2131624310, two values later.
	 */
	public static int select_dialog_item_material = 2131624305;
	public static int select_dialog_multichoice_material = 2131624306;
	public static int select_dialog_singlechoice_material = 2131624307;
	public static int support_simple_spinner_dropdown_item = 2131624310;
	/**
	 * The three video_frame_list_ layouts take consecutive values, 2131624350 to 2131624352, and
	 * hold the highest numbers in the table.
	 */
	public static int video_frame_list_select_frame = 2131624350;
	public static int video_frame_list_select_segment = 2131624351;
	public static int video_frame_list_view = 2131624352;
}

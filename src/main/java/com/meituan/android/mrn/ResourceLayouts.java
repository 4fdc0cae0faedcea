/*
 * Republishes layout resource integers from this package's generated R.layout class as public
 * static int fields named after the entries they copy. All values are read once, in declaration
 * order, when the class is first initialized. Because the fields are not final, they can be
 * reassigned later without affecting R.layout. A value from here is a layout id, distinct from the
 * view ids in ResourceIds even where names coincide.
 */
package com.meituan.android.mrn;

/**
 * The first read of any field, as in ResourceLayouts.abc_tooltip, triggers initialization of the
 * whole class, including every R.layout read below. Being final, the class cannot be subclassed.
 */
public final class ResourceLayouts {

	/**
	 * The names run in strictly increasing, case-sensitive ASCII order over the whole class, so no
	 * name is repeated and a new entry's place follows from character codes alone. For example,
	 * abc_action_bar_title_item precedes abc_action_bar_up_container because 't' (116) is below
	 * 'u' (117).
	 */
	public static int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
	public static int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
	public static int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
	public static int abc_action_menu_layout = R.layout.abc_action_menu_layout;
	public static int abc_action_mode_bar = R.layout.abc_action_mode_bar;
	public static int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
	public static int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
	public static int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
	public static int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
	public static int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
	public static int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
	public static int abc_cascading_menu_item_layout = R.layout.abc_cascading_menu_item_layout;
	public static int abc_dialog_title_material = R.layout.abc_dialog_title_material;
	public static int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
	public static int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
	public static int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
	public static int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
	public static int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
	public static int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
	public static int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
	public static int abc_screen_content_include = R.layout.abc_screen_content_include;
	public static int abc_screen_simple = R.layout.abc_screen_simple;
	public static int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
	public static int abc_screen_toolbar = R.layout.abc_screen_toolbar;
	public static int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
	public static int abc_search_view = R.layout.abc_search_view;
	public static int abc_select_dialog_material = R.layout.abc_select_dialog_material;
	public static int abc_tooltip = R.layout.abc_tooltip;
	/**
	 * actionbar_button sorts after abc_tooltip because 'b' (98) is below 'c' (99) at the second
	 * character. It sorts before activity_main because 'o' (111) meets 'v' (118) at the fifth
	 * character.
	 */
	public static int actionbar_button = R.layout.actionbar_button;
	public static int activity_main = R.layout.activity_main;
	public static int activity_oauth_webview = R.layout.activity_oauth_webview;
	public static int activity_permission_guard = R.layout.activity_permission_guard;
	public static int default_permissionner_item_layout = R.layout.default_permissionner_item_layout;
	public static int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;
	public static int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
	public static int design_layout_snackbar = R.layout.design_layout_snackbar;
	public static int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
	public static int design_layout_tab_icon = R.layout.design_layout_tab_icon;
	public static int design_layout_tab_text = R.layout.design_layout_tab_text;
	/**
	 * design_menu_item_action_area has a twin in ResourceIds that copies R.id instead. The numbers
	 * come from different resource types, so only this one names a layout to inflate.
	 */
	public static int design_menu_item_action_area = R.layout.design_menu_item_action_area;
	public static int design_navigation_item = R.layout.design_navigation_item;
	public static int design_navigation_item_header = R.layout.design_navigation_item_header;
	public static int design_navigation_item_separator = R.layout.design_navigation_item_separator;
	public static int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
	public static int design_navigation_menu = R.layout.design_navigation_menu;
	public static int design_navigation_menu_item = R.layout.design_navigation_menu_item;
	/**
	 * empty_text and error are likewise shared with ResourceIds. Passing a layout id where a view
	 * id is expected, or the reverse, compiles without complaint since both are plain int, so the
	 * class qualifier is the only thing that tells them apart.
	 */
	public static int empty_text = R.layout.empty_text;
	public static int error = R.layout.error;
	public static int info_empty_view = R.layout.info_empty_view;
	public static int knb_error_item = R.layout.knb_error_item;
	public static int knb_web_title_bar = R.layout.knb_web_title_bar;
	public static int list_footer_more = R.layout.list_footer_more;
	/**
	 * The mrn_common_ entries all come before the mrn_component_ entries because at the eighth
	 * character 'm' (109) is below 'p' (112).
	 */
	public static int mrn_common_base_toolbar = R.layout.mrn_common_base_toolbar;
	public static int mrn_common_default_toolbar = R.layout.mrn_common_default_toolbar;
	public static int mrn_common_error_layout = R.layout.mrn_common_error_layout;
	public static int mrn_common_loading_layout = R.layout.mrn_common_loading_layout;
	public static int mrn_component_alert_prompt_layout = R.layout.mrn_component_alert_prompt_layout;
	public static int mrn_component_listview_pull_to_refresh_header = R.layout.mrn_component_listview_pull_to_refresh_header;
	public static int msi_action_sheet_dialog = R.layout.msi_action_sheet_dialog;
	public static int msi_connect_wifi_mongolian = R.layout.msi_connect_wifi_mongolian;
	public static int mtrl_layout_snackbar = R.layout.mtrl_layout_snackbar;
	public static int mtrl_layout_snackbar_include = R.layout.mtrl_layout_snackbar_include;
	public static int notification_action = R.layout.notification_action;
	public static int notification_action_tombstone = R.layout.notification_action_tombstone;
	public static int notification_media_action = R.layout.notification_media_action;
	public static int notification_media_cancel_action = R.layout.notification_media_cancel_action;
	/**
	 * A name sorts before any longer name it is a prefix of. So notification_template_big_media
	 * precedes its _custom variant, and the _narrow variant precedes _narrow_custom.
	 */
	public static int notification_template_big_media = R.layout.notification_template_big_media;
	public static int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
	public static int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
	public static int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
	public static int notification_template_custom_big = R.layout.notification_template_custom_big;
	public static int notification_template_icon_group = R.layout.notification_template_icon_group;
	public static int notification_template_lines_media = R.layout.notification_template_lines_media;
	public static int notification_template_media = R.layout.notification_template_media;
	public static int notification_template_media_custom = R.layout.notification_template_media_custom;
	public static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
	public static int notification_template_part_time = R.layout.notification_template_part_time;
	public static int passport_toolbar_customed = R.layout.passport_toolbar_customed;
	public static int progress_layout = R.layout.progress_layout;
	public static int pull_to_refresh_center_header = R.layout.pull_to_refresh_center_header;
	public static int pull_to_refresh_header = R.layout.pull_to_refresh_header;
	public static int select_dialog_item_material = R.layout.select_dialog_item_material;
	public static int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
	public static int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
	/**
	 * snackbar_design_layout_include_mt precedes snackbar_design_layout_mt since 'i' (105) is
	 * below 'm' (109).
	 */
	public static int snackbar_design_layout_include_mt = R.layout.snackbar_design_layout_include_mt;
	public static int snackbar_design_layout_mt = R.layout.snackbar_design_layout_mt;
	public static int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
	public static int titans_activity = R.layout.titans_activity;
	public static int titans_fragment = R.layout.titans_fragment;
	public static int titans_loading_item = R.layout.titans_loading_item;
	public static int titans_media_activity = R.layout.titans_media_activity;
	public static int titans_network_error_layout = R.layout.titans_network_error_layout;
	public static int titans_picker_fragment_photo_picker = R.layout.titans_picker_fragment_photo_picker;
	public static int titans_picker_item_photo = R.layout.titans_picker_item_photo;
	/**
	 * The titans_picker_picker_ entries sit between titans_picker_item_photo and
	 * titans_picker_toolbar, following 'i' < 'p' < 't' at the first letter after titans_picker_.
	 */
	public static int titans_picker_picker_fragment_image_pager = R.layout.titans_picker_picker_fragment_image_pager;
	public static int titans_picker_picker_item_pager = R.layout.titans_picker_picker_item_pager;
	public static int titans_picker_toolbar = R.layout.titans_picker_toolbar;
	public static int titans_preview_video_float = R.layout.titans_preview_video_float;
	public static int titans_protocol_badge = R.layout.titans_protocol_badge;
	public static int titans_protocol_title_content_default = R.layout.titans_protocol_title_content_default;
	public static int titans_search_layout = R.layout.titans_search_layout;
	public static int titans_title_bar = R.layout.titans_title_bar;
	/**
	 * The yoda_ entries close the list. If any of these fields is overwritten at run time, readers
	 * of ResourceLayouts get the new number while R.layout keeps the original, so the two can
	 * disagree from that point on.
	 */
	public static int yoda_activity_confirm = R.layout.yoda_activity_confirm;
	public static int yoda_button_effective_other_confirm = R.layout.yoda_button_effective_other_confirm;
	public static int yoda_fragment_infoerror = R.layout.yoda_fragment_infoerror;
	public static int yoda_fragment_webview = R.layout.yoda_fragment_webview;

}
